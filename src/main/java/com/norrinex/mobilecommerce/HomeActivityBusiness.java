/*
 * Hosts a navigation drawer and one content container that shows a category's product grid or the
 * stores, account or contact page. Drawer picks and search queries both go through
 * onNavigationDrawerItemSelected, which ignores a repeat of the current item, updates the action
 * bar title and swaps the fragment after a short delay. The intent's category list must not be
 * empty, because its first entry is the starting content.
 */
package com.norrinex.mobilecommerce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Fragments.AccountLoginFragment;
import com.norrinex.mobilecommerce.Fragments.ProductGridFragment;
import com.norrinex.mobilecommerce.Fragments.StoreContactsFragment;
import com.norrinex.mobilecommerce.Fragments.StoresAddressesFragments;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.mobfirst.eventtracker.GlobalEventTracker;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Store;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.Locale;

public class HomeActivityBusiness extends FragmentActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnKeyListener
{
	private static final int ANIMATION_TIME = 250;

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private ViewItemModel itemModel = null;
	public ArrayList<Category> categories;
	private Category currentCategory;
	private TextView actionBarTitle;
	private TextView actionBarBadge;
	private Fragment fragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Requested before super.onCreate, since window features must be set before any content is
		// added.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		categories = (ArrayList<Category>) getIntent().getExtras().getSerializable(Category.class.toString());
		currentCategory = categories.get(0);
		setContentView(R.layout.activity_home_activity_business);
		setActionBar();
		// Called while mNavigationDrawerFragment is still null, so the method builds the default
		// explore item for the first category itself.
		onNavigationDrawerItemSelected(null);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

	}

	private void setActionBar()
	{
		actionBarTitle = HelperActionBars.configureActionBar(this, getActionBar(), true, true, currentCategory.getName().toUpperCase(Locale.getDefault()));
		actionBarBadge = HelperActionBars.getActionBarBadge();
	}

	public void openMenu(View view)
	{
		// Toggles the drawer by whether its fragment is visible; the view is not read, so null
		// works.
		if(mNavigationDrawerFragment.isVisible())
		{
			((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(findViewById(R.id.navigation_drawer));
		}
		else
		{
			((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(findViewById(R.id.navigation_drawer));
		}
	}

	@Override protected void onResume()
	{
		// Refreshes the cart badge each time the screen resumes.
		HelperActionBars.updateBagge(this, actionBarBadge);
		super.onResume();
	}

	@Override
	public void onNavigationDrawerItemSelected(ViewItemModel itemModelAux)
	{
		if(mNavigationDrawerFragment == null)
		{
			itemModelAux =  new ViewItemModel(R.drawable.explore, categories.get(0).getName().toUpperCase(Locale.getDefault()), MenusTag.MENU_EXPLORE, categories.get(0));
			GlobalEventTracker.getInstance().categoryView(HomeActivityBusiness.this, categories.get(0));
		}

		// A pick equal to the current item does nothing.
		if (itemModel == null || !itemModel.equals(itemModelAux))
		{
			itemModel = itemModelAux;
			if(actionBarTitle != null)
			{
				actionBarTitle.setText(itemModel.getText());
			}

			switch (itemModel.getTag())
			{
				case MENU_STORES:
					fragment = new StoresAddressesFragments();
					break;
				case MENU_ACCOUNT:
					fragment = new AccountLoginFragment();
					break;
				case MENU_CONTACT:
					fragment = new StoreContactsFragment();
					break;
				default:
					// Every other tag, MENU_EXPLORE included, must carry a Category as its object.
					currentCategory = (Category) itemModelAux.getObject();
					fragment = ProductGridFragment.getInstance(currentCategory);
			}

			Handler handler = new Handler(Looper.getMainLooper());
			// The runnable reads the fragment field when it runs, so two picks within
			// ANIMATION_TIME both commit the later fragment.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.container,fragment).commit();
				}
			}, ANIMATION_TIME);
		}
	}

	public int getIndexFromCategories()
	{
		Store store = StoreConfig.getStore(HomeActivityBusiness.this);
		// Counts 2 plus one each for a logo, any address, and any email or phone, giving 2 to 5; a
		// logo and a phone with no address gives 4.
		int index = 2;

		if(store.getLogo() != null)
		{
			index++;
		}

		if(store.getAddresses() != null && store.getAddresses().size() > 0)
		{
			index++;
		}

		if((store.getEmails() != null && store.getEmails().size() > 0) || (store.getPhones() != null && store.getPhones().size() > 0))
		{
			index++;
		}
		return index;
	}

	public void openCart(View v)
	{
		HelperAnimations.callCart(HomeActivityBusiness.this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Acts only on Enter key-down, and v must be an EditText.
		if(keyCode == KeyEvent.KEYCODE_ENTER      &&   event.getAction() == KeyEvent.ACTION_DOWN)
		{
			EditText searchTemp = (EditText) v;
			String value = searchTemp.getText().toString();

			if(value.length() > 0)
			{
				// Wraps the query as a Category with the search id, so it takes the same
				// product-grid path as a drawer pick.
				Category category = new Category();
				category.setName(value);
				category.setId(ConstantsApp.SEARCH_CATEGORY);

				GlobalEventTracker.getInstance().productSearch(this, value);
				onNavigationDrawerItemSelected(new ViewItemModel(R.drawable.explore, value.toUpperCase(Locale.getDefault()), MenusTag.MENU_EXPLORE, category));
				openMenu(null);
				searchTemp.setText("");
			}
		}
		// Always false, so the key event is never consumed.
		return false;
	}
}
