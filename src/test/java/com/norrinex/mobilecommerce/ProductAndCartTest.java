/*
 * Drives the shopping screens end to end under Robolectric, through an AppDriver made fresh before
 * each test whose app.server holds the store data the screens load. The grid and product helpers
 * open the home grid and a product page, and each waits for a known text before returning, so
 * later taps and assertions act on a loaded screen. The tests cover the product page's prices,
 * images and description panels; adding chosen variation quantities to the cart and the action bar
 * badge; cart quantity and delete controls; the checkout page; and the carousel view. cartWithGt
 * builds the same two-line cart for the cart and checkout tests.
 */
package com.norrinex.mobilecommerce;

import static com.norrinex.mobilecommerce.AppDriver.follow;
import static com.norrinex.mobilecommerce.AppDriver.frames;
import static com.norrinex.mobilecommerce.AppDriver.idle;
import static com.norrinex.mobilecommerce.AppDriver.tap;
import static com.norrinex.mobilecommerce.AppDriver.texts;
import static com.norrinex.mobilecommerce.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.vitrinapro.prilalix.apolloracing.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductAndCartTest {

    /**
     * Built in setUp and stopped in tearDown, so each test gets its own driver and server data.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The grid fills only after the store data arrives, and the tests tap products by their
     * visible names, so it waits until the first product's name shows before handing the screen
     * back.
     */
    private HomeActivityBusiness grid() {
        HomeActivityBusiness home = app.home();
        waitFor(() -> texts(home).contains("Capacete Apollo GT"));
        return home;
    }

    /**
     * Taps the product by name, takes the activity the home screen started, and waits for the
     * options title so the product's data is on screen before callers assert on it.
     */
    private ProductActivity product(HomeActivityBusiness home, String name) {
        tap(home, name);
        ProductActivity product = follow(home);
        waitFor(() -> texts(product).contains("Escolher modelo"));
        return product;
    }

    /**
     * The + or − (index 1 or 0 of the controls) of the variation in the options panel.
     */
    private static void press(ProductActivity product, String variation, boolean more) {
        // The label found by text must sit directly inside the row that holds both controls, since
        // only its immediate parent is searched for the + or − view.
        ExpandableListView list = product.findViewById(R.id.view_product_options_expandable_list_view);
        View row = (View) AppDriver.withText(list, variation).getParent();
        row.findViewById(more ? R.id.view_product_option_item_more : R.id.view_product_option_item_less).performClick();
    }

    /**
     * Gives "hidden" when the badge is not visible, so an empty cart can be told apart from a
     * badge that shows a count.
     */
    private static String badge() {
        TextView badge = HelperActionBars.getActionBarBadge();
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "hidden";
    }

    /**
     * The GT has an old price of R$ 899.90 beside its price of R$ 749.90 and two images; after a
     * pause and resume it must still have two.
     */
    @Test
    public void productPageShowsPricesImagesAndDescriptionPanels() throws Exception {
        HomeActivityBusiness home = grid();
        ProductActivity gt = product(home, "Capacete Apollo GT");
        TextView old = gt.findViewById(R.id.activity_product_layout_product_price_old);
        assertEquals("R$ 899.90", old.getText().toString());
        // Paint flags form a bit set, so the strike-through bit is tested by masking; other flags
        // may be set as well.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(texts(gt).contains("R$ 749.90"));
        assertEquals(2, ((ViewGroup) gt.findViewById(R.id.activity_product_layout_product_images_container)).getChildCount());
        // Back from another screen, the page is built again, not added to.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(gt);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(gt);
        // The sleep and the idle give any work queued by the resume time to run and add its views
        // before the images are counted again.
        Thread.sleep(500);
        idle(1000);
        assertEquals(2, ((ViewGroup) gt.findViewById(R.id.activity_product_layout_product_images_container)).getChildCount());
        // The GT's description shows as text on the page. The first back press must leave the page
        // open with its options panel GONE, and frames advances 400 ms of drawing so any closing
        // animation ends before that check.
        gt.findViewById(R.id.activity_product_layout_description).performClick();
        waitFor(() -> texts(gt).contains("Capacete integral em fibra, com viseira antirrisco."));
        gt.onBackPressed();
        frames(gt, 400);
        assertEquals(View.GONE, gt.findViewById(R.id.activity_product_layout_options).getVisibility());

        // The second back press leaves the GT page, so the home grid is in front again for the
        // next product.
        gt.onBackPressed();
        ProductActivity cross = product(home, "Capacete Apollo Cross");
        cross.findViewById(R.id.activity_product_layout_description).performClick();
        // Unlike the GT's, the Cross description opens in a WebView. The wait polls until that
        // view exists, and then the HTML handed to loadDataWithBaseURL must keep its bold markup.
        waitFor(() -> cross.findViewById(R.id.activity_web_view_browser) != null);
        assertTrue(shadowOf((WebView) cross.findViewById(R.id.activity_web_view_browser)).getLastLoadDataWithBaseURL().data.contains("<b>off-road</b>"));

        ProductActivity touring = product(home, "Jaqueta Têxtil Touring");
        // The Touring jacket has a single image, so the container's child count follows each
        // product's own data.
        assertEquals(1, ((ViewGroup) touring.findViewById(R.id.activity_product_layout_product_images_container)).getChildCount());
        assertTrue(texts(touring).contains("R$ 799.90"));
    }

    @Test
    public void optionsAddChosenQuantitiesToTheCartAndTheBadgeCountsThem() {
        HomeActivityBusiness home = grid();
        assertEquals("hidden", badge());
        ProductActivity gt = product(home, "Capacete Apollo GT");
        gt.findViewById(R.id.activity_product_layout_continue).performClick();
        // Continue opens the options list; waiting for "58" ensures the variation rows exist
        // before any + or − is pressed.
        waitFor(() -> texts(gt).contains("58"));

        gt.findViewById(R.id.view_product_options_continue_title).performClick();
        // Continuing while every quantity is zero is refused with this toast, and nothing is
        // added.
        assertEquals("Escolha a quantidade de ao menos um modelo", ShadowToast.getTextOfLatestToast());
        press(gt, "56", false);
        press(gt, "58", true);
        press(gt, "58", true);
        press(gt, "60", true);
        gt.findViewById(R.id.view_product_options_continue_title).performClick();
        // The badge counts units: two of 58 plus one of 60 gives 3. This holds only if the − on
        // 56, pressed at zero, left it at zero.
        waitFor(() -> "Produto adicionado com sucesso".equals(ShadowToast.getTextOfLatestToast()) && "3".equals(badge()));
    }

    /**
     * Adds one GT in size 56 and one in size 60 at R$ 749.90 each, so the cart opens with a total
     * of 2 × 749.90 = R$ 1499.80.
     */
    private CartActivity cartWithGt(HomeActivityBusiness home) {
        ProductActivity gt = product(home, "Capacete Apollo GT");
        gt.findViewById(R.id.activity_product_layout_continue).performClick();
        waitFor(() -> texts(gt).contains("56"));
        press(gt, "56", true);
        press(gt, "60", true);
        gt.findViewById(R.id.view_product_options_continue_title).performClick();
        // Either count is accepted, so this only waits until the add shows on the badge before the
        // cart is opened.
        waitFor(() -> "1".equals(badge()) || "2".equals(badge()));
        // The action bar's right button opens the cart; follow returns the CartActivity that the
        // home screen started.
        home.findViewById(R.id.action_bar_right_button_content).performClick();
        CartActivity cart = follow(home);
        waitFor(() -> texts(cart).contains("Total: R$ 1499.80"));
        return cart;
    }

    /**
     * Climbs from the view holding the line's text up to the first ancestor that contains the
     * control, so the tap hits that line's button and not the same button on another line.
     */
    private static void tapInLine(Activity cart, String line, int control) {
        View row = AppDriver.withText(cart.getWindow().getDecorView(), line);
        while (row.findViewById(control) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(control).performClick();
    }

    /**
     * Starting from one of 56 and one of 60: + on 56 gives 2 and then 3, for totals of 2249.70 and
     * 2999.60. A third + keeps 56 at 3 and − keeps 60 at 1, so the total stays 4 × 749.90 =
     * 2999.60.
     */
    @Test
    public void cartKeepsQuantitiesWithinStockAndDeletesLines() {
        CartActivity cart = cartWithGt(grid());
        assertTrue(texts(cart).contains("Capacete Apollo GT 56"));
        tapInLine(cart, "Capacete Apollo GT 56", R.id.view_cart_item_more);
        waitFor(() -> texts(cart).contains("Total: R$ 2249.70"));
        tapInLine(cart, "Capacete Apollo GT 56", R.id.view_cart_item_more);
        waitFor(() -> texts(cart).contains("Total: R$ 2999.60"));
        tapInLine(cart, "Capacete Apollo GT 56", R.id.view_cart_item_more);
        tapInLine(cart, "Capacete Apollo GT 60", R.id.view_cart_item_less);
        AppDriver.idle(500);
        assertTrue(texts(cart).containsAll(Arrays.asList("3", "1", "Total: R$ 2999.60")));

        // Deleting the 56 line leaves only the 60 line at 749.90; deleting that one as well
        // empties the cart and shows its empty message.
        tapInLine(cart, "Capacete Apollo GT 56", R.id.view_cart_item_delete);
        waitFor(() -> texts(cart).contains("Total: R$ 749.90"));
        tapInLine(cart, "Capacete Apollo GT 60", R.id.view_cart_item_delete);
        waitFor(() -> texts(cart).contains("Seu carrinho está vazio"));
    }

    @Test
    public void checkoutOpensTheOrderPageWithTheStoreCookie() throws Exception {
        CartActivity cart = cartWithGt(grid());
        tap(cart, "Finalizar compra");
        WebViewCheckoutActivity checkout = follow(cart);
        // The checkout WebView's last loaded URL is fetched again here, sending the cookie
        // CookieManager holds for it, so the server can tie the request to this cart.
        String url = shadowOf((WebView) checkout.findViewById(R.id.activity_web_view_browser)).getLastLoadedUrl();

        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream input = page.getInputStream()) {
            String html = new String(input.readAllBytes(), StandardCharsets.UTF_8);
            // The page's HTML is the failure message, so a failed match prints what was actually
            // served.
            assertTrue(html, html.contains("1 x Capacete Apollo GT 56 - 749.90") && html.contains("Total: 1499.80"));
        }
    }

    @Test
    public void carouselPagesFromTheTappedProductAndLoadsTheNextPage() throws Exception {
        // The view type is set before the home screen opens, so that store data selects the
        // carousel for product taps.
        app.server.data().getJSONObject("store").put("product_view_type", "CAROUSSEL");
        HomeActivityBusiness home = grid();
        tap(home, "Jaqueta de Couro Classic");
        ProductsCarouselActivity carousel = follow(home);
        // "4 / 6" shows that the carousel starts at the tapped product, the fourth of the six on
        // the first page.
        assertTrue(texts(carousel).contains("4 / 6"));

        // The two taps move from the fourth product to the sixth, the last one loaded; the count
        // then becomes 12 once the next page comes in.
        tap(carousel, "›");
        tap(carousel, "›");
        waitFor(() -> texts(carousel).contains("6 / 12"));
        // One more › moves to the seventh product, the first one on the second page.
        tap(carousel, "›");
        assertTrue(texts(carousel).contains("Jaqueta Têxtil Ventilada"));
        tap(carousel, "Jaqueta Têxtil Ventilada");
        assertTrue(follow(carousel) instanceof ProductActivity);
    }
}
