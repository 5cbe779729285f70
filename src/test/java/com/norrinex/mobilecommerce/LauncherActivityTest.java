/*
 * Starts LauncherActivity against a fresh local server in each test and checks where it leads: a
 * business store to HomeActivityBusiness with sorted categories, another model to
 * HomeActivityEnterprise, an inactive store to a dialog naming it, and a refused token to a
 * connection-error dialog whose retry repeats the request. A last test checks that choosing a
 * language hides the language panel.
 */
package com.norrinex.mobilecommerce;

import static com.norrinex.mobilecommerce.AppDriver.follow;
import static com.norrinex.mobilecommerce.AppDriver.texts;
import static com.norrinex.mobilecommerce.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.vitrina.plataformmodels.Category;
import com.vitrinapro.prilalix.apolloracing.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static AlertDialog dialog() {
        // The dialog shows only after the background request answers on the main thread, so the
        // looper is run until one exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void businessStoreOpensBusinessHomeWithSortedCategoriesAndAllProducts() {
        HomeActivityBusiness home = app.home();
        waitFor(() -> texts(home).contains("Capacete Apollo GT"));

        ArrayList<String> names = new ArrayList<>();
        for (Category category : home.categories) {
            names.add(category.getName());
        }
        // The all-products entry leads, then the categories sorted by name.
        assertEquals("[Todos os produtos, Acessórios, Motos, Promoções, Vestuário]", names.toString());
        assertEquals("Motos - Todos os produtos", home.categories.get(2).getChildrens().get(0).getName());
    }

    @Test
    public void otherModelsOpenEnterpriseHome() throws Exception {
        app.server.data().getJSONObject("store").put("model", "ENTERPRISE");

        HomeActivityEnterprise home = app.home();

        // The same five top-level entries as the business list, all-products entry included.
        assertEquals(5, home.categories.size());
    }

    @Test
    public void inactiveStoreIsNamedInADialog() throws Exception {
        app.server.data().getJSONObject("store").put("active", false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertEquals("A loja Apollo Racing está indisponível no momento.", message(dialog()));
        // An inactive store starts no activity.
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void refusedTokenShowsConnectionErrorAndRetryRepeatsTheRequest() throws Exception {
        app.server.data().put("token", "another-token");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AlertDialog dialog = dialog();
        assertTrue(message(dialog).startsWith("Não foi possível conectar"));

        app.server.data().put("token", "apollo-racing-token");
        // The positive button repeats the request, now with the accepted token, which leads on to
        // the business home.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(follow(launcher) instanceof HomeActivityBusiness);
    }

    @Test
    public void tappingALanguageHidesTheLanguagePanel() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ListView languages = launcher.findViewById(R.id.activity_launcher_layout_language_choice_list);

        // Clicks the list's second row, position 1 with id 1.
        languages.performItemClick(languages.getChildAt(1), 1, 1);

        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.activity_launcher_layout_language_choice).getVisibility());
    }
}
