/*
 * Keeps the open state and drives the slide. openMenu shows the menu, then animates the center and
 * search views right by 80% of the screen width; closeMenu animates them back and hides the menu
 * at once. setupComponents must run after the layout is inflated and before either call, since it
 * finds the three child views.
 */
package com.norrinex.mobilecommerce.ViewCustom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vitrinapro.prilalix.apolloracing.R;

/**
 * Holds the left menu under the center content and the search bar. Opening slides the center view
 * and the search bar aside to show the menu; while open, a touch on the center content goes to
 * the listener instead of the content.
 */
public class MenuAnimation extends FrameLayout {

    public interface onMenuCenterContentTouch {
        void centerContentTouch();
    }

    private static final int ANIMATION_DURATION = 300;
    /**
     * Fraction of the screen width; e.g. a 1080 px screen slides by 864 px.
     */
    private static final float MENU_WIDTH_PERCENT = 0.8f;

    private View leftView;
    private View centerView;
    private View searchView;
    private boolean open;
    private onMenuCenterContentTouch onMenuCenterContentTouch;

    public MenuAnimation(Context context) {
        super(context);
    }

    public MenuAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupComponents(Activity context) {
        leftView = findViewById(R.id.activity_home_left_view);
        centerView = findViewById(R.id.activity_home_center_view);
        searchView = findViewById(R.id.activity_shopping_actionbar_search);
        leftView.setVisibility(View.INVISIBLE);
    }

    public void setOnMenuCenterContentTouch(onMenuCenterContentTouch onMenuCenterContentTouch) {
        this.onMenuCenterContentTouch = onMenuCenterContentTouch;
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        open = true;
        leftView.setVisibility(View.VISIBLE);
        slideTo(getResources().getDisplayMetrics().widthPixels * MENU_WIDTH_PERCENT);
    }

    public void closeMenu() {
        open = false;
        slideTo(0);
        // Hidden at once, while the slide back is still running.
        leftView.setVisibility(View.INVISIBLE);
    }

    private void slideTo(float x) {
        centerView.animate().translationX(x).setDuration(ANIMATION_DURATION);
        searchView.animate().translationX(x).setDuration(ANIMATION_DURATION);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While open, a touch at or right of the center view's current left edge is taken from the
        // children; touches on the menu strip still reach the menu.
        return open && event.getX() >= centerView.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (open && event.getAction() == MotionEvent.ACTION_UP && onMenuCenterContentTouch != null) {
            onMenuCenterContentTouch.centerContentTouch();
        }
        // Returning open consumes the whole gesture while open, so the listener fires once, on the
        // finger's release.
        return open;
    }
}
