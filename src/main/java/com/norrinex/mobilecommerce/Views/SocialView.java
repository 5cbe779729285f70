/*
 * Fills a container with a back row plus one row for each social network the store config has set,
 * and routes taps on those rows. showView stores the callbacks and builds the item list. setupView
 * inflates a row per item, tagged with its MenusTag and with this object as click listener.
 * onClick reads the tag to call either the back callback or the menu-selected callback.
 */
package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Interfaces.OnChildViewBackPressed;
import com.norrinex.mobilecommerce.Interfaces.onMenuSelected;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

/**
 * This class manage events and swhow fragment with social feed.
 */
public class SocialView implements View.OnClickListener{
    private Activity context;
    private OnChildViewBackPressed onBackPressed;
    private ViewGroup viewContent;
    private LayoutInflater inflater;
    private onMenuSelected menuSelected;

    public SocialView(Activity context){
        this.context = context;
    }
    /**Method sets the social interface in the container with their access to instagram, the fanpages and twitter
     * @param viewContent - object representing the content that will be populated with the social items.
     * @param marginBottomView - view with bottom margin that contains a click on the list
     * @param onBackPressed - object that is associated with current activity and reverts to the previous*/
    public void showView (ViewGroup viewContent, View marginBottomView, OnChildViewBackPressed onBackPressed, onMenuSelected menuSelected){
        this.onBackPressed = onBackPressed;
        this.inflater = context.getLayoutInflater();
        this.viewContent = viewContent;
        this.menuSelected = menuSelected;

        ArrayList<ViewItemModel> itens = new ArrayList<>();
        // The back row is always added first.
        itens.add(new ViewItemModel(R.drawable.back_arrow, context.getResources().getString(R.string.social), MenusTag.BACK_VIEW));
        // Instagram needs both a tag and a user to be non-null, while Facebook and Twitter need
        // one value each; with only a Facebook page set, the list holds the back row and Facebook.
        if(StoreConfig.getInstagramTag(context) != null && StoreConfig.getInstagramUser(context) != null) itens.add(new ViewItemModel(R.drawable.instagram, context.getResources().getString(R.string.instagram), MenusTag.INSTAGRAM_VIEW));
        if(StoreConfig.getFacebookPage(context) != null) itens.add(new ViewItemModel(R.drawable.facebook, context.getResources().getString(R.string.facebook), MenusTag.FACEBOOK_VIEW));
        if(StoreConfig.getTwitterUser(context) != null) itens.add(new ViewItemModel(R.drawable.twitter, context.getResources().getString(R.string.twitter), MenusTag.TWITTER_VIEW));
        setupView(itens, marginBottomView);
    }
    private void setupView(ArrayList<ViewItemModel> itens, View marginBottomView){
        for(ViewItemModel item : itens){
            // Inflated with attachToRoot false and added explicitly below, in the list's order.
            View contentItem = inflater.inflate(R.layout.view_item_left_menu, viewContent, false);
            ImageView imageIcon = (ImageView)contentItem.findViewById(R.id.view_item_left_menu_icon);
            imageIcon.setImageResource(item.getIcon());

            TextView textView = (TextView)contentItem.findViewById(R.id.view_item_left_menu_text);
            textView.setText(item.getText());
            textView.setTypeface(HelperFonts.getAppTypeFace(context));

            // The MenusTag stored here is what onClick casts the tag back to.
            contentItem.setTag(item.getTag());
            contentItem.setOnClickListener(this);

            viewContent.addView(contentItem);

        }
        // Added after all rows, so the margin view is always the container's last child.
        viewContent.addView(marginBottomView);
    }

    @Override
    public void onClick(View v) {
        // Any view wired to this listener must carry a MenusTag tag; null callbacks are skipped,
        // and social rows pass their tag with a null second argument.
        MenusTag tag = (MenusTag)v.getTag();
        switch (tag){
            case BACK_VIEW:
                if(onBackPressed != null) onBackPressed.onBackPressed();
                break;
            case FACEBOOK_VIEW:
            case INSTAGRAM_VIEW:
            case TWITTER_VIEW:
                if(menuSelected != null) menuSelected.onMenuChoiced(tag, null);
                break;
            default:
                break;
        }
    }
}
