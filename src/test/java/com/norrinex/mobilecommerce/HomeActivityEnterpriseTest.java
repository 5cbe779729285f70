/*
 * Drives the enterprise home screen. setUp switches the store's model on the local server to
 * ENTERPRISE, adds six extra categories and a third category level, and only then runs the
 * launcher and waits for the category list. Tests cover the sliding menu, the left menu's
 * sub-menus and its choice between dialing and calling, scrolling under the search bar, search,
 * and the category child screen's in-place drilling. Views are found by id and driven by taps on
 * their shown texts, with frames and idle advancing the main looper through animations.
 */
package com.norrinex.mobilecommerce;

import static com.norrinex.mobilecommerce.AppDriver.follow;
import static com.norrinex.mobilecommerce.AppDriver.frames;
import static com.norrinex.mobilecommerce.AppDriver.idle;
import static com.norrinex.mobilecommerce.AppDriver.scrolled;
import static com.norrinex.mobilecommerce.AppDriver.tap;
import static com.norrinex.mobilecommerce.AppDriver.texts;
import static com.norrinex.mobilecommerce.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norrinex.mobilecommerce.ViewCustom.MenuAnimation;
import com.vitrina.plataformmodels.Category;
import com.vitrinapro.prilalix.apolloracing.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityEnterpriseTest {

    private AppDriver app;
    private HomeActivityEnterprise home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Data must change before app.home(), since the launcher reads the store and categories as
        // it starts.
        app.server.data().getJSONObject("store").put("model", "ENTERPRISE");
        JSONArray categories = app.server.data().getJSONArray("categories");
        for (int count = 1; count <= 6; count++) {
            // Ids run "51" to "56" ("5" + 1 gives "51"), and the extra rows make the explore list
            // long enough to scroll.
            categories.put(new JSONObject().put("id", "5" + count).put("name", "Oficina " + count));
        }
        // Couro gets a level of its own, so that the category child screen goes three levels down.
        categories.getJSONObject(0).getJSONArray("children").getJSONObject(1).getJSONArray("children").getJSONObject(0)
                .put("children", new JSONArray().put(new JSONObject().put("id", "15").put("name", "Vintage")));
        home = app.home();
        waitFor(() -> texts(home).contains("MOTOS"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private MenuAnimation menu() {
        return home.findViewById(R.id.menuAnimation);
    }

    private void touchContent() {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (300, 200) on the menu view make a tap on the content beside the
        // open menu, which closes it.
        menu().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        menu().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 200, 0));
    }

    private String rows(int layout) {
        // The list's string form lets one assertEquals check both the texts and their order.
        return texts(home.findViewById(layout)).toString();
    }

    @Test
    public void menuOpensByItsButtonAndClosesByTouchOrBack() {
        home.findViewById(R.id.action_bar_left_button).performClick();
        assertTrue(menu().isOpen());
        // Opening the menu hides the action bar; closing it brings the bar back.
        assertFalse(home.getActionBar().isShowing());
        touchContent();
        frames(home, 400);
        assertFalse(menu().isOpen());
        assertTrue(home.getActionBar().isShowing());

        home.openMenu(null);
        // Back closes an open menu rather than finishing the activity.
        home.onBackPressed();
        assertFalse(menu().isOpen());
        assertFalse(home.isFinishing());
    }

    @Test
    public void leftMenuOpensItsSubMenusAndComesBack() throws Exception {
        home.openMenu(null);
        assertEquals("[Explorar, Social, Vídeos, Lojas, Contato]", rows(R.id.view_left_menu_parent_content));

        tap(home, "Social");
        // A sub-menu's header heads the list it opens; tapping the header again returns to the top
        // list.
        assertEquals("[Social, Instagram, Facebook, Twitter]", rows(R.id.view_left_menu_parent_content));
        tap(home, "Social");
        tap(home, "Lojas");
        // Store rows are upper-cased, with a line break between the street and the postal line.
        assertTrue(rows(R.id.view_left_menu_parent_content).startsWith("[Lojas, SÃO PAULO, AVENIDA PAULISTA, 1000, LOJA 12\nCEP 01310-100, SÃO PAULO - SP, RIO DE JANEIRO"));
        tap(home, "Lojas");

        ComponentName dialer = new ComponentName("device.app", "device.app.Dialer");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter calls = new IntentFilter(Intent.ACTION_CALL);
        calls.addAction(Intent.ACTION_DIAL);
        calls.addDataScheme("tel");
        // The dialer answers both ACTION_CALL and ACTION_DIAL on tel:, so either intent the app
        // picks can resolve.
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(dialer, calls);
        tap(home, "Contato");
        assertEquals("[Contato, ATENDIMENTO, CONTATO@APOLLORACING.COM.BR, LOJA SÃO PAULO, 1155550101]", rows(R.id.view_left_menu_parent_content));
        // The dialer until the user lets the app place calls, then the call itself.
        tap(home, "1155550101");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:1155550101", dial.getAction() + " " + dial.getDataString());
        // Once CALL_PHONE is granted, the same row places the call directly.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(home, "1155550101");
        assertEquals(Intent.ACTION_CALL, shadowOf(home).getNextStartedActivity().getAction());
        tap(home, "Contato");
        assertEquals("[Explorar, Social, Vídeos, Lojas, Contato]", rows(R.id.view_left_menu_parent_content));
    }

    @Test
    public void exploreScrollsUnderASearchBarAndOpensLeavesAsGrids() throws Exception {
        LinearLayout list = home.findViewById(R.id.view_categories_menu_content);
        // Waits until the second row's image has loaded, so the list has its full height before it
        // is scrolled 200 px.
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.view_category_children_image)).getDrawable() != null);
        ScrollView scroll = (ScrollView) list.getParent();
        scroll.scrollTo(0, 200);
        // scrollTo alone does not notify the tree's scroll listeners; scrolled does, and the
        // screen reacts by hiding the action bar and showing its search bar.
        scrolled(scroll);
        assertFalse(home.getActionBar().isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_shopping_actionbar_search).getVisibility());

        tap(home, "ACESSÓRIOS");
        // ACESSÓRIOS has no children, so tapping it starts a product grid instead of the child
        // screen.
        ProductGridActivity grid = follow(home);
        waitFor(() -> texts(grid).contains("Luva Apollo Pro"));
    }

    @Test
    public void searchBarEnterOpensTheSearchGridAndIgnoresAnEmptyText() {
        EditText search = home.findViewById(R.id.action_bar_search_edit_text);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter on empty text starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        search.setText("capacete");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ProductGridActivity grid = follow(home);
        waitFor(() -> texts(grid).contains("Capacete Apollo City"));
        // The grid's heading is the search text upper-cased.
        assertTrue(texts(grid).contains("CAPACETE"));
    }

    private static String children(CategoryChildActivity child) {
        // The bullet rows between entries are dropped so the comparison lists only the names.
        return texts(child.findViewById(R.id.view_category_layout_itens)).toString().replace("●, ", "").replace(", ●", "");
    }

    @Test
    public void categoryChildScreenOpensRowsInPlaceCutsBackAndLeaves() {
        // The MOTOS row starts 176 px down the 470 px screen: scrolled partly above its top.
        ((ScrollView) home.findViewById(R.id.view_categories_menu_content).getParent()).scrollTo(0, 230);
        tap(home, "MOTOS");
        CategoryChildActivity child = follow(home);
        assertEquals("[MOTOS - TODOS OS PRODUTOS, CAPACETES, JAQUETAS]", children(child));

        tap(child, "JAQUETAS");
        // Each tap is followed by looper time so the rows' animation ends before the list is read.
        idle(700);
        tap(child, "JAQUETAS");
        idle(2000);
        // An opened row heads the list, then its all-products row and its children; a deeper row
        // adds itself under its parent, and tapping the parent cuts back to it.
        assertEquals("[JAQUETAS, JAQUETAS - TODOS OS PRODUTOS, COURO, TÊXTIL]", children(child));
        tap(child, "COURO");
        idle(2000);
        assertEquals("[JAQUETAS, COURO, COURO - TODOS OS PRODUTOS, VINTAGE]", children(child));
        tap(child, "JAQUETAS");
        idle(2000);
        assertEquals("[JAQUETAS, JAQUETAS - TODOS OS PRODUTOS, COURO, TÊXTIL]", children(child));

        tap(child, "TÊXTIL");
        // A leaf opens a grid with the Category as an extra keyed by the class's toString; its
        // name keeps its original case while the row showed it upper-cased.
        assertEquals("Têxtil", ((Category) follow(child).getIntent().getSerializableExtra(Category.class.toString())).getName());
        tap(child, "Carrinho");
        assertTrue(follow(child) instanceof CartActivity);
        child.findViewById(R.id.view_category_image).performClick();
        // Tapping the category image finishes the child screen.
        assertTrue(child.isFinishing());
    }
}
