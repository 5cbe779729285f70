/*
 * Drives the business home screen end to end under Robolectric. Each test starts the launcher
 * against a fresh local server and waits for the first six grid products, then works the drawer,
 * paging, search, the stores and contact screens and the cart button by tapping shown texts and
 * letting the main looper run. Server data is changed between steps through app.server.data() to
 * force refusals and retries. The Geocoder shadow registered in @Config replaces address lookup,
 * so a test can count the names asked for and hold an answer back with a latch.
 */
package com.norrinex.mobilecommerce;

import static com.norrinex.mobilecommerce.AppDriver.follow;
import static com.norrinex.mobilecommerce.AppDriver.frames;
import static com.norrinex.mobilecommerce.AppDriver.idle;
import static com.norrinex.mobilecommerce.AppDriver.tap;
import static com.norrinex.mobilecommerce.AppDriver.texts;
import static com.norrinex.mobilecommerce.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.location.Address;
import android.location.Geocoder;
import android.content.IntentFilter;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vitrina.plataformmodels.Product;
import com.vitrinapro.prilalix.apolloracing.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityBusinessTest.GeocodingService.class)
public class HomeActivityBusinessTest {

    /**
     * Stand-in for the device's geocoding service, which does not answer under Robolectric: it
     * knows the São Paulo store's address and, like the device's, may answer null for others. It
     * answers once the test lets it.
     */
    @Implements(Geocoder.class)
    public static class GeocodingService {
        static final List<String> asked = new CopyOnWriteArrayList<>();
        /**
         * A count of zero lets await return at once, so lookups answer immediately until a test
         * swaps in a latch of one.
         */
        static CountDownLatch answer = new CountDownLatch(0);

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) throws InterruptedException {
            // The latch is read before the name is recorded, so once a test sees the name in
            // asked, the call is already bound to the latch that was current then.
            CountDownLatch answered = answer;
            asked.add(name);
            answered.await();
            Address found = new Address(Locale.getDefault());
            found.setLatitude(-23.56);
            found.setLongitude(-46.65);
            // Only this exact address string gets a one-element list; any other name gets null,
            // which the Rio de Janeiro tap below relies on.
            return name.equals("Avenida Paulista, 1000, São Paulo") ? Collections.singletonList(found) : null;
        }
    }

    private AppDriver app;
    private HomeActivityBusiness home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        home = app.home();
        // The first page fills the two grid columns with six products, so tests begin only once
        // that page is drawn.
        waitFor(() -> products() == 6);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private int products() {
        LinearLayout left = home.findViewById(R.id.view_products_grid_column_left);
        LinearLayout right = home.findViewById(R.id.view_products_grid_column_right);
        // A null left column means the grid's layout is not inflated yet; it counts as zero so
        // waitFor keeps polling instead of throwing.
        return left == null ? 0 : left.getChildCount() + right.getChildCount();
    }

    private String title() {
        return ((TextView) home.getActionBar().getCustomView().findViewById(R.id.action_bar_title)).getText().toString();
    }

    private DrawerLayout drawer() {
        return home.findViewById(R.id.drawer_layout);
    }

    private void openDrawer() {
        // Frames before the click let any earlier drawer slide end; frames after it run the open
        // slide, since isDrawerOpen turns true only when the slide ends.
        frames(home, 600);
        home.findViewById(R.id.action_bar_left_button).performClick();
        frames(home, 600);
        // Waiting for MOTOS as well makes sure the category list has been filled, not just the
        // drawer opened.
        waitFor(() -> drawer().isDrawerOpen(home.findViewById(R.id.navigation_drawer)) && texts(home).contains("MOTOS"));
    }

    /**
     * A device app that answers the action for the data type or scheme.
     */
    private void installAppFor(String action, String type, String scheme) throws Exception {
        // The activity is named after the action so that several installs in one test stay apart.
        ComponentName app = new ComponentName("device.app", "device.app." + action);
        IntentFilter filter = new IntentFilter(action);
        // The filter matches a MIME type when one is given, otherwise only the URI scheme.
        if (type != null) {
            filter.addDataType(type);
        } else {
            filter.addDataScheme(scheme);
        }
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void drawerShowsStoreEntriesAndClimbsTheCategoryTree() {
        openDrawer();
        List<String> drawer = texts(home.findViewById(R.id.navigation_drawer));
        // Two store entries come first, then the all-products row and the categories in the sorted
        // order the launcher test also checks.
        assertEquals("[Lojas, Contato, TODOS OS PRODUTOS, ACESSÓRIOS, MOTOS, PROMOÇÕES, VESTUÁRIO]", drawer.toString());

        tap(home, "MOTOS");
        tap(home, "JAQUETAS");
        // Entering a subcategory replaces the list with a back row, an all-products row for it and
        // its children; Voltar climbs one level, back to the children of MOTOS.
        assertEquals("[Voltar, JAQUETAS - TODOS OS PRODUTOS, COURO, TÊXTIL]", texts(home.findViewById(R.id.fragment_navigation_drawer_linear_layout_categories)).toString());
        tap(home, "Voltar");
        assertTrue(texts(home).contains("CAPACETES"));

        tap(home, "CAPACETES");
        // A leaf category loads its own products into the grid, titles the action bar with its
        // name and closes the drawer; the frames let the close slide end.
        waitFor(() -> products() == 3);
        assertEquals("CAPACETES", title());
        frames(home, 600);
        assertFalse(drawer().isDrawerOpen(home.findViewById(R.id.navigation_drawer)));
    }

    @Test
    public void gridLoadsTheNextPageAtTheBottomAndOpensAProduct() {
        ScrollView scroll = home.findViewById(R.id.view_products_grid_scroll);
        scroll.scrollTo(0, 100000);
        // Twelve means the next page of six was appended to the first, not put in its place.
        waitFor(() -> products() == 12);
        assertTrue(texts(home).contains("Camiseta Piloto"));

        tap(home, "Capacete Apollo GT");
        ProductActivity product = follow(home);
        // The product travels to ProductActivity as a serializable extra keyed by the Product
        // class's toString.
        assertEquals("101", ((Product) product.getIntent().getSerializableExtra(Product.class.toString())).getId());
    }

    @Test
    public void emptyCategorySaysSoAndAFailedPageIsAskedForAgain() throws Exception {
        openDrawer();
        tap(home, "PROMOÇÕES");
        waitFor(() -> texts(home).contains("Nenhum produto encontrado"));

        // A changed token makes the server refuse the next page request, which the screen reports
        // in an alert; the token is restored before the positive button is pressed, so the retried
        // request succeeds with four products.
        app.server.data().put("token", "another-token");
        openDrawer();
        tap(home, "ACESSÓRIOS");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        app.server.data().put("token", "apollo-racing-token");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> products() == 4);
    }

    @Test
    public void searchByEnterShowsMatchingProductsAndIgnoresAnEmptyField() {
        openDrawer();
        EditText search = home.findViewById(R.id.view_item_left_menu_search_edit_text);
        // Enter on an empty field must start no search: after a second of looper time the title
        // still shows all products.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle(1000);
        assertEquals("TODOS OS PRODUTOS", title());

        search.setText("boné");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> products() == 2);
        // The title is the search text upper-cased.
        assertEquals("BONÉ", title());
        assertTrue(texts(home).contains("Boné Trucker"));
    }

    @Test
    public void storesAndContactsListTheStoreAndOpenItsApps() throws Exception {
        openDrawer();
        tap(home, "Lojas");
        waitFor(() -> texts(home).contains("São Paulo"));
        assertTrue(texts(home).contains("Rua das Laranjeiras, 250\nCEP 22240-000, Rio de Janeiro - RJ"));
        // A geo: viewer is installed so the map intent the app builds has an activity to resolve
        // to.
        installAppFor(Intent.ACTION_VIEW, null, "geo");
        // Cleared so the counts below take in only these taps: one here, then Rio de Janeiro, then
        // the held São Paulo lookup.
        GeocodingService.asked.clear();
        tap(home, "São Paulo");
        Intent[] map = new Intent[1];
        waitFor(() -> (map[0] = shadowOf(home).getNextStartedActivity()) != null);
        // The coordinates the shadow returns appear both as the geo point and in the query,
        // followed by the store's name and zoom 16.
        assertEquals("geo:-23.56,-46.65?q=-23.56%2C-46.65(Apollo%20Racing)&z=16", map[0].getDataString());

        // An address the service does not know, then one whose answer comes after the screen is
        // left: neither opens anything, nor takes the app down.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The lookup waits on a latch while the test goes on, so it runs off the main thread; an
        // error it throws is caught into crash and fails the assertion below.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crash[0] = error);
        tap(home, "Rio de Janeiro");
        waitFor(() -> GeocodingService.asked.size() == 2);
        // From here lookups block until the latch is counted down, so the next São Paulo answer
        // arrives only after the test has moved to the contact screen.
        GeocodingService.answer = new CountDownLatch(1);
        tap(home, "São Paulo");
        waitFor(() -> GeocodingService.asked.size() == 3);
        openDrawer();
        tap(home, "Contato");
        waitFor(() -> texts(home).contains("Atendimento"));
        GeocodingService.answer.countDown();
        // The idles and the sleep give the released background answer time to reach the main
        // thread.
        idle(1000);
        Thread.sleep(200);
        idle(1000);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertNull(crash[0]);
        // Neither the unknown address nor the late answer started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Mail and dial handlers are installed so the contact rows have activities to start.
        installAppFor(Intent.ACTION_SEND, "message/rfc822", null);
        installAppFor(Intent.ACTION_DIAL, null, "tel");
        assertTrue(texts(home).contains("(11) 55550101"));
        tap(home, "contato@apolloracing.com.br");
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals("contato@apolloracing.com.br", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(home, "Loja São Paulo");
        // The dialed number is compared in its encoded tel: URI form.
        assertEquals("tel:%2B1155550101", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void cartButtonOpensTheCart() {
        home.findViewById(R.id.action_bar_right_button_content).performClick();
        // The cart button starts CartActivity.
        assertTrue(follow(home) instanceof CartActivity);
    }
}
