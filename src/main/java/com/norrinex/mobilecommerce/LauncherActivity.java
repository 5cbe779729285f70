/*
 * Runs app startup. It starts BugSense and event tracking, shows a progress bar, and fetches store
 * information. An active store leads to a category fetch, and the categories are then ordered,
 * extended, and passed to the business or enterprise shopping screen depending on the stored store
 * model. An inactive store ends in an unavailable-store dialog. Each conversion or connection
 * failure shows a connection-error dialog whose main-looper handler reruns the same request, so
 * the store and category steps can be retried as often as the dialog fires.
 */
package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.norrinex.mobilecommerce.Adapters.AdapterChoiceLanguage;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Navigation.NavigationActivity;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.mobfirst.eventtracker.GlobalEventTracker;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Store;
import com.vitrina.plataformmodels.interfaces.AppModel;
import com.vitrina.plataformmodels.interfaces.ConvertListObjectListener;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

public class LauncherActivity extends Activity implements
        AdapterView.OnItemClickListener {

    private static final String APIKEY_BUGSENSE = "YOUR_BUGSENSE_API_KEY";

    private ListView languageChoiceList;
    private View languageChoiceLayout;
    private TextView languageChoiceText;
    /**
     * Duration in milliseconds of the language panel's hide animation.
     */
    private int animationTime = 750;
    private ProgressBar barProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as with any window feature.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        // The crash reporting session starts before the layout and the network requests are set
        // up.
        BugSenseHandler.initAndStartSession(LauncherActivity.this, APIKEY_BUGSENSE);

        setContentView(R.layout.activity_launcher);
        setupView();

        GlobalEventTracker.getInstance().appActivated(this);
    }

    private void setupView() {
        String[] languages = getResources().getStringArray(
                R.array.available_language);

        languageChoiceList = (ListView) findViewById(R.id.activity_launcher_layout_language_choice_list);
        languageChoiceList.setAdapter(new AdapterChoiceLanguage(this, languages,
                HelperFonts.getAppTypeFace(this)));
        languageChoiceList.setOnItemClickListener(this);

        barProgress = (ProgressBar) findViewById(R.id.activity_launcher_progressBar);

        languageChoiceText = (TextView) findViewById(R.id.activity_launcher_layout_language_choice_title);
        languageChoiceText.setTypeface(HelperFonts.getAppTypeFace(this));
        languageChoiceText.setText(R.string.language_choice);

        languageChoiceLayout = findViewById(R.id.activity_launcher_layout_language_choice);

        barProgress.setVisibility(View.VISIBLE);
        // The store request starts right away from setupView, while the language list is on
        // screen.
        getStoreInformation();
    }

    //region events choice language
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The chosen position is not read; the language panel fades out and the progress bar is
        // shown when the animation ends.
        HelperAnimations.createHideAnimationToView(this, languageChoiceLayout,
                animationTime, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        barProgress.setVisibility(View.VISIBLE);
                    }
                });

    }


    //endregion

    private void getStoreInformation() {
        PlatformConnection.getStoreInformation(this,
                new ConvertObjectListener() {

                    @Override
                    public void onConversionSuccess(Object objectConverted) {
                        Store store = (Store) objectConverted;

                        // Categories are requested only for an active store; otherwise the chain
                        // stops at a dialog naming the store.
                        if (store.isActive()) {
                            getCategories();
                        } else {
                            Dialogs.unvailableStore(LauncherActivity.this,
                                    store.getName());
                        }
                    }

                    @Override
                    public void onConversionError(String errorMessage) {
                        // The handler is bound to the main looper, so the retry runs on the UI
                        // thread whenever the dialog sends it a message.
                        Dialogs.connectionError(LauncherActivity.this,
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        getStoreInformation();
                                        super.handleMessage(msg);
                                    }
                                });
                    }

                    @Override
                    public void onConnectionError(String errorMessage) {
                        Dialogs.connectionError(LauncherActivity.this,
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        getStoreInformation();
                                        super.handleMessage(msg);
                                    }
                                });
                    }
                });
    }

    private void getCategories() {
        PlatformConnection.getCategories(
                this,
                new ConvertListObjectListener() {

                    @Override
                    public void onConversionSuccess(
                            ArrayList<?> objectConvertedList) {
                        // Unchecked cast: the list is assumed to hold Category objects.
                        callHomeScreens((ArrayList<Category>) objectConvertedList);
                    }

                    @Override
                    public void onConversionError(String errorMessage) {
                        Dialogs.connectionError(LauncherActivity.this,
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        getCategories();
                                        super.handleMessage(msg);
                                    }
                                });
                    }

                    @Override
                    public void onConnectionError(String errorMessage) {
                        Dialogs.connectionError(LauncherActivity.this,
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        getCategories();
                                        super.handleMessage(msg);
                                    }
                                });

                    }
                });

    }

    private void callHomeScreens(ArrayList<Category> categories) {
        // Each step returns the list used by the next: sort, then add the default category, then
        // add the all-products entry.
        categories = ConstantsApp.orderCategoriesList(categories);
        categories = ConstantsApp.insertDefaultCategory(this, categories);
        categories = ConstantsApp.insertAllProductsOnCategories(categories, this);

        // The model comes from StoreConfig, not from the Store fetched in getStoreInformation.
        Store store = StoreConfig.getStore(this);
        if (store.getModel() == AppModel.BUSINESS) {
            NavigationActivity.callShoppingBusinessActivity(this, true, categories);
        } else {
            NavigationActivity.callShoppingEnterpriseActivity(this, true, categories);
        }
    }
}
