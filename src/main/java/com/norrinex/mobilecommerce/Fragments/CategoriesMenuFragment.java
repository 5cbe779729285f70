/*
 * Builds a scrolling column with one row for each entry of the host activity's categories; the
 * host must be a HomeActivityEnterprise. Each row fetches its image address from
 * PlatformConnection asynchronously and loads it through one ImageLoader shared by the rows. Rows
 * carry their Category as a tag, which onClick reads to choose between a child-category transition
 * and the product grid. Scroll changes are forwarded to the activity as an onScrolledList, from
 * view creation until detach.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.mobfirst.eventtracker.GlobalEventTracker;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.Locale;

/**
 * Explore: one row a category of the activity, with its image. A category with children opens
 * CategoryChildActivity from the tapped row's place on the screen; a leaf opens its product grid.
 * The list's scrolling goes to the activity.
 */
public class CategoriesMenuFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    private ScrollView scrollView;
    /**
     * Set in onCreateView and cleared in onDetach, so onScrollChanged checks it for null.
     */
    private onScrolledList onScrolledList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException for any other host activity.
        HomeActivityEnterprise activity = (HomeActivityEnterprise) getActivity();
        onScrolledList = activity;
        scrollView = (ScrollView) inflater.inflate(R.layout.view_categories_menu, container, false);
        // Registered on the view tree observer here and removed again in onDestroyView.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        LinearLayout layoutContent = (LinearLayout) scrollView.findViewById(R.id.view_categories_menu_content);
        // One loader per view creation; its cache is static, so images already downloaded by other
        // screens are reused.
        final ImageLoader imageLoader = new ImageLoader(activity);

        for (Category category : activity.categories) {
            View row = inflater.inflate(R.layout.view_category_childrens, layoutContent, false);
            TextView name = (TextView) row.findViewById(R.id.view_category_children_text);
            name.setTypeface(HelperFonts.getAppTypeFace(activity));
            // Uppercased with the device's default locale, so letter cases follow the user's
            // language.
            name.setText(category.getName().toUpperCase(Locale.getDefault()));

            final ImageView image = (ImageView) row.findViewById(R.id.view_category_children_image);
            // Both errors are ignored, so a failing row keeps whatever image its layout gives it.
            PlatformConnection.getCategoriesImage(activity, category, new ConvertObjectListener() {
                @Override
                public void onConversionSuccess(Object url) {
                    // The success value is cast to String and used as the image address.
                    imageLoader.DisplayImage((String) url, image);
                }

                @Override
                public void onConversionError(String errorMessage) {
                }

                @Override
                public void onConnectionError(String errorMessage) {
                }
            });

            // onClick reads this tag back to learn which category was tapped.
            row.setTag(category);
            row.setOnClickListener(this);
            layoutContent.addView(row);
        }
        return scrollView;
    }

    @Override
    public void onClick(View v) {
        Category category = (Category) v.getTag();
        // A null or empty child list counts as a leaf and opens the product grid.
        if (category.getChildrens() != null && category.getChildrens().size() > 0) {
            int[] location = new int[2];
            // The row's top on the screen; its Y value is the start position of the child-category
            // transition.
            v.getLocationOnScreen(location);
            HelperAnimations.callCategoryChildTransitionOnYPosition(location[1], getActivity(), category);
        } else {
            // Only leaf taps are reported to the event tracker; opening a sub-category is not.
            GlobalEventTracker.getInstance().categoryView(getActivity(), category);
            HelperAnimations.callProductGridTransitionRightToLeft(getActivity(), category);
        }
    }

    @Override
    public void onScrollChanged() {
        if (onScrolledList != null) {
            // The search flag is always true from this list.
            onScrolledList.onScrolled(scrollView.getScrollY(), true);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the window's tree observer, which outlives this view.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared so no scroll event reaches an activity this fragment has left.
        onScrolledList = null;
        super.onDetach();
    }
}
