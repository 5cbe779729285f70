/*
 * Builds the side-drawer menu and routes its taps back to the hosting activity. The drawer has two
 * parts: fixed rows made from the store config (logo, stores, contact, divider, search field) and
 * a category list that can drill into subcategories. Both parts are filled in a runnable posted
 * from onCreateView. Taps arrive in onClick. A leaf category or a plain row closes the drawer and
 * goes to the host through the callback. A category with children replaces the list with those
 * children, and currentCategory records where the back row should lead. The host is cast to
 * HomeActivityBusiness, and setUp must run before a selection can close the drawer.
 */
package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.mobfirst.eventtracker.GlobalEventTracker;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Store;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.Locale;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener
{

    /**
     * Assigned in onAttach only when the activity implements the interface; otherwise it stays
     * null and a selection only closes the drawer.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;

    /**
     * Set in setUp; selectItem closes this view's drawer.
     */
    private View mFragmentContainerView;
    private View mDrawerView;
    /**
     * Category whose children are listed right now; null while the top-level list is shown.
     */
    private Category currentCategory;

    /**
     * Implemented by the host activity, which receives the ViewItemModel of the chosen row.
     */
    public interface NavigationDrawerCallbacks
    {
        void onNavigationDrawerItemSelected(ViewItemModel view);
    }

    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) 
    {
		super.onActivityCreated(savedInstanceState);
	    setHasOptionsMenu(true);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	mDrawerView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    	mDrawerView.setBackgroundColor(StoreConfig.getStoreColor(getActivity()));
        // Filling is posted, so it runs after onCreateView has returned the inflated view.
        mDrawerView.post(new Runnable() 
        {
			
			@Override
			public void run() 
			{
				setItensOnLeftMenu();
			}
		});
    	return mDrawerView;
    }
    
    /**
     * Inflates one row for each fixed menu item into the store-information layout, then lists the
     * host's top-level categories without a back row.
     */
    private void setItensOnLeftMenu()
    {
    	LinearLayout layoutStoreInformation = (LinearLayout) mDrawerView.findViewById(R.id.fragment_navigation_drawer_linear_layout_store_information);
    	LayoutInflater inflate = getActivity().getLayoutInflater();
    	
    	for (int count = 0; count < setOptionsMenuItens().size(); count++) 
    	{
    		View view = null;
    		ViewItemModel item = setOptionsMenuItens().get(count);
			
    		// The row layout is chosen by tag; the logo row loads the item's object, the store
    		// logo, as an image.
    		if(item.getTag() == MenusTag.MENU_LOGO_STORE)
    		{
    			view = inflate.inflate(R.layout.view_item_left_menu_business_logo, layoutStoreInformation,false);
    			
    			ImageView logo = (ImageView) view.findViewById(R.id.view_item_left_menu_icon_logo);
    			
    			ImageLoader loader = new ImageLoader(getActivity());
    			loader.DisplayImage(item.getObject().toString(), logo);
    		}
    		else if(item.getTag() == MenusTag.MENU_SEARCH)
    		{
    			view = inflate.inflate(R.layout.view_item_left_menu_business_search, layoutStoreInformation,false);
    			
    			EditText searchEditText = (EditText) view.findViewById(R.id.view_item_left_menu_search_edit_text);
    			searchEditText.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
    			// Key events from the search field go to the host, so the host must be a
    			// HomeActivityBusiness or this cast throws ClassCastException.
    			searchEditText.setOnKeyListener((HomeActivityBusiness)getActivity());
    			searchEditText.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    		}
    		else if(item.getTag() == MenusTag.MENU_DIVIDER)
    		{
    			// The divider is built in code as a full-width white line one pixel high.
    			view = new View(getActivity());
    	  		view.setBackgroundColor(Color.WHITE);
	      		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
	      		view.setLayoutParams(params);
    		}
    		else
    		{
    			view = inflate.inflate(R.layout.view_item_left_menu_business, layoutStoreInformation,false);
    		
	    		TextView menuName = (TextView) view.findViewById(R.id.view_item_left_menu_text);
	    		menuName.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
	    		menuName.setText(item.getText());
	    		
	    		ImageView menuIcon = (ImageView) view.findViewById(R.id.view_item_left_menu_icon);
	    		menuIcon.setImageResource(item.getIcon());
    		}
    		
    		// The item is stored as the tag so onClick can read it back.
    		view.setTag(item);
    		// Divider and logo rows get no listener, so they do not respond to taps.
    		if(item.getTag() != MenusTag.MENU_DIVIDER && item.getTag() != MenusTag.MENU_LOGO_STORE)
    		{
    			view.setOnClickListener(this);
    		}
    		layoutStoreInformation.addView(view);
    	}
    	
    	setCategoriesList(setOptionsMenuItensCategories(((HomeActivityBusiness)getActivity()).categories, false));
    }
    
    /**
     * Clears the old rows first, so drilling in or going back shows only the new level.
     */
    private void setCategoriesList(ArrayList<ViewItemModel> itensToShow)
    {
    	LayoutInflater inflate = getActivity().getLayoutInflater();
    	
    	LinearLayout layoutStoreCategories = (LinearLayout) mDrawerView.findViewById(R.id.fragment_navigation_drawer_linear_layout_categories);
    	layoutStoreCategories.removeAllViews();
    	for (int count = 0; count < itensToShow.size(); count++) 
    	{
    		final ViewItemModel item = itensToShow.get(count);
    		View view = inflate.inflate(R.layout.view_item_left_menu_business, layoutStoreCategories,false);
    		
    		TextView menuName = (TextView) view.findViewById(R.id.view_item_left_menu_text);
    		menuName.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
    		menuName.setText(item.getText());
    		
    		final ImageView menuIcon = (ImageView) view.findViewById(R.id.view_item_left_menu_icon);
    		// A category row shows its image URL when the category already has one. Otherwise the
    		// URL is fetched, and a result is stored on the category so later rebuilds use it
    		// directly. A null result falls back to the item icon. On an error the icon stays as
    		// the layout sets it.
    		if(item.getTag() == MenusTag.MENU_EXPLORE)
    		{
    			Category category = (Category) item.getObject();
    			if(category.getImage() != null)
    			{
    				ImageLoader loader = new ImageLoader(getActivity());
    				loader.DisplayImage(category.getImage(), menuIcon);
    			}
    			else
    			{
    				PlatformConnection.getCategoriesImage(getActivity(), category, new ConvertObjectListener() 
    				{
						
						@Override
						public void onConversionSuccess(Object object) 
						{
							if(object == null)
				    		{
								menuIcon.setImageResource(item.getIcon());
				    		}
							else
							{
								Category category = (Category) item.getObject();
								category.setImage(object.toString());
								ImageLoader loader = new ImageLoader(getActivity());
								loader.DisplayImage(category.getImage(), menuIcon);
							}
						}
						
						@Override
						public void onConversionError(String errorMessage) {}
						
						@Override
						public void onConnectionError(String errorMessage) {}
					});
    			}
    		}
    		else
    		{
    			menuIcon.setImageResource(item.getIcon());
    		}
    		
    		view.setTag(item);
    		view.setOnClickListener(this);
    		layoutStoreCategories.addView(view);
    	}
    }
  
    /**
     * Builds the fixed items from the store config. Example: a store with a logo, no addresses and
     * one phone gives logo, contact, divider, search; divider and search are always added.
     */
    public ArrayList<ViewItemModel> setOptionsMenuItens()
	{
		ArrayList<ViewItemModel> itens = new ArrayList<ViewItemModel>();
		
		Store model = StoreConfig.getStore(getActivity());
		if(model.getLogo() != null)
		{
			itens.add(new ViewItemModel(R.drawable.explore, null, MenusTag.MENU_LOGO_STORE ,model.getLogo()));
		}
		
		if(model.getAddresses() != null && model.getAddresses().size() > 0)
		{
			itens.add(new ViewItemModel(R.drawable.stores, getActivity().getResources().getString(R.string.stores), MenusTag.MENU_STORES));
		}
		
		if((model.getEmails() != null && model.getEmails().size() > 0) || (model.getPhones() != null && model.getPhones().size() > 0))
		{
			itens.add(new ViewItemModel(R.drawable.email, getActivity().getResources().getString(R.string.contact), MenusTag.MENU_CONTACT));
		}
		
		itens.add(new ViewItemModel(0, null, MenusTag.MENU_DIVIDER));
		itens.add(new ViewItemModel(0, null, MenusTag.MENU_SEARCH));
			
		return itens;
		
	}
    
    /**
     * Maps each category to an explore row with its name upper-cased in the default locale, with
     * an optional back row first. Example: children [shoes, bags] with true give back, SHOES,
     * BAGS.
     */
    public ArrayList<ViewItemModel> setOptionsMenuItensCategories(ArrayList<Category> categories, boolean insertBackButton)
	{
		ArrayList<ViewItemModel> itens = new ArrayList<ViewItemModel>();
		
		if(insertBackButton)
		{
			itens.add(new ViewItemModel(R.drawable.back_arrow, getString(R.string.back), MenusTag.BACK_VIEW));
		}
		
    	for (Category category : categories) 
    	{
    		itens.add(new ViewItemModel(R.drawable.explore, category.getName().toUpperCase(Locale.getDefault()), MenusTag.MENU_EXPLORE, category));
		}			
		
		return itens;
		
	}
    
	/**
	 * Called by the host; it keeps the drawer's container view and layout and puts the shadow on
	 * the END edge.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) 
	{
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;	
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.END);
	}

	/**
	 * Closes the drawer only if setUp has run, then notifies the host if a callback is set.
	 */
	private void selectItem(ViewItemModel view) 
	{
		if (mDrawerLayout != null) 
		{
		    mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		
		if (mCallbacks != null)
		{
		    mCallbacks.onNavigationDrawerItemSelected(view);
		}
    }

    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        try 
        {
            // A host that does not implement the interface makes this cast throw; the catch leaves
            // mCallbacks null.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (Exception e) {}
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so no selection reaches an activity that is gone.
        mCallbacks = null;
    }

    @Override
    public void onClick(View v) 
    {
    	ViewItemModel model = (ViewItemModel) v.getTag();
    	if(model.getTag() == MenusTag.MENU_EXPLORE)
    	{
    		final Category category = (Category) model.getObject();
    		// A category with null or empty children is a leaf: its view is tracked and passed to
    		// the host. Otherwise its children replace the list, with a back row.
    		if(category.getChildrens() == null || category.getChildrens().size() == 0)
    		{
    			GlobalEventTracker.getInstance().categoryView(getActivity(), category);
    			selectItem(model);
    		}
    		else
    		{
    			currentCategory = category;
    			setCategoriesList(setOptionsMenuItensCategories(category.getChildrens(),true));
    		}
    	}
    	else if(model.getTag() == MenusTag.BACK_VIEW)
    	{
    		HomeActivityBusiness activity = (HomeActivityBusiness) getActivity();
    		// If the current category is top-level, back returns to the top list without a back
    		// row. Otherwise the category returned by ConstantsApp.getParentList becomes current,
    		// and its children are listed with a back row.
    		if(activity.categories.contains(currentCategory))
    		{
    			currentCategory = null;
    			setCategoriesList(setOptionsMenuItensCategories(activity.categories,false));
    		}
    		else
    		{
    			currentCategory = ConstantsApp.getParentList(activity.categories, currentCategory);
    			setCategoriesList(setOptionsMenuItensCategories(currentCategory.getChildrens(),true));
    		}
    	}
    	else
    	{
    		selectItem(model);
    	}
	}
	
	
}
