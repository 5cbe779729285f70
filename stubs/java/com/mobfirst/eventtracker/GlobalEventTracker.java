/*
 * Stand-in for the maker's analytics service, which is not rebuilt: it logs each event it is told
 * and sends nothing anywhere.
 */
package com.mobfirst.eventtracker;

import android.app.Activity;
import android.util.Log;

import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Product;
import com.vitrina.plataformmodels.ProductCart;

public class GlobalEventTracker {

    private static final String TAG = "EventTracker";
    private static GlobalEventTracker instance;

    public static synchronized GlobalEventTracker getInstance() {
        if (instance == null) {
            instance = new GlobalEventTracker();
        }
        return instance;
    }

    void log(String event) {
        Log.i(TAG, event);
    }

    public void appActivated(Activity context) {
        log("app activated");
    }

    public void categoryView(Activity context, Category category) {
        log("category view: " + category.getId() + " " + category.getName());
    }

    public void productSearch(Activity context, String search) {
        log("product search: " + search);
    }

    public void productView(Activity context, Product product) {
        log("product view: " + product.getId() + " " + product.getName());
    }

    public void productAddedToCart(Activity context, ProductCart product) {
        log("product added to cart: " + product.getId() + " x" + product.getQuantity());
    }
}
