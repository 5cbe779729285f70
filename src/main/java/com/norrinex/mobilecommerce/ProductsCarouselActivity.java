/*
 * Shows one product at a time from a list handed over by the grid, starting at the tapped index,
 * with previous and next buttons and an "n / total" counter. Each move rebuilds the single page
 * view; landing on the last product asks PlatformConnection for the category's next page, and the
 * answer arrives through the ConvertListObjectListener callbacks, which append products and
 * re-enable loading. canLoad keeps a second request from starting while one is pending.
 */
package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Product;
import com.vitrina.plataformmodels.interfaces.ConvertListObjectListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Pages through a grid's products, one a page, from the tapped one. Reaching the last page asks the
 * platform for the grid's next page; a tap on a page opens the product.
 */
public class ProductsCarouselActivity extends Activity implements View.OnClickListener, ConvertListObjectListener
{
	private ArrayList<Product> products;
	/**
	 * Position of the shown product in products; onClick keeps it within 0 and size - 1.
	 */
	private int index;
	/**
	 * Number of the last grid page held; the next request asks for page + 1.
	 */
	private int page;
	private Category category;
	/**
	 * False while a page request is pending and after an empty page, so revisiting the last
	 * product does not ask again.
	 */
	private boolean canLoad = true;
	private FrameLayout layoutPage;
	private TextView textPosition;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features; the action
		// bar then overlays the content.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		Bundle extras = getIntent().getExtras();
		// Copied into a new list, so appending later pages leaves the extras' list untouched.
		products = new ArrayList<>((ArrayList<Product>) extras.getSerializable(Product.class.toString()));
		index = extras.getInt("index");
		page = extras.getInt("page");
		category = (Category) extras.getSerializable(Category.class.toString());
		setContentView(R.layout.activity_products_carousel);
		HelperActionBars.configureActionBar(this, getActionBar(), false, true, category.getName().toUpperCase(Locale.getDefault()));
		imageLoader = new ImageLoader(this);
		layoutPage = (FrameLayout) findViewById(R.id.activity_products_carousel_page);
		textPosition = (TextView) findViewById(R.id.activity_products_carousel_position);
		findViewById(R.id.activity_products_carousel_previous).setOnClickListener(this);
		findViewById(R.id.activity_products_carousel_next).setOnClickListener(this);
		showPage();
	}

	private void showPage()
	{
		final Product product = products.get(index);
		layoutPage.removeAllViews();
		View pageView = getLayoutInflater().inflate(R.layout.view_item_product, layoutPage, false);
		// A product with no images passes null to the loader.
		imageLoader.DisplayImage(product.getImages().size() > 0 ? product.getImages().get(0) : null, (ImageView) pageView.findViewById(R.id.view_item_product_image));
		TextView name = (TextView) pageView.findViewById(R.id.view_item_product_name);
		name.setTypeface(HelperFonts.getAppTypeFace(this));
		name.setText(product.getName());
		TextView priceOld = (TextView) pageView.findViewById(R.id.view_item_product_price_old);
		priceOld.setPaintFlags(priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		TextView priceNew = (TextView) pageView.findViewById(R.id.view_item_product_price_new);
		priceNew.setTextColor(StoreConfig.getStoreColor(this));
		String currency = PlatformConnection.getPlatformCurrency(this) + " ";
		// With a special price, the regular price is shown struck through beside it; otherwise
		// only the new price line gets text.
		if (product.getSpecialPrice() != null)
		{
			priceOld.setText(currency + product.getPrice());
			priceNew.setText(currency + product.getSpecialPrice());
		}
		else
		{
			priceNew.setText(currency + product.getPrice());
		}
		pageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HelperAnimations.callProductActivityView(ProductsCarouselActivity.this, product);
			}
		});
		layoutPage.addView(pageView);
		// The counter is one-based, e.g. index 4 of 20 products reads 5 / 20.
		textPosition.setText((index + 1) + " / " + products.size());

		// Example: with 20 products, stepping to index 19 starts the request for page + 1;
		// stepping back and forth again does nothing until canLoad is reset.
		if (index == products.size() - 1 && canLoad)
		{
			getNextProducts();
		}
	}

	/**
	 * The grid's next page, asked for by the same call as ProductGridFragment's.
	 */
	private void getNextProducts()
	{
		canLoad = false;
		PlatformConnection.getProductsOfCategory(this, category, this, page + 1);
	}

	@Override
	public void onClick(View v)
	{
		// Any view other than the next button counts as previous; a step past either end is
		// ignored.
		int next = index + (v.getId() == R.id.activity_products_carousel_next ? 1 : -1);
		if (next >= 0 && next < products.size())
		{
			index = next;
			showPage();
		}
	}

	@Override
	public void onConversionSuccess(ArrayList<?> results)
	{
		// An empty page means the grid has no more products, so no later page is asked for.
		if (results.size() > 0)
		{
			// Only the counter is refreshed; the shown page stays as it is, e.g. 20 / 20 becomes
			// 20 / 40 and next now works.
			page++;
			products.addAll((ArrayList<Product>) results);
			canLoad = true;
			textPosition.setText((index + 1) + " / " + products.size());
		}
	}

	@Override
	public void onConversionError(String message)
	{
		// Re-enabled so that returning to the last product retries the request.
		canLoad = true;
		Dialogs.connectionError(this, null);
	}

	@Override
	public void onConnectionError(String message)
	{
		canLoad = true;
		Dialogs.connectionError(this, null);
	}

	public void openCart(View view)
	{
		HelperAnimations.callCart(this);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
	}
}
