/*
 * Forwards each scroll change to one listener and, after it, checks whether the view has reached
 * the bottom of its last child.
 */
package com.norrinex.mobilecommerce.ViewCustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener of each scroll change and of reaching the bottom of its
 * content.
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int PosX, int PosY, int PosOldX, int PosOldY);

        void onScrollBottom(ObservableScrollView scrollView, int PosX, int PosY);

        void onScrollTouchToRefresh(ObservableScrollView scrollView, float percentPull, int margin);

        void onScrollTouchToRefreshCancel(ObservableScrollView scrollView);

        void onScrollRefresh(ObservableScrollView scrollView);
    }

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener == null) {
            return;
        }
        scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        // The last child is taken as the content; with no children it is null and the check is
        // skipped.
        View content = getChildAt(getChildCount() - 1);
        // Bottom when the content's bottom edge is at or above the visible bottom: e.g. content
        // bottom 2000, height 800 and scroll 1200 give 0. It fires on every change while there,
        // not once.
        if (content != null && content.getBottom() - (getHeight() + y) <= 0) {
            scrollViewListener.onScrollBottom(this, x, y);
        }
    }
}
