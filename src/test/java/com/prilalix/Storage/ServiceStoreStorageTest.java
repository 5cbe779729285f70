/*
 * Checks the cart kept by the ServiceStoreStorage singleton. line() builds a cart line with one
 * stock-managed variation. Saved lines come back keyed by their variation id rather than their
 * product id, and named as the product name plus the variation value. Both tests read the stored
 * cart back through saved(), which looks a line up by that key.
 */
package com.prilalix.Storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prilalix.models.PrilaLixVariation;
import com.vitrina.plataformmodels.Option;
import com.vitrina.plataformmodels.ProductCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServiceStoreStorageTest {

    private final Activity context = Robolectric.buildActivity(Activity.class).get();
    private final ServiceStoreStorage storage = ServiceStoreStorage.getInstance();

    /**
     * Every line has the name "Capacete", price 10.00 and variation value "M", so each stored name
     * is expected as "Capacete M".
     */
    private static ProductCart line(String productId, String variationId, int quantity, int stock) {
        ProductCart line = new ProductCart();
        line.setId(productId);
        line.setName("Capacete");
        line.setPrice("10.00");
        line.setQuantity(quantity);
        PrilaLixVariation variation = new PrilaLixVariation();
        variation.setId(variationId);
        variation.setValue("M");
        variation.setStockManagement(true);
        variation.setStock(stock);
        Option option = new Option();
        option.addVariations(variation);
        line.setOption(option);
        return line;
    }

    /**
     * Matches getId() against a variation id such as "v1", because stored lines carry the
     * variation id as their id.
     */
    private ProductCart saved(String key) {
        for (ProductCart line : storage.getProductOnCart(context)) {
            if (line.getId().equals(key)) {
                return line;
            }
        }
        throw new AssertionError("no line " + key);
    }

    @Test
    public void mergesLinesOfTheSameVariationAndKeepsOthersApart() {
        assertTrue(storage.saveProductsOnCart(context, new ArrayList<>(Arrays.asList(line("1", "v1", 2, 5), line("1", "v2", 1, 5)))));
        // Saving v1 again with 3 adds to its 2 for a total of 5, while v2 stays a line of its own,
        // so the cart holds two lines. The stock of 5 is kept.
        assertTrue(storage.saveProductsOnCart(context, new ArrayList<>(Arrays.asList(line("1", "v1", 3, 5)))));

        assertEquals(2, storage.getProductOnCart(context).size());
        assertEquals(5, saved("v1").getQuantity());
        assertEquals("Capacete M", saved("v1").getName());
        assertEquals(5, ((PrilaLixVariation) saved("v1").getOption().getVariations().get(0)).getStock());
    }

    @Test
    public void updatesAndDeletesALineByItsKey() {
        storage.saveProductsOnCart(context, new ArrayList<>(Arrays.asList(line("1", "v1", 2, 5), line("2", "v2", 1, 5))));

        // The change carries only the key and a quantity. The update sets v1 from 2 to 4 and keeps
        // its name, and deleting by the same key removes only v1, leaving v2 at 1.
        ProductCart change = new ProductCart();
        change.setId("v1");
        change.setQuantity(4);
        assertTrue(storage.updateProductOnCart(context, change));
        assertEquals(4, saved("v1").getQuantity());
        assertEquals("Capacete M", saved("v1").getName());

        assertTrue(storage.deleteProductFromCart(context, change));
        assertEquals(1, storage.getProductOnCart(context).size());
        assertEquals(1, saved("v2").getQuantity());
    }
}
