/*
 * Gives the app's screens one entry point to the store API. Most methods look up the API object
 * with ServiceApiMapper.getApi(context) and forward their arguments, and results arrive later
 * through the listener passed in. getProductsOfCategory chooses which product request to send from
 * the category id. updateProductsOnCart sends cart changes one at a time and reports once, after
 * the last one or at the first error.
 */
package com.norrinex.mobilecommerce.Utils;

import android.app.Activity;

import com.prilalix.ServiceApiMapper;
import com.vitrina.plataformmodels.Cart;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Enums.ProductViewType;
import com.vitrina.plataformmodels.Product;
import com.vitrina.plataformmodels.ProductCart;
import com.vitrina.plataformmodels.ProductCartChanged;
import com.vitrina.plataformmodels.interfaces.ConvertListObjectListener;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrina.plataformmodels.interfaces.ConvertResponseListener;
import com.vitrina.plataformmodels.interfaces.SendMessagesInterface;

import java.util.ArrayList;

public class PlatformConnection {
    public static void getStoreInformation(Activity context, ConvertObjectListener convertObjectListener) {
        ServiceApiMapper.getApi(context).getStoreInformation(convertObjectListener);
    }

    /**
     * Returned directly instead of through a listener, as are the product view type and the store
     * cookies.
     */
    public static String getPlatformCurrency(Activity context) {
        return ServiceApiMapper.getApi(context).getPlatformCurrency();
    }

    public static ProductViewType getProductViewType(Activity context){
        return ServiceApiMapper.getApi(context).getProductViewType();
    }

    public static void getCategories(Activity context, ConvertListObjectListener convertListObjectListener) {
        ServiceApiMapper.getApi(context).getCategories(convertListObjectListener);
    }

    public static void getCategoriesImage(Activity context, Category category, ConvertObjectListener convertObjectListener) {
        ServiceApiMapper.getApi(context).getCategoriesImage(category, convertObjectListener);
    }

    /**
     * page and numberOfProducts go to the API unchanged; the API decides how pages are counted.
     */
    public static void getAllProducts(Activity context, ConvertListObjectListener convertListObjectListener, int page, int numberOfProducts) {
        ServiceApiMapper.getApi(context).getAllProducts(convertListObjectListener, page, numberOfProducts);
    }

    public static void getProductByID(Activity context, Product product, ConvertObjectListener convertObjectListener) {
        ServiceApiMapper.getApi(context).getProductByID(product, convertObjectListener);
    }

    public static void getProductsByCategoryID(Activity context, Category category, ConvertListObjectListener convertListObjectListener, int page, int numberOfProducts) {
        ServiceApiMapper.getApi(context).getProductsByCategoryID(category, convertListObjectListener, page, numberOfProducts);
    }

    public static void getProductBySearch(Activity context, String search, ConvertListObjectListener convertListObjectListener, int page, int numberOfProducts) {
        ServiceApiMapper.getApi(context).getProductBySearch(search, convertListObjectListener, page, numberOfProducts);
    }

    /**
     * A page of the products a grid of this category shows: every product for DEFAULT_CATEGORY,
     * the search by the category's name for SEARCH_CATEGORY, the category's own otherwise.
     */
    public static void getProductsOfCategory(Activity context, Category category, ConvertListObjectListener convertListObjectListener, int page) {
        // The id must not be null. It is compared with DEFAULT_CATEGORY first, then
        // SEARCH_CATEGORY. Each branch asks for NUMBER_OF_PRODUCTS_REQUEST items per page.
        if (category.getId().equals(ConstantsApp.DEFAULT_CATEGORY)) {
            getAllProducts(context, convertListObjectListener, page, ConstantsApp.NUMBER_OF_PRODUCTS_REQUEST);
        } else if (category.getId().equals(ConstantsApp.SEARCH_CATEGORY)) {
            // For the search category, the category's name is sent as the search text.
            getProductBySearch(context, category.getName(), convertListObjectListener, page, ConstantsApp.NUMBER_OF_PRODUCTS_REQUEST);
        } else {
            getProductsByCategoryID(context, category, convertListObjectListener, page, ConstantsApp.NUMBER_OF_PRODUCTS_REQUEST);
        }
    }

    public static void getCart(Activity context, ConvertObjectListener convertObjectListener) {
        ServiceApiMapper.getApi(context).getCart(convertObjectListener);
    }

    /**
     * Starts the chain at index 0. An empty list reports success at once, without sending a
     * request.
     */
    public static void updateProductsOnCart(final Activity context, final ArrayList<ProductCartChanged> products, final ConvertResponseListener convertResponseListener) {
        updateProductOnCartByIndex(context, products, 0, convertResponseListener);

    }

    /**
     * Each successful update calls this again with index + 1, and success is reported once index
     * reaches the list size. For example, three changes send updates 0, 1 and 2, then report
     * success. The first failure stops the chain, and updates already sent stay applied.
     */
    private static void updateProductOnCartByIndex(final Activity contxt, final ArrayList<ProductCartChanged> products, final int index, final ConvertResponseListener convertResponseListener) {
        if (products.size() == index) {
            SendMessagesInterface.sendSuccessOnResponseListener(true, convertResponseListener);
        } else {
            final ProductCartChanged product = products.get(index);
            // The new quantity is sent as text, so 3 becomes "3".
            ServiceApiMapper.getApi(contxt).updateProductOnCart(product, String.valueOf(product.getNewQuantity()), new ConvertResponseListener() {
                @Override
                public void onConnectionError(String errorMessage) {
                    // Connection failures are reported to the caller as conversion errors carrying
                    // the same message.
                    SendMessagesInterface.sendConversionErrorOnResponseListener(null, null, null, null, errorMessage, convertResponseListener, false);
                }

                @Override
                public void onConversionSuccess() {
                    updateProductOnCartByIndex(contxt, products, index + 1, convertResponseListener);
                }

                @Override
                public void onConversionError(String errorMessage) {
                    SendMessagesInterface.sendConversionErrorOnResponseListener(null, null, null, null, errorMessage, convertResponseListener, false);
                }

            });
        }
    }

    /**
     * Sends the whole list in a single request, unlike updateProductsOnCart.
     */
    public static void insertProductsOnCart(final Activity context, final ArrayList<ProductCart> products, final ConvertResponseListener convertResponseListener) {
        ServiceApiMapper.getApi(context).insertProductsOnCart(products, convertResponseListener);
    }

    /**
     * Removes the single ProductCart that is passed in.
     */
    public static void deleteProductsFromCart(final Activity context, final ProductCart productCart, ConvertResponseListener convertResponseListener) {
        ServiceApiMapper.getApi(context).deleteProductFromCart(productCart, convertResponseListener);
    }

    public static void confirmCheckoutWithCart(Activity context, Cart cart, ConvertObjectListener convertObjectListener) {
        ServiceApiMapper.getApi(context).confirmCheckoutWithCart(cart, convertObjectListener);
    }

    public static ArrayList<Object> getStoreCookies(Activity context) {
        return ServiceApiMapper.getApi(context).getStoreCookies();
    }

}
