/*
 * Runs view animations and opens the app's screens with matching enter and exit transitions. Most
 * animation methods first call cancelAllAnimation and then store their new animation in the shared
 * static fields, so each call stops the previous unfinished one held there. The navigation helpers
 * put a Product or Category into a Bundle, start the activity and override its pending transition.
 * callCategoryChildTransitionOnYPosition saves an index through Storage that
 * callTransitionOutPosition later reads to pick the matching exit slide. callCheckout chains two
 * PlatformConnection requests before opening the checkout web view.
 */
package com.norrinex.mobilecommerce.Utils;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norrinex.mobilecommerce.CartActivity;
import com.norrinex.mobilecommerce.CategoryChildActivity;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.ProductActivity;
import com.norrinex.mobilecommerce.ProductGridActivity;
import com.norrinex.mobilecommerce.ProductsCarouselActivity;
import com.norrinex.mobilecommerce.Storage.Storage;
import com.norrinex.mobilecommerce.WebViewCheckoutActivity;
import com.vitrina.plataformmodels.Cart;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Product;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

public class HelperAnimations {

    /**
     * Duration in milliseconds of every slide and transition built here that does not take a time
     * argument.
     */
    public static final int ANIMATION_DURATION = 300;

    /**
     * Shared by all callers: the most recent set started by showActionBarWithAnimation, the
     * fragment transitions, animationSlide or callTransationFragmentSlideTopToBottom, kept so the
     * next call can cancel it.
     */
    private static AnimationSet animationSet;
    /**
     * The most recent single animation from the fade and slide helpers, cancelled the same way.
     */
    private static Animation animation;
    private static ViewPropertyAnimator viewPropertyAnimator;

    /**
     * Eleven enter transitions, one per tenth of the screen height from 0 to 10.
     * callCategoryChildTransitionOnYPosition picks the entry by the tapped row's height on screen.
     */
    private static final int[] animationsIn = new int[]{R.anim.slide_animation_in_y_0, R.anim.slide_animation_in_y_10, R.anim.slide_animation_in_y_20,
            R.anim.slide_animation_in_y_30, R.anim.slide_animation_in_y_40, R.anim.slide_animation_in_y_50, R.anim.slide_animation_in_y_60,
            R.anim.slide_animation_in_y_70, R.anim.slide_animation_in_y_80, R.anim.slide_animation_in_y_90, R.anim.slide_animation_in_y_100};

    /**
     * Exit transitions in the same order as animationsIn, so the index saved on entry picks the
     * matching exit.
     */
    private static final int[] animationsOut = new int[]{R.anim.slide_animation_out_y_0, R.anim.slide_animation_out_y_10, R.anim.slide_animation_out_y_20,
            R.anim.slide_animation_out_y_30, R.anim.slide_animation_out_y_40, R.anim.slide_animation_out_y_50, R.anim.slide_animation_out_y_60,
            R.anim.slide_animation_out_y_70, R.anim.slide_animation_out_y_80, R.anim.slide_animation_out_y_90, R.anim.slide_animation_out_y_100};

    /**
     * How far in pixels momentY must move back above lastY before a hidden action bar is shown
     * again, so a small upward movement does not show it.
     */
    private static final int MARGEM_SCROLL_MOVE = 40;

    /**
     * Takes the view's top edge on screen and subtracts twice the theme's action bar height, which
     * is 0 if the theme does not set one. For example, a view at 500 px with a 112 px bar gives
     * 500 - 224 = 276. The result can be negative.
     */
    public static int getYPositionOfView(Activity context, View v) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        float mActionBarHeight = styledAttributes.getDimension(0, 0);
        // Returns the TypedArray to the system, so it has to come after the dimension is read.
        styledAttributes.recycle();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return (int) (location[1] - (mActionBarHeight * 2));
    }

    /**
     * Stops whatever the shared fields hold before a method replaces them. Animations that have
     * already ended are left as they are. The fields are not cleared, and animations set on views
     * by other code are not touched.
     */
    private static void cancelAllAnimation(Activity context) {
        if (animationSet != null && !animationSet.hasEnded()) {
            animationSet.reset();
            animationSet.cancel();
        }
        if (animation != null && !animation.hasEnded()) {
            animation.reset();
            animation.cancel();
        }
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator.cancel();
        }
    }

    /**
     * Fades the view with viewId to transparent over 500 ms on a hardware layer, then removes it
     * from rootView. If the view is not found, view.animate() throws and the catch ends the call
     * with nothing done. rootView has to be a FrameLayout, because the cast runs later inside the
     * posted Runnable, outside the try.
     */
    public static void removeLoadScreen(final View rootView, final int viewId) {
        try {
            View view = rootView.findViewById(viewId);
            ViewPropertyAnimator viewPropertyAnimator = view.animate();
            viewPropertyAnimator.withLayer();
            viewPropertyAnimator.alpha(0f);
            viewPropertyAnimator.setDuration(500);
            viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The removal is posted to rootView's queue instead of running inside the end
                    // callback, and the view is looked up again by id at that point.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout frameLayout = (FrameLayout) rootView;
                            View view = rootView.findViewById(viewId);
                            frameLayout.removeView(view);
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Same fade and removal as the overload above, but with no try, and every animator event is
     * passed on to listener when it is not null. At the end, the removal is only posted, so
     * listener.onAnimationEnd runs before the view is actually taken out.
     */
    public static void removeLoadScreen(final View rootView, final int viewId, final Animator.AnimatorListener listener) {
        View view = rootView.findViewById(viewId);
        ViewPropertyAnimator viewPropertyAnimator = view.animate();
        viewPropertyAnimator.withLayer();
        viewPropertyAnimator.alpha(0f);
        viewPropertyAnimator.setDuration(500);
        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout frameLayout = (FrameLayout) rootView;
                        View view = rootView.findViewById(viewId);
                        frameLayout.removeView(view);
                    }
                });
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
    }

    /**
     * Slides the view down from startYPosition pixels above its place to its place in 300 ms. For
     * example, 112 makes it start 112 px higher. Fill-after keeps it at the end position, and it
     * is made visible right after the start so it appears while it slides.
     */
    public static void showActionBarWithAnimation(Activity context, View viewToAnimate, float startYPosition, Animation.AnimationListener listener) {
        cancelAllAnimation(context);
        animationSet = new AnimationSet(false);

        Animation anim = new TranslateAnimation(0, 0, -startYPosition, 0);
        anim.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(anim);

        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }
        animationSet.setFillAfter(true);
        viewToAnimate.startAnimation(animationSet);
        viewToAnimate.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the fade_in resource with its duration replaced by time in milliseconds, and leaves
     * the view VISIBLE.
     */
    public static void createShowAnimationToView(Activity context, View v, int time) {
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        cancelAllAnimation(context);
        animation = AnimationUtils.loadAnimation(context, R.anim.fade_in); //cria uma nova animaçao
        animation.setDuration(time); //define uma duraçao
        v.startAnimation(animation);   //inicia a animaçao
        v.setVisibility(View.VISIBLE);

    }

    /**
     * Plays fade_out for time milliseconds. The view is marked INVISIBLE right after the start, so
     * once the fade ends it stays hidden but keeps its layout space.
     */
    public static void createHideAnimationToView(Activity context, View v, int time, Animation.AnimationListener listener) {
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelAllAnimation(context);
        animation = AnimationUtils.loadAnimation(context, R.anim.fade_out); //cria uma nova animaçao
        animation.setDuration(time); // add duration in msc
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        v.startAnimation(animation);   //inicia a animaçao
        v.setVisibility(View.INVISIBLE);
    }

    // Returns true when the action bar was hidden or shown by this call
    public static boolean showOrHideActionBar(ActionBar actionBar, float actionBarHeight, float lastY, float momentY) {
        // Cleared in the branch where neither condition holds, so the caller can tell whether the
        // bar changed.
        boolean changed = true;
        // Hides the bar when the position stayed the same or grew, passed the bar's height, and
        // the bar is showing. For example, with a bar of 112, lastY 300 and momentY 320, the bar
        // is hidden.
        if (momentY >= lastY && momentY > actionBarHeight && actionBar.isShowing()) {
            actionBar.hide();
        } else if ((momentY < lastY - MARGEM_SCROLL_MOVE || momentY <= 0) && !actionBar.isShowing()) {
            actionBar.show();
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Passes the product list, the selected index, the page and the category. The list key is the
     * text Product.class.toString() returns, so the receiving screen must read it with that same
     * expression. If the transition override throws, the exception is swallowed and the activity
     * is still started.
     */
    public static void callProductsCaroucelView(Activity context, ArrayList<Product> products, int index, int page, Category category) {
        Intent openProduct = new Intent(context, ProductsCarouselActivity.class);
        Bundle params = new Bundle();
        params.putSerializable(Product.class.toString(), products);
        params.putInt("index", index);
        params.putInt("page", page);
        params.putSerializable(Category.class.toString(), category);
        openProduct.putExtras(params);
        context.startActivity(openProduct);
        try {
            context.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the product screen for one product, stored under the same Product.class.toString() key
     * that the carousel uses for its list.
     */
    public static void callProductActivityView(Activity context, Product products) {
        Intent openProduct = new Intent(context, ProductActivity.class);
        Bundle params = new Bundle();
        params.putSerializable(Product.class.toString(), products);
        openProduct.putExtras(params);
        context.startActivity(openProduct);
        try {
            context.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
        } catch (Exception e) {

        }
    }

    /**
     * Clears any animation on the view, then plays pop_right_in with its duration replaced by
     * ANIMATION_DURATION.
     */
    public static void callAnimationViewSlideRightToLeft(final Activity context, final View view, Animation.AnimationListener listener) {
        cancelAllAnimation(context);
        view.clearAnimation();
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        animation = AnimationUtils.loadAnimation(context, R.anim.pop_right_in);
        animation.setDuration(ANIMATION_DURATION);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }


        view.startAnimation(animation);
    }

    /**
     * Same steps as the slide above, but plays push_right_out.
     */
    public static void callAnimationViewSlideLeftToRight(final Activity context, final View view, Animation.AnimationListener listener) {
        cancelAllAnimation(context);
        view.clearAnimation();
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        animation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
        animation.setDuration(ANIMATION_DURATION);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }

        view.startAnimation(animation);
    }

    /**
     * Moves the view in from one screen width to the right to its place. For example, on a 1080 px
     * display it starts 1080 px to the right. AnimationSet(true) makes the set's interpolator
     * apply to its child, and fill-after keeps the end position.
     */
    public static void callTransitionFragmentSlideRightToLeft(final Activity context, final View view, Animation.AnimationListener listener) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelAllAnimation(context);

        animationSet = new AnimationSet(true);


        Animation anim = new TranslateAnimation(context.getResources().getDisplayMetrics().widthPixels, 0, 0, 0);
        anim.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(anim);

        animationSet.setFillAfter(true);
        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }
        view.startAnimation(animationSet);
    }

    /**
     * Moves the view from its place to one screen width to the right. Fill-after keeps it drawn
     * there, off the right edge, until its animation is cleared.
     */
    public static void callTransitionFragmentSlideLeftToRight(final Activity context, final View view, Animation.AnimationListener listener) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelAllAnimation(context);

        animationSet = new AnimationSet(true);


        Animation anim = new TranslateAnimation(0, context.getResources().getDisplayMetrics().widthPixels, 0, 0);
        anim.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(anim);

        animationSet.setFillAfter(true);
        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }
        view.startAnimation(animationSet);
    }

    /**
     * Opens the child category screen with a slide chosen by how far down the screen yPosition
     * lies. Integer division truncates toward zero before the clamp.
     */
    public static void callCategoryChildTransitionOnYPosition(int yPosition, Activity context, Category category) {
        Intent intent = new Intent(context, CategoryChildActivity.class);
        Bundle params = new Bundle();
        params.putSerializable(Category.class.toString(), category);
        intent.putExtras(params);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Integer arithmetic. For example, y 900 on a 1920 px screen gives 90000 / 1920 = 46, then
        // 46 / 10 = 4, which selects slide_animation_in_y_40. A row partly above the screen's top
        // (negative y) or below its bottom takes the nearest end, 0 or 10.
        double percentDouble = ((yPosition * 100) / screenHeight);
        int percentInteger = Math.max(0, Math.min(animationsIn.length - 1, (int) percentDouble / 10));
        // Saved so that callTransitionOutPosition can play animationsOut at the same index when
        // this screen later finishes.
        Storage.saveIndexAnimation(context, percentInteger);
        context.startActivity(intent);
        context.overridePendingTransition(animationsIn[percentInteger], R.anim.fade_out);
    }

    /**
     * Opens the product grid for the category with the same slide-in and fade-out pair the product
     * screens use.
     */
    public static void callProductGridTransitionRightToLeft(Activity context, Category category) {
        Intent openProductGrid = new Intent(context, ProductGridActivity.class);
        Bundle params = new Bundle();
        params.putSerializable(Category.class.toString(), category);
        openProductGrid.putExtras(params);
        context.startActivity(openProductGrid);
        context.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Finishes the activity and plays the exit slide at the index stored by
     * callCategoryChildTransitionOnYPosition, which clamps it to 0 through 10. The transition is
     * set right after finish() so it applies to that exit.
     */
    public static void callTransitionOutPosition(Activity context) {
        context.finish();
        context.overridePendingTransition(R.anim.fade_in, animationsOut[Storage.getIndexAnimation(context)]);
    }


    /**
     * Moves the view vertically from startYposition to finalYposition while fading it in from 0 to
     * 1, both over ANIMATION_DURATION. For example, 200 to 0 rises 200 px as it appears.
     * Fill-after keeps the end state.
     */
    public static void animationSlide(int startYposition, int finalYposition, View view, final Activity context, Animation.AnimationListener listener) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelAllAnimation(context);

        animationSet = new AnimationSet(false);

        Animation anim = new TranslateAnimation(0, 0, startYposition, finalYposition);
        anim.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(anim);

        Animation anim0 = new AlphaAnimation(0f, 1.0f);
        anim0.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(anim0);

        animationSet.setFillAfter(true);
        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }
        view.startAnimation(animationSet);
    }

    /**
     * Moves the container down by yPosition while fading it out, then marks it INVISIBLE right
     * after the start. Here listener is set without the null check the other helpers use.
     */
    public static void callTransationFragmentSlideTopToBottom(int yPosition, final View fragmentContainer, final Activity context, Animation.AnimationListener listener) {
        fragmentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        cancelAllAnimation(context);
        animationSet = new AnimationSet(false);

        Animation anim = new TranslateAnimation(0, 0, 0, yPosition);
        anim.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(anim);

        Animation anim0 = new AlphaAnimation(1f, 0f);
        anim0.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(anim0);

        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(listener);
        fragmentContainer.startAnimation(animationSet);
        fragmentContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Fades from opaque to transparent over time milliseconds, and fill-after keeps it
     * transparent. Visibility is left as it is, unlike in createHideAnimationToView.
     */
    public static void applyFadeOutToView(Activity context, View view, int time, Animation.AnimationListener listener) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelAllAnimation(context);
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(time);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Opens the cart with no extras.
     */
    public static void callCart(Activity context) {
        Intent openCart = new Intent(context, CartActivity.class);
        context.startActivity(openCart);
        context.overridePendingTransition(R.anim.slide_out_to_top, R.anim.fade_out);
    }

    /**
     * Fetches the cart, then asks for a checkout URL and opens it in WebViewCheckoutActivity. If
     * either step fails, nothing is opened and a connection-error dialog says so.
     */
    public static void callCheckout(final Activity context) {
        // Every error callback of both requests, whether for conversion or for connection, shows
        // the same dialog with null as its second argument.
        PlatformConnection.getCart(context, new ConvertObjectListener() {
            @Override
            public void onConversionError(String errorMessage) {
                Dialogs.connectionError(context, null);
            }

            @Override
            public void onConversionSuccess(Object object) {
                // The first request's result is used as a Cart, and only then is the checkout
                // request sent.
                Cart cart = (Cart) object;

                PlatformConnection.confirmCheckoutWithCart(context, cart, new ConvertObjectListener() {
                    @Override
                    public void onConversionError(String errorMessage) {
                        Dialogs.connectionError(context, null);
                    }

                    @Override
                    public void onConnectionError(String errorMessage) {
                        Dialogs.connectionError(context, null);
                    }

                    @Override
                    public void onConversionSuccess(Object object) {
                        // The result of the second request is used as the URL string, passed under
                        // WebViewCheckoutActivity.KEY_URL.
                        String checkoutURL = (String) object;
                        Intent openWebView = new Intent(context, WebViewCheckoutActivity.class);
                        Bundle params = new Bundle();
                        params.putString(WebViewCheckoutActivity.KEY_URL, checkoutURL);
                        openWebView.putExtras(params);
                        context.startActivity(openWebView);
                        context.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
                    }
                });


            }

            @Override
            public void onConnectionError(String errorMessage) {
                Dialogs.connectionError(context, null);
            }
        });
    }
}
