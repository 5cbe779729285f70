/*
 * Shows one product. onCreate reads a Product from the intent extras, records a product view and
 * loads the layout. Each onResume sets up the action bar and fetches the product again by ID. When
 * the fetch succeeds, setupView fills in name, prices, description, images and the continue
 * button, then removes the loading screen after a second. The description and option panels slide
 * into one shared container over the main scroll view, and back slides an open panel out before it
 * leaves the activity.
 */
package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperImages;
import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.norrinex.mobilecommerce.Views.ProductDescriptionView;
import com.norrinex.mobilecommerce.Views.ProductOptionView;
import com.mobfirst.eventtracker.GlobalEventTracker;
import com.vitrina.plataformmodels.Product;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.Locale;

public class ProductActivity extends Activity implements View.OnClickListener
{
	/**
	 * Starts as the copy from the intent and is replaced by the fetched product on success.
	 */
	private Product product;
	private ImageLoader imageLoader;
	private ProductOptionView optionView;
	/**
	 * Created only when the description is not blank, so it can stay null.
	 */
	private ProductDescriptionView descriptionView;
	private TextView actionBarTitle;
	
	/**
	 * Shared container that takes either panel; viewContainerMain is the scroll view hidden once a
	 * panel has slid in.
	 */
	private View viewContainerOptions;
	private View viewContainerMain;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		
		// The extra's key is Product.class.toString(), so the sender must use the same key.
		product = (Product) getIntent().getExtras().getSerializable(Product.class.toString());
		GlobalEventTracker.getInstance().productView(ProductActivity.this, product);
		setContentView(R.layout.activity_product);
		imageLoader = new ImageLoader(ProductActivity.this);
	}
	
	@SuppressLint("InflateParams") 
	private void setActionBar()
	{
		// The title view is kept so the options panel can replace the text and
		// hideProductOptionsAndDescription can restore the product name.
		actionBarTitle = HelperActionBars.configureActionBar(this, getActionBar(),false, true, product.getName().toUpperCase(Locale.getDefault()));
		getProduct();
	}
	
	@Override
	protected void onResume() 
	{
		// Runs on every resume and triggers getProduct, so each return to this screen fetches the
		// product and rebuilds the view.
		setActionBar();
		super.onResume();
	}
	
	private void getProduct()
	{
		// Success replaces the product and builds the view; either error shows a connection dialog
		// whose handler calls getProduct again when its message arrives.
		PlatformConnection.getProductByID(this, product, new ConvertObjectListener() 
		{
			
			@Override
			public void onConversionSuccess(Object object) 
			{
				product = (Product) object;				
				setupView();
			}
			
			@Override
			public void onConversionError(String errorMessage) 
			{
				Dialogs.connectionError(ProductActivity.this,new Handler(Looper.getMainLooper()) //Handler na tread UI thread para poder exibir o dialog 
				{
					@Override
					public void handleMessage(android.os.Message msg)
					{
						getProduct();
						super.handleMessage(msg);
					}
					
				});
			}
			
			@Override
			public void onConnectionError(String errorMessage) 
			{
				Dialogs.connectionError(ProductActivity.this,new Handler(Looper.getMainLooper()) //Handler na tread UI thread para poder exibir o dialog 
				{
					@Override
					public void handleMessage(android.os.Message msg)
					{
						getProduct();
						super.handleMessage(msg);
					}
					
				});
			}
		});
	}
	
	public void openCart(View view)
	{
		HelperAnimations.callCart(this);
	}
	
	private void setupView()
	{
		optionView = new ProductOptionView(this, product);
		viewContainerOptions = findViewById(R.id.activity_product_layout_options);
		viewContainerMain = findViewById(R.id.activity_product_layout_scroll);
		
		TextView productName = (TextView) findViewById(R.id.activity_product_layout_product_name);
		TextView productPriceOld = (TextView) findViewById(R.id.activity_product_layout_product_price_old);
		TextView productPriceNew = (TextView) findViewById(R.id.activity_product_layout_product_price_new);
		productName.setTypeface(HelperFonts.getAppTypeFace(this));
		productPriceOld.setTypeface(HelperFonts.getAppTypeFace(this));
		productPriceNew.setTypeface(HelperFonts.getAppTypeFace(this));
		productPriceNew.setTextColor(StoreConfig.getStoreColor(this));
		// The strike-through flag is ORed in so the other paint flags are kept.
		productPriceOld.setPaintFlags(productPriceOld.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
		
		productName.setText(product.getName());
		
		// Example: price 100 and special 80 put "<currency> 100" struck through in the old field
		// and "<currency> 80" in the new one; with no special price only the new field shows 100.
		if(product.getSpecialPrice() == null)
		{
			productPriceNew.setText(PlatformConnection.getPlatformCurrency(this) + " " + product.getPrice());
		}
		else
		{
			productPriceOld.setText(PlatformConnection.getPlatformCurrency(this) + " " + product.getPrice());
			productPriceNew.setText(PlatformConnection.getPlatformCurrency(this) + " " + product.getSpecialPrice());
		}
		
		TextView titleViewContinue = (TextView) findViewById(R.id.activity_product_layout_continue_title);
		titleViewContinue.setTypeface(HelperFonts.getAppTypeFace(this));
		
		
		// A null or whitespace-only description hides the whole section, and the tap listener is
		// set only in this branch, so showProductDescription never runs with descriptionView null.
		if(product.getDescription() != null && product.getDescription().trim().length() != 0)
		{
			descriptionView = new ProductDescriptionView(this, product);
			View productDestails = findViewById(R.id.activity_product_layout_description);
			productDestails.setBackground(HelperImages.getShape(getResources().getColor(R.color.COLOR_FONT_GRAY), 5));
			productDestails.setOnClickListener(this);
		}
		else
		{
			findViewById(R.id.activity_product_layout_description_root).setVisibility(View.GONE);
		}
		
		View layoutContinue = findViewById(R.id.activity_product_layout_continue);
		layoutContinue.setBackground(HelperImages.getShape(StoreConfig.getStoreColor(this), 5));
		layoutContinue.setOnClickListener(this);
		
		
		insertImages();
		
		// The loading overlay is removed 1000 ms later on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				HelperAnimations.removeLoadScreen(findViewById(R.id.activity_product_layout_container),R.id.activity_product_layout_load);
			}
		}, 1000);
	}
	
	private void insertImages()
	{
		LinearLayout layoutImages = (LinearLayout) findViewById(R.id.activity_product_layout_product_images_container);
		// Each resume rebuilds the view, so the images of the last build go first.
		layoutImages.removeAllViews();
		// Each image is square, with a side equal to the screen width in pixels; example: 1080
		// wide gives 1080x1080.
		int imageWidth = getResources().getDisplayMetrics().widthPixels;
		int imageHeight = imageWidth;
		
		if(product.getImages().size() > 0)
		{
			for (String image : product.getImages()) 
			{
				// Null entries and the literal text "null" are skipped.
				if(image != null && !image.equals("null"))
				{
					ImageView productImage = new ImageView(this);
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(imageWidth, imageHeight);
					layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
					productImage.setLayoutParams(layout);
					productImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageLoader.DisplayImage(image, productImage);
					layoutImages.addView(productImage);
				}
			}
		}
		
		// If no image was added, because the list was empty or every entry was skipped, a
		// placeholder is decoded with inSampleSize 2, which halves each dimension.
		if(layoutImages.getChildCount() == 0)
		{
			ImageView productImage = new ImageView(this);
			productImage.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inSampleSize=2;
			
			Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(),com.mob1first.imagedownload.R.drawable.no_image , options);
            productImage.setImageBitmap( imageBitmap );
			layoutImages.addView(productImage);
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		// Only the description view has this ID, so any other tap, the continue button here, opens
		// the options panel; both are posted to run after the current click has been handled.
		if(view.getId() == R.id.activity_product_layout_description)
		{
			Handler handlerUI = new Handler(Looper.getMainLooper());
			handlerUI.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					showProductDescription();
				}
			});
		}
		else
		{
			Handler handlerUI = new Handler(Looper.getMainLooper());
			handlerUI.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					showProductOptions();
				}
			});
		}
	}
	
	private void showProductDescription()
	{
		// The panel is drawn into the container, shown and slid in; the main view is hidden only
		// when the animation ends.
		descriptionView.showView(viewContainerOptions);
		viewContainerOptions.setVisibility(View.VISIBLE);
		HelperAnimations.callAnimationViewSlideRightToLeft(this, viewContainerOptions, new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				viewContainerMain.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	private void showProductOptions()
	{
		optionView.showView(viewContainerOptions);
		// Only the options panel changes the title.
		actionBarTitle.setText(getResources().getString(R.string.avaliable_models));
		viewContainerOptions.setVisibility(View.VISIBLE);
		HelperAnimations.callAnimationViewSlideRightToLeft(this, viewContainerOptions, new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				viewContainerMain.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Makes the main view visible before the panel slides out so it shows underneath. At the end
	 * the container is hidden and emptied so the next panel starts clean, which requires the
	 * container to be a FrameLayout.
	 */
	public void hideProductOptionsAndDescription()
	{
		actionBarTitle.setText(product.getName().toUpperCase(Locale.getDefault()));
		viewContainerMain.setVisibility(View.VISIBLE);
		HelperAnimations.callAnimationViewSlideLeftToRight(this, viewContainerOptions, new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				viewContainerOptions.setVisibility(View.GONE);
				((FrameLayout) viewContainerOptions).removeAllViews();
			}
		});
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back closes an open panel first and leaves the activity only when no panel is showing.
		if((optionView != null && optionView.isShowing()) || (descriptionView != null && descriptionView.isShowing() ))
		{
			hideProductOptionsAndDescription();
		}
		else
		{
			super.onBackPressed();
			overridePendingTransition(R.anim.fade_in, R.anim.slide_top_to_down);
		}
	}
}
