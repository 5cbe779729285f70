/*
 * Calls ServiceApiMapper, the app's API layer, against the AppDriver's server. Every result goes
 * to a Listener that writes it into the one-slot result array. answer() waits for that slot, hands
 * it back and clears it, so each call must be made and answered before the next one starts. Tests
 * cover MainActivity's start-up log, product paging, search, lookup by id, category images, and
 * errors for a refused token or an unreadable store.
 */
package com.prilalix;

import static com.norrinex.mobilecommerce.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.norrinex.mobilecommerce.AppDriver;
import com.prilalix.models.PrilaLixVariation;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Product;
import com.vitrina.plataformmodels.interfaces.ConvertListObjectListener;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServiceApiMapperTest {

    private AppDriver app;
    private Activity context;
    /**
     * The one slot that Listener writes and answer() reads; null means no answer yet.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Each answer lands in result: the object or list, or "conversion: " or "connection: " and the
     * error.
     */
    private class Listener implements ConvertObjectListener, ConvertListObjectListener {
        @Override
        public void onConversionSuccess(Object object) {
            // A successful null is stored as the string "null", so it can be told apart from no
            // answer, which would keep answer() waiting.
            result[0] = object == null ? "null" : object;
        }

        @Override
        public void onConversionSuccess(ArrayList<?> objects) {
            result[0] = objects;
        }

        @Override
        public void onConversionError(String errorMessage) {
            result[0] = "conversion: " + errorMessage;
        }

        @Override
        public void onConnectionError(String errorMessage) {
            result[0] = "connection: " + errorMessage;
        }
    }

    /**
     * The slot is cleared after reading, so the next call's answer cannot be mistaken for this
     * one.
     */
    private Object answer() {
        waitFor(() -> result[0] != null);
        Object answer = result[0];
        result[0] = null;
        return answer;
    }

    private String names(Object products) {
        StringBuilder names = new StringBuilder();
        for (Object product : (ArrayList<?>) products) {
            names.append(((Product) product).getName()).append(";");
        }
        return names.toString();
    }

    @Test
    public void mainActivityLogsTheFirstProductsAfterTheStore() {
        // Starting MainActivity loads the store and then logs its first products under the "APP"
        // tag; the first entry is a list's text of Product objects.
        Robolectric.buildActivity(MainActivity.class).setup();

        waitFor(() -> !ShadowLog.getLogsForTag("APP").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("APP").get(0).msg.startsWith("[com.vitrina.plataformmodels.Product"));
        assertEquals("R$", ServiceApiMapper.getApi(context).getPlatformCurrency());
    }

    @Test
    public void pagesProductsOfACategoryAndItsSubcategories() {
        Category motos = new Category();
        motos.setId("10");
        ServiceApiMapper api = ServiceApiMapper.getApi(context);

        // At 6 per page, category 10's first page holds six products and its second only the
        // seventh. Page 3 of all products holds 4, that is items 13 to 16.
        api.getProductsByCategoryID(motos, new Listener(), 1, 6);
        assertEquals("Capacete Apollo GT;Capacete Apollo Cross;Capacete Apollo City;Jaqueta de Couro Classic;Jaqueta de Couro Racing;Jaqueta Têxtil Touring;", names(answer()));
        api.getProductsByCategoryID(motos, new Listener(), 2, 6);
        assertEquals("Jaqueta Têxtil Ventilada;", names(answer()));
        api.getAllProducts(new Listener(), 3, 6);
        assertEquals(4, ((ArrayList<?>) answer()).size());
    }

    @Test
    public void searchesByNameAndFindsAProductById() {
        ServiceApiMapper api = ServiceApiMapper.getApi(context);
        api.getProductBySearch("boné", new Listener(), 1, 6);
        assertEquals("Boné Apollo;Boné Trucker;", names(answer()));

        Product wanted = new Product();
        wanted.setId("105");
        // Only the id is filled in; the answer carries the full product, with its special price,
        // variations and images.
        api.getProductByID(wanted, new Listener());
        Product product = (Product) answer();
        assertEquals("1299.90", product.getSpecialPrice());
        // Variations come back as PrilaLixVariation, so stock is read through a cast; the second
        // variation has 4.
        assertEquals(4, ((PrilaLixVariation) product.getOption().getVariations().get(1)).getStock());
        assertTrue(product.getImages().get(0).endsWith("/images/product-5-0.png"));
    }

    @Test
    public void answersCategoryImagesOrNull() {
        Category motos = new Category();
        motos.setId("10");
        ServiceApiMapper.getApi(context).getCategoriesImage(motos, new Listener());
        assertTrue(((String) answer()).endsWith("/images/cat-motos.png"));

        // Category 14 has no image, so the success callback gets null, which the Listener stores
        // as "null".
        motos.setId("14");
        ServiceApiMapper.getApi(context).getCategoriesImage(motos, new Listener());
        assertEquals("null", answer());
    }

    @Test
    public void refusedTokenAndUnreadableAnswersAreErrors() throws Exception {
        // A server token that differs from the app's gives HTTP 401, reported as a connection
        // error. Once the token is restored, an unknown store model is reported as a conversion
        // error.
        app.server.data().put("token", "another-token");
        ServiceApiMapper.getApi(context).getCategories(new Listener());
        assertTrue(((String) answer()).startsWith("connection: HTTP 401"));

        app.server.data().put("token", "apollo-racing-token");
        app.server.data().getJSONObject("store").put("model", "UNKNOWN");
        ServiceApiMapper.getApi(context).getStoreInformation(new Listener());
        assertTrue(((String) answer()).startsWith("conversion: "));
    }
}
