/*
 * Shows one category's subcategories as tappable rows and lets the user drill down within this
 * screen. Each row carries a CategoryClickControl whose parent flag splits the list into a leading
 * run of chosen parent rows and a trailing run of current children. Tapping a row that has
 * subcategories runs removeCategoryChildren, which keeps or moves that row, clears the rows after
 * it and appends its children through delayed steps on animationHandler. Tapping a leaf tracks a
 * view event and opens the product grid.
 */
package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.CategoryClickControl;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperImageEditor;
import com.norrinex.mobilecommerce.Utils.HelperImages;
import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.mobfirst.eventtracker.GlobalEventTracker;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryChildActivity extends Activity implements ViewTreeObserver.OnScrollChangedListener, View.OnClickListener
{
	private Category category;
	private ScrollView scrollView;
	private LinearLayout layoutCategoriesChildrens;
	/**
	 * Layout index where the tapped row ends up and from which later rows are cleared; set on each
	 * accepted tap and read by the delayed steps.
	 */
	private int indexToInsert;
	/**
	 * Runs the delayed drill-down steps; pending messages on it mean a drill-down is still in
	 * progress.
	 */
	private Handler animationHandler = new Handler(Looper.getMainLooper());

	/**
	 * True when the tapped row must be moved to indexToInsert before the rows after it are
	 * cleared.
	 */
	private boolean isToRemove;
	/**
	 * Delay in ms between drill-down steps, so a move takes 1500 ms before the new children
	 * appear.
	 */
	private static final int ANIMATION_TIME_TO_REMOVE_VIEW = 500;
	private static final int ANIMATION_TIME_ACTION_INSERT_PRODUCT = 600;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The category is a Serializable extra keyed by the class's toString(), and an intent
		// without extras fails here.
		category = (Category) getIntent().getExtras().getSerializable(Category.class.toString());
		setContentView(R.layout.view_category);
		setupView();
	}

	private void setupView()
	{
		final TextView categoryParentTitle = (TextView) findViewById(R.id.view_category_name);
		final ImageView categoryParentImage = (ImageView) findViewById(R.id.view_category_image);
		ImageView categoryParentIcon = (ImageView) findViewById(R.id.view_category_icon_less);

		// The header image loads in two async steps, URL lookup and then download; conversion and
		// connection errors are dropped and leave the image unset.
		PlatformConnection.getCategoriesImage(this, category, new ConvertObjectListener()
		{
			@Override
			public void onConversionSuccess(Object result)
			{
				String url = (String) result;
				ImageLoader imageLoader = new ImageLoader(CategoryChildActivity.this);
				imageLoader.getImageBitmap(url, new ImageLoader.BitmapImageDownloader()
				{
					@Override
					public void onDownloadFinish(Bitmap bitmap)
					{
						new HelperImageEditor(CategoryChildActivity.this, categoryParentImage, bitmap).execute();
					}
				});
			}

			@Override
			public void onConversionError(String message)
			{

			}

			@Override
			public void onConnectionError(String error)
			{

			}
		});

		categoryParentImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		scrollView = (ScrollView) findViewById(R.id.view_category_scroll);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
		categoryParentTitle.setTypeface(HelperFonts.getAppTypeFace(this));
		categoryParentTitle.setText(category.getName().toUpperCase(Locale.getDefault()));
		categoryParentIcon.setImageBitmap(HelperImages.createImageIconLess(this, StoreConfig.getStoreColor(this), 200));
		layoutCategoriesChildrens = (LinearLayout) findViewById(R.id.view_category_layout_itens);
		insertInitialCategoriesChildren();
	}

	private void insertInitialCategoriesChildren()
	{
		LayoutInflater inflate = getLayoutInflater();
		for (int count = 0; count < category.getChildrens().size(); count++)
		{
			insertChildren(inflate, count, false, category.getChildrens());
		}
	}

	/**
	 * Works like insertInitialCategoriesChildren for the given category; the parameter hides the
	 * field, so the activity's own category is not changed.
	 */
	private void insertCategoriesChildren(Category category)
	{
		LayoutInflater inflate = getLayoutInflater();
		for (int count = 0; count < category.getChildrens().size(); count++)
		{
			insertChildren(inflate, count, false, category.getChildrens());
		}
	}

	private void insertChildren(LayoutInflater inflate, int position, boolean animate, ArrayList<Category> categories)
	{
		// Inflating against the list with attachToRoot false gives the row the list's layout
		// params, and addView attaches it later.
		final View convertView = inflate.inflate(R.layout.view_category_childrens, layoutCategoriesChildrens, false);
		final Category child = categories.get(position);
		convertView.setOnClickListener(this);
		// Each new row starts as a non-parent; position is its index in categories, not in the
		// layout.
		convertView.setTag(new CategoryClickControl(false, position, child));
		final ImageView imageIcon = (ImageView) convertView.findViewById(R.id.view_category_children_image);

		PlatformConnection.getCategoriesImage(this, child, new ConvertObjectListener()
		{
			@Override
			public void onConversionSuccess(Object result)
			{
				String url = (String) result;
				ImageLoader imageLoader = new ImageLoader(CategoryChildActivity.this);
				imageLoader.getImageBitmap(url, new ImageLoader.BitmapImageDownloader()
				{
					@Override
					public void onDownloadFinish(Bitmap bitmap)
					{
						imageIcon.setImageBitmap(HelperImages.getCroppedBitmap(bitmap));
					}
				});
			}

			@Override
			public void onConversionError(String errorMessage)
			{

			}

			@Override
			public void onConnectionError(String error)
			{

			}
		});

		TextView textName = (TextView) convertView
				.findViewById(R.id.view_category_children_text);
		textName.setTypeface(HelperFonts.getAppTypeFace(this));
		textName.setText(child.getName().toUpperCase(Locale.getDefault()));
		// Rows are appended at the end, so children follow any parent rows already there.
		layoutCategoriesChildrens.addView(convertView);

		if (animate)
		{
			// Slides the row up from one screen height below into place.
			final Animation animation =  new TranslateAnimation(0, 0, getResources().getDisplayMetrics().heightPixels, 0);
			animation.setDuration(ANIMATION_TIME_ACTION_INSERT_PRODUCT);
			convertView.startAnimation(animation);
		}
	}

	@Override
	public void onScrollChanged()
	{

	}

	@Override
	public void onClick(View v)
	{
		CategoryClickControl control = (CategoryClickControl) v.getTag();
		Category category = control.getCategory();
		// A null or empty children list counts as a leaf.
		if (category.getChildrens() != null && category.getChildrens().size() > 0)
		{
			removeCategoryChildren(v);
		}
		else
		{
			GlobalEventTracker.getInstance().categoryView(this, category);
			HelperAnimations.callProductGridTransitionRightToLeft(CategoryChildActivity.this, category);
		}
	}

	/**
	 * Walks back from the last row and returns the index of the first row in the trailing run of
	 * non-parent rows; for rows [A parent, B, C] it returns 1. It returns 0 when no row is a
	 * parent, -1 when there are no rows, and the last index when the last row is a parent.
	 */
	private int getFirstIndex()
	{
		int position = layoutCategoriesChildrens.getChildCount() - 1;
		for (int count = layoutCategoriesChildrens.getChildCount() - 1; count >= 0; count--)
		{
			final View v = layoutCategoriesChildrens.getChildAt(count);
			CategoryClickControl control = (CategoryClickControl) v.getTag();
			if (control.isParent())
			{
				break;
			}
			else
			{
				position = count;
			}
		}
		return position;
	}

	/**
	 * Example with rows [A, B, C, D] and no parents: tapping C gives indexToInsert 0 and marks C
	 * as parent; C is re-added at 0 after 500 ms ([C, A, B, D]), the rest are cleared at 1000 ms
	 * ([C]) and C's children are appended at 1500 ms. Tapping C again gives getFirstIndex 1, so
	 * only the rows after C are cleared before its children return.
	 */
	private void removeCategoryChildren(final View v)
	{
		// While the steps of the last tap are still pending, a tap is ignored: they share
		// indexToInsert.
		if (animationHandler.hasMessages(0))
		{
			return;
		}
		CategoryClickControl control = (CategoryClickControl) v.getTag();
		final Category currentCategory = control.getCategory();
		indexToInsert = getFirstIndex();
		isToRemove = true;
		// A tapped row above the children is a parent already in place. A tapped child, even one
		// at exactly indexToInsert, becomes a parent and is moved.
		if (layoutCategoriesChildrens.indexOfChild(v) < indexToInsert)
		{
			indexToInsert = layoutCategoriesChildrens.indexOfChild(v);
			isToRemove = false;
		}
		else
		{
			control.setParent(true);
			v.setTag(control);
			final TextView marker = (TextView) v.findViewById(R.id.view_category_children_marker);
			marker.setTextColor(StoreConfig.getStoreColor(this));
		}

		if (isToRemove)
		{
			// Detached first so that addView can put it back at indexToInsert.
			layoutCategoriesChildrens.removeView(v);
			animationHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Reads indexToInsert when it runs; no other tap can change it meanwhile.
					layoutCategoriesChildrens.addView(v, indexToInsert);
					animationHandler.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							removeViewsFromLayout(v, currentCategory);
						}
					}, ANIMATION_TIME_TO_REMOVE_VIEW);
				}
			}, ANIMATION_TIME_TO_REMOVE_VIEW);
		}
		else
		{
			removeViewsFromLayout(v, currentCategory);
		}
	}

	/**
	 * Removes every row from the last one down to indexToInsert except v, which leaves v last,
	 * then appends category's children after one more delay.
	 */
	private void removeViewsFromLayout(View v, final Category category)
	{
		for (int count = layoutCategoriesChildrens.getChildCount() - 1; count >= indexToInsert; count--)
		{
			final View view = layoutCategoriesChildrens.getChildAt(count);
			if (!view.equals(v))
			{
				layoutCategoriesChildrens.removeView(view);
			}

		}

		animationHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				insertCategoriesChildren(category);
			}
		}, ANIMATION_TIME_TO_REMOVE_VIEW);
	}

	public void openCart(View v)
	{
		HelperAnimations.callCart(CategoryChildActivity.this);
	}

	@Override
	public void onBackPressed()
	{
		// Does not call super.onBackPressed(); leaving the screen depends on
		// HelperAnimations.callTransitionOutPosition.
		HelperAnimations.callTransitionOutPosition(this);
	}
}
