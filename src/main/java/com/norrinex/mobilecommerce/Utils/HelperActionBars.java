/*
 * Builds and measures the action bar. It looks up the platform's action bar container and reads
 * the status bar and action bar heights. Two builders inflate a custom bar in the store color,
 * with a title, optional side buttons and a cart badge, then ask PlatformConnection for the cart
 * to fill the badge. The badge from the most recent build is kept in a static field and returned
 * by getActionBarBadge.
 */
package com.norrinex.mobilecommerce.Utils;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.vitrina.plataformmodels.Cart;
import com.vitrina.plataformmodels.ProductCart;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrinapro.prilalix.apolloracing.R;

public class HelperActionBars {

    /**
     * Each configure call replaces this, so it always refers to the most recently built bar's
     * badge.
     */
    private static TextView actionBarCartBadge ;

    public static View getActionBarView(Activity context) {
        Window window = context.getWindow();
        View v = window.getDecorView();
        // Looks up the framework's container id by name; the result may be null when no view with
        // that id is found.
        int resId = context.getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }
    public static View getCustomActionBarView(ActionBar actionBar) {
        // Climbs two parents up from the custom view to reach the view that holds the bar.
        return (View)actionBar.getCustomView().getParent().getParent();
    }

    public static int getStatusBarHeight(Activity context) {
        // Stays 0 when the framework has no status_bar_height dimension.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    public static float getActionBarHeight(Activity context) {
        // Reads the theme's actionBarSize, defaulting to 0. recycle() must come after the read,
        // since it hands the array back for reuse.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        float actionBarHeight = styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return actionBarHeight ;
    }

    @SuppressLint("InflateParams")
    public static TextView configureActionBar(Activity context, ActionBar actionBar, boolean isToShowLetfButton, boolean isToShowRightButton, String title) {
        actionBar.setDisplayShowHomeEnabled(false);
        // Inflated with no parent, hence the InflateParams suppression; the layout params come
        // from setCustomView below.
        View mActionBarView =  context.getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        mActionBarView.setBackgroundColor(StoreConfig.getStoreColor(context));
        TextView actionBarTitle = (TextView) mActionBarView.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(title);
        actionBarTitle.setTypeface(HelperFonts.getAppTypeFace(context));
        actionBarCartBadge = (TextView) mActionBarView.findViewById(R.id.action_bar_right_button_badge);
        actionBarCartBadge.setTextColor(StoreConfig.getStoreColor(context));
        actionBarCartBadge.setTypeface(HelperFonts.getAppTypeFace(context), Typeface.BOLD);
        // The badge stays hidden until updateBagge reports a positive count.
        actionBarCartBadge.setVisibility(View.GONE);
        // Background made from a store-colored circle of the badge size plus its padding (64) and
        // a white circle of ACTION_BAR_BADGE_IMAGE_SIZE (50), combined by HelperImages.overlay.
        actionBarCartBadge.setBackground(new BitmapDrawable(context.getResources(), HelperImages.overlay(HelperImages.createCircleImage(StoreConfig.getStoreColor(context), ConstantsApp.ACTION_BAR_BADGE_IMAGE_SIZE + ConstantsApp.ACTION_BAR_BADGE_IMAGE_SIZE_PADDING), HelperImages.createCircleImage(Color.WHITE, ConstantsApp.ACTION_BAR_BADGE_IMAGE_SIZE))));
        actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // DISPLAY_SHOW_CUSTOM is the only option set, which clears the other display flags and
        // leaves just the custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // INVISIBLE hides a button but keeps its layout space.
        if(!isToShowLetfButton){mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(View.INVISIBLE);}
        if(!isToShowRightButton){mActionBarView.findViewById(R.id.action_bar_right_button_content).setVisibility(View.INVISIBLE);}
        updateBagge(context,actionBarCartBadge);
        return actionBarTitle;
    }

    public static TextView getActionBarBadge(){
        return actionBarCartBadge;
    }

    @SuppressLint("InflateParams")
    public static View configureActionBarWithViewReturn(Activity context, ActionBar actionBar, boolean isToShowLetfButton, boolean isToShowRightButton, String title) {
        actionBar.setDisplayShowHomeEnabled(false);
        View mActionBarView =  context.getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        mActionBarView.setBackgroundColor(StoreConfig.getStoreColor(context));
        TextView actionBarTitle = (TextView) mActionBarView.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(title);
        actionBarTitle.setTypeface(HelperFonts.getAppTypeFace(context));
        actionBarCartBadge = (TextView) mActionBarView.findViewById(R.id.action_bar_right_button_badge);
        actionBarCartBadge.setTextColor(StoreConfig.getStoreColor(context));
        actionBarCartBadge.setTypeface(HelperFonts.getAppTypeFace(context), Typeface.BOLD);
        actionBarCartBadge.setVisibility(View.GONE);
        actionBarCartBadge.setBackground(new BitmapDrawable(context.getResources(), HelperImages.overlay(HelperImages.createCircleImage(StoreConfig.getStoreColor(context), ConstantsApp.ACTION_BAR_BADGE_IMAGE_SIZE + ConstantsApp.ACTION_BAR_BADGE_IMAGE_SIZE_PADDING), HelperImages.createCircleImage(Color.WHITE, ConstantsApp.ACTION_BAR_BADGE_IMAGE_SIZE))));
        actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        if(!isToShowLetfButton){mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(View.INVISIBLE);}
        if(!isToShowRightButton){mActionBarView.findViewById(R.id.action_bar_right_button_content).setVisibility(View.INVISIBLE);}
        updateBagge(context,actionBarCartBadge);
        return mActionBarView;
    }

    /**
     * Shows how many items the cart holds, the sum of its lines' quantities, and hides the badge
     * when it holds none.
     */
    public static void updateBagge(final Activity context , final TextView cartBadge){
        // The cart is fetched asynchronously and the badge changes only in the success callback.
        // On either error the badge keeps its current state.
        PlatformConnection.getCart(context, new ConvertObjectListener() {
            @Override
            public void onConversionSuccess(Object object) {
                int items = 0;
                for (ProductCart product : ((Cart) object).getProducts()) {
                    // Quantities are summed across lines, so lines of 2 and 3 show "5".
                    items += product.getQuantity();
                }
                cartBadge.setText(String.valueOf(items));
                cartBadge.setVisibility(items > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onConversionError(String errorMessage) {
            }

            @Override
            public void onConnectionError(String errorMessage) {
            }
        });
    }
}
