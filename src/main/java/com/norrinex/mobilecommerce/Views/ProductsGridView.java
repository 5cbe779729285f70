package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.ViewsTag;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.norrinex.mobilecommerce.Interfaces.onBackFragmentPressed;
import com.norrinex.mobilecommerce.Interfaces.onBackPressedListener;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.ProductActivity;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperImages;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.Random;

/**
 * This class create a grid products through publications scrollView, inflate a productActivity on item selected and
 * Inflate homeActivity menusArray, if scrolled
 */
public class ProductsGridView implements onBackPressedListener,View.OnClickListener,ViewTreeObserver.OnScrollChangedListener{

    private Activity context;
    private View rootView;
    private ScrollView scrollView;
    private Animation animation;
    private LinearLayout gridProductLeft, gridProductRight;
    private onBackFragmentPressed onBackFragmentPressed;
    private onScrolledList onScrolledList;

    private static final int ANIMATION_TIME_ACTION_INSERT_PRODUCT = 400;

    /**
     * Class constructor that receives the implement class onBackFragmentPressed
     * @param onBackFragmentPressed - object from the implementing class.
     */
    public ProductsGridView(onBackFragmentPressed onBackFragmentPressed){
        this.onBackFragmentPressed = onBackFragmentPressed;
    }
    /**
    * Method which receives activity through the parameter context and sets the view
    * with products and adapter stock.
    * @param context - activity from the implementing class
    * @parm rootView - object that represents the content that will be populated list products.
    * */
    public void createProductsGrid(Activity context, View rootView){
        this.rootView = rootView;
        this.context = context;

        // setupView runs 400 ms later on the main thread. Until then, animation and both column
        // layouts are null, which doBack allows for.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setupView();
            }
        }, ANIMATION_TIME_ACTION_INSERT_PRODUCT);
    }

    private void setupView(){
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The context must be a HomeActivityEnterprise, or this cast throws ClassCastException.
        setOnScrolledList((HomeActivityEnterprise)context);
        scrollView      = (ScrollView)rootView.findViewById(R.id.view_products_grid_scroll);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        scrollView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        gridProductLeft = (LinearLayout)rootView.findViewById(R.id.view_products_grid_column_left);
        gridProductRight = (LinearLayout)rootView.findViewById(R.id.view_products_grid_column_right);

        // One animation, shared by every item, slides each item up from one screen height below to
        // its place over 400 ms.
        animation = new TranslateAnimation(0,0, context.getResources().getDisplayMetrics().heightPixels,0);
        animation.setDuration(ANIMATION_TIME_ACTION_INSERT_PRODUCT);
        setProducts();
    }

    /**
    * Method which popule Grid view apply an animation and changes imageView according to its random id
    * */
    private void setProducts(){
        LinearLayout viewRoot;
        // Twenty items alternate between columns: even indexes go left and odd indexes go right.
        for(int i = 0; i < 20; i++){
            if(i%2 == 1) viewRoot= gridProductRight;
            else viewRoot = gridProductLeft;

            View convertView = context.getLayoutInflater().inflate(R.layout.view_item_product, viewRoot, false);
            convertView.setOnClickListener(this);

            // Image options, the initial size of bitmap is reduced by half size to save memory.
            ImageView imageProduct = (ImageView)convertView.findViewById(R.id.view_item_product_image);
            // nextInt can be negative. A negative odd number gives a remainder of -1, so it still
            // falls to the product2 branch.
            int number = new Random().nextInt();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves both width and height, so the bitmap holds a quarter of
            // the pixels.
            options.inSampleSize = 2;

            Bitmap image;
            if(number%2 == 0) {
                image = HelperImages.getRoundedCornerBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.product1, options));
            }
            else image = HelperImages.getRoundedCornerBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.product2, options));
            imageProduct.setImageBitmap(image);

            TextView productName = (TextView)convertView.findViewById(R.id.view_item_product_name);
            productName.setTypeface(HelperFonts.getAppTypeFace(context));
            productName.setText("Regata Cropped Feminina com renda no decote");

            TextView priceOld = (TextView)convertView.findViewById(R.id.view_item_product_price_old);
            priceOld.setTypeface(HelperFonts.getAppTypeFace(context));
            // OR keeps the existing paint flags while adding the strikethrough.
            priceOld.setPaintFlags(priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceOld.setText("R$ 79,00");

            TextView priceNew = (TextView)convertView.findViewById(R.id.view_item_product_price_new);
            priceNew.setTypeface(HelperFonts.getAppTypeFace(context));
            priceNew.setText("R$ 59,00");
            priceNew.setTextColor(StoreConfig.getStoreColor(context));

            viewRoot.addView(convertView);
            convertView.startAnimation(animation);
        }
    }


    @Override
    public void doBack() {
        // Back may come before setupView has run, while animation and the columns are still null.
        if(animation != null) animation.cancel();
        // The columns are cleared 300 ms after back is pressed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(gridProductLeft == null) return;
                gridProductLeft.removeAllViews();
                gridProductRight.removeAllViews();
            }
        }, ANIMATION_TIME_ACTION_INSERT_PRODUCT-100);

        if(onScrolledList != null){
            // Reports scroll position 0 once, then drops the listener so later scroll changes are
            // no longer forwarded.
            onScrolledList.onScrolled(0, true);
            onScrolledList = null;
        }
        if(onBackFragmentPressed != null) onBackFragmentPressed.onBackPressed(ViewsTag.VIEW_PRODUCTS_GRID);
        if(animation != null) animation.cancel();
    }

    @Override
    public void onClick(View v) {
        // Every item opens the same ProductActivity; the intent carries no extras.
        Intent openProduct = new Intent(context, ProductActivity.class);
        context.startActivity(openProduct);
        context.overridePendingTransition(R.anim.slide_down_to_top, R.anim.fade_out);
    }
    /** Method which receives a onScrollList that informs if it is changing scrolled (you can implement a top bar of items)
     * @parm onScrollList - object from the implementing class**/
    public void setOnScrolledList(onScrolledList onScrolledList) {
        this.onScrolledList = onScrolledList;
    }
    @Override
    public void onScrollChanged() {
        // Forwards the current vertical offset on every scroll change while a listener is set.
        if(onScrolledList != null) onScrolledList.onScrolled(scrollView.getScrollY(), true);
    }
}
