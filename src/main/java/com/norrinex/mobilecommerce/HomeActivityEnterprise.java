/*
 * Runs the home screen: a center container whose fragment changes with menu choices, a sliding
 * side menu, and an action bar with a search field. Menu picks arrive through onMenuChoiced. It
 * closes an open menu, sets the title, and replaces the center fragment only when a different
 * fragment class is showing, tracking that fragment in fragmentSelected. Scroll reports from lists
 * show or hide the action bar and search bar, but only while the menu is closed. Back presses
 * close the menu first, then go to a registered listener, and otherwise return to the explore
 * screen.
 */
package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Fragments.AccountLoginFragment;
import com.norrinex.mobilecommerce.Fragments.CategoriesMenuFragment;
import com.norrinex.mobilecommerce.Fragments.FacebookViewFragment;
import com.norrinex.mobilecommerce.Fragments.InstagramMediaFragment;
import com.norrinex.mobilecommerce.Fragments.TwitterViewFragment;
import com.norrinex.mobilecommerce.Fragments.YouTubeVideosFragment;
import com.norrinex.mobilecommerce.Interfaces.onBackPressedListener;
import com.norrinex.mobilecommerce.Interfaces.onMenuSelected;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.ViewCustom.MenuAnimation;
import com.norrinex.mobilecommerce.Views.LeftMenuView;
import com.mobfirst.eventtracker.GlobalEventTracker;
import com.vitrina.plataformmodels.Category;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

public class HomeActivityEnterprise extends FragmentActivity implements
        onScrolledList, onMenuSelected {

    /**
     * Last vertical position seen by onScrolled, compared with the new one to decide the bar's
     * direction; it is not updated while the menu is open.
     */
    private float oldPositionY;
    /**
     * Read once in setActionBar and handed to the show/hide helper on every scroll.
     */
    private float mActionBarHeight;
    /**
     * Back handler registered through setOnBackPressedListener; it is set to null when switching
     * to the Facebook, Instagram, Twitter or videos screens, but kept when switching to explore or
     * account.
     */
    private onBackPressedListener onBackPressedListener;
    /**
     * Filled from the launching intent in onCreate.
     */
    public ArrayList<Category> categories;

    private MenuAnimation menuAnimation;
    private LeftMenuView leftMenuView;
    /**
     * Fragment most recently placed in the center container; onMenuChoiced compares its class to
     * avoid replacing a screen with a new one of the same type.
     */
    private Fragment fragmentSelected;

    private ActionBar actionBar;
    private TextView actionBarTitle;

    private EditText actionBarSearchEditText;
    private View actionBarSearchView;

    /**
     * Showing takes 1200 ms while hiding takes 10 ms, so the search bar vanishes almost at once
     * but slides back slowly.
     */
    private final static int ANIMATION_TIME_ACTION_SEARCH_SHOW = 1200;
    private final static int ANIMATION_TIME_ACTION_SEARCH_HIDE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; overlay mode lets the action
        // bar float over the content, so hiding it does not resize the layout.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_home);

        Bundle extras = getIntent().getExtras();
        // The list is stored under the Category class's toString() as its key; the cast is
        // unchecked.
        categories = (ArrayList<Category>) extras.getSerializable(Category.class.toString());

        // Order matters: setActionBar assigns actionBar and actionBarTitle, and setupMenu creates
        // menuAnimation, which onMenuChoiced reads first.
        setActionBar();
        setupMenu();
        setupView();

        // Only on first creation; on recreation the fragment manager restores the fragment it
        // already held.
        if (savedInstanceState == null) {
            onMenuChoiced(MenusTag.MENU_EXPLORE, null);
        }
    }

    @SuppressLint("InflateParams")
    private void setActionBar() {
        mActionBarHeight = HelperActionBars.getActionBarHeight(this);
        actionBar = getActionBar();

        // The returned TextView is the title that onMenuChoiced rewrites on every screen change.
        actionBarTitle = HelperActionBars.configureActionBar(this, actionBar,
                true, true, getResources().getString(R.string.start));
    }

    //region to manager fragments
    private void callFragment(final Fragment fragmentToBeCalled) {
        // Recorded before committing so later class checks in onMenuChoiced see the new screen
        // even though commit() runs asynchronously.
        fragmentSelected = fragmentToBeCalled;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.activity_home_center_view,
                        fragmentSelected).commit();
    }

    /**
     * Toggles the menu, hiding the action bar while it is open and showing it again on close; the
     * View argument is not read, so calls in this class pass null.
     */
    public void openMenu(View anchor) {
        if (menuAnimation.isOpen()) {
            menuAnimation.closeMenu();
            actionBar.show();
        } else {
            menuAnimation.openMenu();
            actionBar.hide();
        }
    }

    public void openCart(View anchor) {
        HelperAnimations.callCart(this);
    }

    private void setupMenu() {
        menuAnimation = (MenuAnimation) findViewById(R.id.menuAnimation);
        menuAnimation.setupComponents(this);

        // Touching the center content toggles the menu through openMenu, which also restores the
        // action bar when it closes.
        menuAnimation.setOnMenuCenterContentTouch(new MenuAnimation.onMenuCenterContentTouch() {
            @Override
            public void centerContentTouch() {
                openMenu(null);
            }
        });

        leftMenuView = new LeftMenuView(HomeActivityEnterprise.this);
        // Passes this activity, which implements onMenuSelected.
        leftMenuView.ShowMenu(findViewById(R.id.activity_home_left_view), this);
    }

    private void setupView() {

        actionBarSearchEditText = (EditText) findViewById(R.id.action_bar_search_edit_text);
        actionBarSearchEditText.setTypeface(HelperFonts.getAppTypeFace(this));
        actionBarSearchEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                String value = ((EditText) v).getText().toString();
                // Acts only on Enter key-down with non-empty text: typing "helmet" and pressing
                // Enter builds a category named "helmet" with the SEARCH_CATEGORY id, logs the
                // search, and opens the product grid for it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && value.length() > 0) {
                    Category category = new Category();
                    category.setName(value);
                    category.setId(ConstantsApp.SEARCH_CATEGORY);
                    GlobalEventTracker.getInstance().productSearch(HomeActivityEnterprise.this, value);
                    HelperAnimations.callProductGridTransitionRightToLeft(HomeActivityEnterprise.this, category);
                }
                // Returning false leaves the key event unconsumed, so the field's own key handling
                // still runs.
                return false;
            }
        });

        actionBarSearchView = findViewById(R.id.activity_shopping_actionbar_search);
    }

    //region events to manager activity
    public void setOnBackPressedListener(
            onBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }
    //endregion

    @Override
    public void onBackPressed() {
        // An open menu is closed first; otherwise the registered listener handles back, and with
        // none the explore screen is requested. When explore is already showing, that request
        // changes nothing, so back does not finish the activity from here.
        if (menuAnimation.isOpen()) {
            openMenu(null);
        } else {
            if (onBackPressedListener != null) {
                onBackPressedListener.doBack();
            } else {
                onMenuChoiced(MenusTag.MENU_EXPLORE, null);
            }
        }
    }

    @Override
    public void onScrolled(int positionY, boolean showSearch) {
        // Scrolling is ignored while the menu is open, and oldPositionY keeps its earlier value
        // then.
        if (!menuAnimation.isOpen()) {
            if (HelperAnimations.showOrHideActionBar(actionBar, mActionBarHeight,
                    oldPositionY, positionY)) {
                // The search bar follows the action bar only when the helper reports it changed
                // the bar and the caller asked for search: it is shown when the action bar is now
                // hidden and hidden when the bar is showing.
                if (showSearch) {
                    showOrHideSearchBar(!actionBar.isShowing());
                }
            }
            oldPositionY = positionY;
        }
    }

    private void showOrHideSearchBar(boolean isToShowBar) {
        if (isToShowBar) {
            HelperAnimations.createShowAnimationToView(HomeActivityEnterprise.this,
                    actionBarSearchView, ANIMATION_TIME_ACTION_SEARCH_SHOW);
        } else {
            HelperAnimations.createHideAnimationToView(HomeActivityEnterprise.this,
                    actionBarSearchView, ANIMATION_TIME_ACTION_SEARCH_HIDE, null);
        }
    }

    @Override
    public void onMenuChoiced(MenusTag menusTag, Bundle extras) {
        // Close an open menu before switching, so the action bar is shown again.
        if (menuAnimation.isOpen()){
            openMenu(null);
        }

        switch (menusTag) {
            case MENU_EXPLORE:

                if (!(fragmentSelected != null && fragmentSelected.getClass()
                        .equals(CategoriesMenuFragment.class))) {

                    actionBarTitle.setText(getResources().getString(R.string.start));
                    callFragment(new CategoriesMenuFragment());
                }
                break;
            case FACEBOOK_VIEW:
                if (!(fragmentSelected != null && fragmentSelected.getClass()
                        .equals(FacebookViewFragment.class))) {

                    actionBarTitle.setText(getResources().getString(R.string.facebook));

                    this.onBackPressedListener = null;
                    callFragment(new FacebookViewFragment());
                }
                break;
            case MENU_VIDEOS:
                // With extras, only the title is set and the current fragment stays in place.
                if (extras == null){
                    if (!(fragmentSelected != null && fragmentSelected.getClass()
                            .equals(YouTubeVideosFragment.class))) {

                        actionBarTitle.setText(getResources().getString(R.string.videos));

                        this.onBackPressedListener = null;
                        callFragment(new YouTubeVideosFragment());
                    }
                }else{
                    actionBarTitle.setText(getResources().getString(R.string.videos));
                }
                break;
            case MENU_ACCOUNT:
                if (!(fragmentSelected != null && fragmentSelected.getClass()
                        .equals(AccountLoginFragment.class))) {

                    actionBarTitle.setText(getResources().getString(R.string.login));
                    callFragment(new AccountLoginFragment());
                }
                break;
            case INSTAGRAM_VIEW:
                if (!(fragmentSelected != null && fragmentSelected.getClass()
                        .equals(InstagramMediaFragment.class))) {

                    actionBarTitle.setText(getResources().getString(R.string.instagram));

                    this.onBackPressedListener = null;
                    callFragment(new InstagramMediaFragment());
                }
                break;
            case TWITTER_VIEW:
                if (!(fragmentSelected != null && fragmentSelected.getClass()
                        .equals(TwitterViewFragment.class))) {

                    actionBarTitle.setText(getResources().getString(R.string.twitter));

                    this.onBackPressedListener = null;
                    callFragment(new TwitterViewFragment());
                }
                break;
            default:
                break;
        }
    }
}
