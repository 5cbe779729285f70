/*
 * Shows the products of one category in a two-column grid that grows page by page as the user
 * scrolls to the bottom. The category travels in the fragment arguments, and onCreateView asks the
 * platform for page 1. The platform answers through onConversionSuccess or one of the two error
 * callbacks. Each successful answer is appended to products, and setupView, through setProducts,
 * then adds rows only for products that have no row yet. canLoad is false while a request is
 * pending. Tapping a row opens that product, or a carousel, by the row's index in products.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperImages;
import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.norrinex.mobilecommerce.ViewCustom.ObservableScrollView;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Enums.ProductViewType;
import com.vitrina.plataformmodels.Product;
import com.vitrina.plataformmodels.interfaces.ConvertListObjectListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

public class ProductGridFragment extends Fragment implements View.OnClickListener, ConvertListObjectListener, ObservableScrollView.ScrollViewListener {

    /**
     * Duration in milliseconds of the slide-in animation built in setupView.
     */
    private static final int ANIMATION_TIME_ACTION_INSERT_PRODUCT = 400;


    private View rootView;
    /**
     * All products received so far, in page order. It is null until the first answer arrives, and
     * each row's tag is its index in this list.
     */
    private ArrayList<Product> products;
    private LinearLayout gridProductLeft, gridProductRight;
    /**
     * Translates a view from one screen height below its place back to its place.
     */
    private Animation animation;
    private Activity context;
    private Category category;
    /**
     * Number of the last page requested. onScrollBottom raises it before sending the request.
     */
    private int page;
    /**
     * False from the moment a request is sent until an answer or an error comes back;
     * onScrollBottom requests only while it is true.
     */
    private boolean canLoad;
    private ObservableScrollView scrollView;
    private ProgressBar progressBarRequest;
    private ImageLoader imageLoader;

    /**
     * Stores the category in the arguments under Category.class.toString(), the same key
     * onCreateView uses to read it back.
     */
    public static ProductGridFragment getInstance(Category category) {
        ProductGridFragment fragment = new ProductGridFragment();
        Bundle args = new Bundle();
        args.putSerializable(Category.class.toString(), category);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_products_grid, container, false);
        context = getActivity();
        category = (Category) getArguments().getSerializable(Category.class.toString());
        progressBarRequest = (ProgressBar) rootView.findViewById(R.id.view_products_load_request_progress_bar);
        imageLoader  = new ImageLoader(getActivity());
        // Pages are numbered from 1.
        page = 1;
        getProducts();
        return rootView;
    }


    /**
     * Clears canLoad before sending, so further bottom-of-scroll events are ignored until
     * onConversionSuccess or an error callback sets it again. The answer comes back through this
     * fragment's listener methods.
     */
    private void getProducts() {
        canLoad = false;
        PlatformConnection.getProductsOfCategory(getActivity(), category, this, page);
    }


    /**
     * Runs after every successful page, not only the first, so the view lookups and the scroll
     * listener are set again each time. It hides the progress bar that onScrollBottom showed and
     * then adds the new rows.
     */
    private void setupView() {
        progressBarRequest.setVisibility(View.INVISIBLE);
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.view_products_grid_scroll);
        scrollView.setScrollViewListener(this);
        scrollView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        gridProductLeft = (LinearLayout) rootView.findViewById(R.id.view_products_grid_column_left);
        gridProductRight = (LinearLayout) rootView.findViewById(R.id.view_products_grid_column_right);
        animation = new TranslateAnimation(0, 0, context.getResources().getDisplayMetrics().heightPixels, 0);
        animation.setDuration(ANIMATION_TIME_ACTION_INSERT_PRODUCT);
        setProducts();
    }

    private void setProducts() {

        // The rows are built in a task posted to the main looper, so they are added after the work
        // already queued on that thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // only the products not shown yet are added, alternating between the two columns;
                // page may already be the next one, asked for before this runs
                for (int count = gridProductLeft.getChildCount() + gridProductRight.getChildCount(); count < products.size(); count++) {
                    Product product = products.get(count);
                    final LinearLayout viewRoot;
                    // Even indexes go to the left column and odd ones to the right. For example,
                    // with 5 rows shown (3 left, 2 right) and 9 products, indexes 5 to 8 are added
                    // to the right, left, right and left columns.
                    if (count % 2 == 1) {
                        viewRoot = gridProductRight;
                    } else {
                        viewRoot = gridProductLeft;
                    }

                    View convertView = context.getLayoutInflater().inflate(R.layout.view_item_product, viewRoot, false);
                    // The tag is the product's index in products, which onClick uses to find the
                    // product again.
                    convertView.setTag(count);
                    convertView.setOnClickListener(ProductGridFragment.this);

                    ImageView imageProduct = (ImageView) convertView.findViewById(R.id.view_item_product_image);
                    // When there is at least one image, only the first is loaded through the image
                    // loader; otherwise the bundled placeholder is shown.
                    if (product.getImages().size() > 0)
                        try{
                            imageLoader.DisplayImage(product.getImages().get(0),imageProduct);
                        }catch (Exception e){}
                    else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // An inSampleSize of 2 decodes the placeholder at half its width and
                        // height, a quarter of the pixels, before its corners are rounded.
                        options.inSampleSize = 2;
                        Bitmap image = HelperImages.getRoundedCornerBitmap(BitmapFactory.decodeResource(context.getResources(), com.mob1first.imagedownload.R.drawable.no_image, options));
                        imageProduct.setImageBitmap(image);

                    }

                    TextView productName = (TextView) convertView.findViewById(R.id.view_item_product_name);
                    productName.setTypeface(HelperFonts.getAppTypeFace(context));
                    productName.setText(product.getName());

                    TextView priceOld = (TextView) convertView.findViewById(R.id.view_item_product_price_old);
                    priceOld.setTypeface(HelperFonts.getAppTypeFace(context));
                    // Adds the strike-through flag while keeping the flags the view already has.
                    priceOld.setPaintFlags(priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView priceNew = (TextView) convertView.findViewById(R.id.view_item_product_price_new);
                    priceNew.setTypeface(HelperFonts.getAppTypeFace(context));
                    priceNew.setTextColor(StoreConfig.getStoreColor(getActivity()));

                    // With a special price, the old field shows the regular price struck through
                    // and the new field shows the special price, each as the currency, a space and
                    // the value. Without one, only the new field is filled, with the regular
                    // price.
                    if (product.getSpecialPrice() != null) {
                            priceOld.setText(PlatformConnection.getPlatformCurrency(getActivity())+ " "+product.getPrice());
                            priceNew.setText(PlatformConnection.getPlatformCurrency(getActivity())+ " "+product.getSpecialPrice());
                    } else {
                        priceNew.setText(PlatformConnection.getPlatformCurrency(getActivity())+ " "+product.getPrice());
                    }

                    viewRoot.addView(convertView);
                }
                // Asks the scroll view to measure and redraw now that the columns have grown.
                scrollView.requestLayout();
                scrollView.invalidate();
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Clicks on the grid and on every row are turned off at once, so a second tap cannot open
        // another screen. They come back on after 1000 ms.
        setEnable(false);

        if (PlatformConnection.getProductViewType(getActivity()) == ProductViewType.PRODUCT_VIEW_CAROUSSEL) {
            // The carousel receives the whole list, the tapped index, the current page and the
            // category.
            HelperAnimations.callProductsCaroucelView(getActivity(), products, (Integer) v.getTag(), page, category);
        } else {
            HelperAnimations.callProductActivityView(getActivity(), products.get((Integer) v.getTag()));
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setEnable(true);
            }
        }, 1000);

    }

    /**
     * Sets enabled and clickable on the root and on both columns, and clickable on each row
     * currently in the columns.
     */
    private void setEnable(boolean enable) {
        rootView.setEnabled(enable);
        rootView.setClickable(enable);
        gridProductRight.setEnabled(enable);
        gridProductLeft.setEnabled(enable);
        gridProductRight.setClickable(enable);
        gridProductLeft.setClickable(enable);

        for (int count = 0; count < gridProductLeft.getChildCount(); count++) {
            gridProductLeft.getChildAt(count).setClickable(enable);
        }
        for (int count = 0; count < gridProductRight.getChildCount(); count++) {
            gridProductRight.getChildAt(count).setClickable(enable);
        }
    }


    @Override
    public void onConnectionError(String message) {
        // Once the screen has been left, the failure is not shown.
        if (!isAdded()) {
            return;
        }
        // canLoad is set again so that loading is not blocked for good. The dialog's handler sends
        // the same page number again when it receives a message, since page is left unchanged.
        canLoad = true;
        Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                getProducts();
                super.handleMessage(msg);
            }
        });

    }

    @Override
    public void onConversionError(String message) {
        // Handled the same way as onConnectionError: ignored once the screen is left; otherwise
        // canLoad is set and the dialog can retry the same page.
        if (!isAdded()) {
            return;
        }
        canLoad = true;
        Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                getProducts();
                super.handleMessage(msg);
            }
        });
    }


    private void showEmptyProducts() {
        TextView textView = (TextView) rootView.findViewById(R.id.view_products_layout_empty_products);
        textView.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        textView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onConversionSuccess(ArrayList<?> results) {
        // products is created only on the first answer, which is also when the load screen is
        // scheduled for removal after 1000 ms.
        canLoad = true;
        if (products == null) {
            products = new ArrayList<Product>();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    HelperAnimations.removeLoadScreen(rootView.findViewById(R.id.view_products_layout_container), R.id.view_products_layout_load);
                }
            }, 1000);
        }

        // The results are cast to products without a check, and each later page is appended after
        // the earlier ones.
        products.addAll((ArrayList<Product>) results);

        rootView.post(new Runnable() {
            @Override
            public void run() {
                // The check covers the whole list, so the empty message appears only when the
                // first page has no products. An empty later page still runs setupView, which then
                // adds no rows.
                if (products.size() == 0)
                    showEmptyProducts();
                else
                    setupView();
            }
        });

    }


    /**
     * Left empty, because only reaching the bottom is used here.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int PosX, int PosY, int PosOldX, int PosOldY) {

    }

    @Override
    public void onScrollBottom(ObservableScrollView scrollView, int PosX, int PosY) {
        // Shows the progress bar, moves to the next page and requests it. While a request is
        // pending canLoad is false and the event is ignored, so the same page is not requested
        // twice.
        if (canLoad) {
            progressBarRequest.setVisibility(View.VISIBLE);
            page++;
            getProducts();
        }
    }

    /**
     * Pull-to-refresh events are not used by this grid.
     */
    @Override
    public void onScrollTouchToRefresh(ObservableScrollView scrollView, float percentPull, int margin) {
    }

    @Override
    public void onScrollTouchToRefreshCancel(ObservableScrollView scrollView) {
    }

    @Override
    public void onScrollRefresh(ObservableScrollView scrollView) {
    }
}
