/*
 * Shows the product grid for one category. It reads the Category from the intent extras under the
 * key Category.class.toString(), sets the action bar title to the name upper-cased, and puts a
 * ProductGridFragment for that category in R.id.container.
 */
package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;

import com.norrinex.mobilecommerce.Fragments.ProductGridFragment;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.vitrina.plataformmodels.Category;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.Locale;

public class ProductGridActivity extends FragmentActivity {
	private Category category;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		category = (Category) getIntent().getExtras().getSerializable(Category.class.toString());
		setContentView(R.layout.activity_product_grid);
		setActionBar();
	}
	
	@SuppressLint("InflateParams")
	private void setActionBar()
	{
		HelperActionBars.configureActionBar(this, getActionBar(),false, true, category.getName().toUpperCase(Locale.getDefault()));
		setupFragment();
	}
	
	private void setupFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		// replace swaps out any fragment already in the container.
		fm.beginTransaction().replace(R.id.container, ProductGridFragment.getInstance(category)).commit();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// The transition is set after super.onBackPressed so it applies to the closing animation.
		overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
	}
	
	public void openCart(View view)
	{
		HelperAnimations.callCart(this);
	}
}
