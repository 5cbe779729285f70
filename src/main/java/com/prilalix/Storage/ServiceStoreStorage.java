/*
 * Persists the current store and a shopping cart on the device. The store object goes to a
 * ServiceStorageStore database, while its token, API address and URL, a session cookie and the
 * cart live in one private SharedPreferences file. The cart is kept as a single JSON string, keyed
 * by each product's first variation id, or by the product id when there is none.
 * saveProductsOnCart merges into whatever cart is stored, so the update and delete methods clear
 * the stored cart first and then save the full edited list.
 */
package com.prilalix.Storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.prilalix.models.PrilaLixStore;
import com.prilalix.models.PrilaLixVariation;
import com.vitrina.plataformmodels.Option;
import com.vitrina.plataformmodels.ProductCart;
import com.vitrina.plataformmodels.Store;
import com.vitrina.plataformmodels.storage.ServiceStorageStore;
import com.vitrina.plataformmodels.storage.ServiceStoregeStoreModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStoreStorage extends ServiceStoregeStoreModel
{
    /**
     * Lazily creates the single instance in the inherited static model field and returns it cast
     * to this class.
     */
    public static ServiceStoreStorage getInstance()
    {
        if (model == null)
        {
            model = new ServiceStoreStorage();
        }

        return (ServiceStoreStorage) model;
    }

    @Override
    public Store getStore(Activity context)
    {
        // The URL on the returned store is always replaced by the one kept in preferences, which
        // is null until saveStore has run.
        Store store = ServiceStorageStore.getInstance(context, "DATA_BASE_NUVEM_SHOP_9175").getDefaultStore();
        store.setUrl(getPrilaLixURL(context));
        return store;
    }

    @Override
    public boolean saveStore(Activity context, Store store)
    {
        ServiceStorageStore.getInstance(context, "DATA_BASE_NUVEM_SHOP_9175").saveDefaultStore(store);
        // The default store is written before this cast. A store that is not a PrilaLixStore is
        // saved to the database, then throws here, leaving the preferences unchanged.
        PrilaLixStore prilaLixStore = (PrilaLixStore) store;
        // The three values go through one editor and are committed synchronously, so the returned
        // flag says whether all of them were written.
        SharedPreferences.Editor editor = context.getSharedPreferences("DATA_BASE_NUVEM_SHOP_CSTOM9175", Context.MODE_PRIVATE).edit();
        editor.putString("STORAGE_NUVEM_SHOP_TOKEN", prilaLixStore.getToken());
        editor.putString("STORAGE_NUVEM_SHOP_API", prilaLixStore.getPrilaLixUrl());
        editor.putString("STORAGE_NUVEM_SHOP_URL", prilaLixStore.getUrl());

        return editor.commit();
    }

    /**
     * Each getter here returns null when its key has never been saved.
     */
    public String getPrilaLixToken(Activity context)
    {
        SharedPreferences customConfig = context.getSharedPreferences("DATA_BASE_NUVEM_SHOP_CSTOM9175", Context.MODE_PRIVATE);
        return customConfig.getString("STORAGE_NUVEM_SHOP_TOKEN", null);
    }

    public String getPrilaLixAPI(Activity context)
    {
        SharedPreferences customConfig = context.getSharedPreferences("DATA_BASE_NUVEM_SHOP_CSTOM9175", Context.MODE_PRIVATE);
        return customConfig.getString("STORAGE_NUVEM_SHOP_API", null);
    }

    public String getPrilaLixURL(Activity context)
    {
        SharedPreferences customConfig = context.getSharedPreferences("DATA_BASE_NUVEM_SHOP_CSTOM9175", Context.MODE_PRIVATE);
        return customConfig.getString("STORAGE_NUVEM_SHOP_URL", null);
    }

    public String getSessionCookie(Activity context)
    {
        SharedPreferences customConfig = context.getSharedPreferences("DATA_BASE_NUVEM_SHOP_CSTOM9175", Context.MODE_PRIVATE);
        return customConfig.getString("STORAGE_NUVEM_SHOP_COOKIE", null);
    }

    public boolean saveSessionCookie(Activity context, String cookie)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("DATA_BASE_NUVEM_SHOP_CSTOM9175", Context.MODE_PRIVATE).edit();
        editor.putString("STORAGE_NUVEM_SHOP_COOKIE", cookie);
        return editor.commit();
    }


    /**
     * Merges the given products into the stored cart instead of replacing it. An incoming item
     * whose key matches a saved item's id adds its quantity to that item; any other item is
     * appended. For example, a stored "A" with quantity 2 plus an incoming "A" with quantity 3
     * leaves one "A" with quantity 5. Any exception is printed and the method returns false,
     * leaving the stored cart as it was.
     */
    public boolean saveProductsOnCart(Activity context, ArrayList<ProductCart> productsCart)
    {
        try
        {
            // A missing or unreadable stored cart starts the merge from an empty list.
            ArrayList<ProductCart> productsSaved = getProductOnCart(context);
            boolean toUpdate;

            for (ProductCart productCartToSave : productsCart)
            {
                toUpdate = false;

                for (ProductCart productCartSaved : productsSaved)
                {
                    String key;

                    // The key is the first variation id when one exists, the same value
                    // convertProductListOnString writes as "id", so reloaded items compare equal
                    // to freshly added ones.
                    if (productCartToSave.getOption() != null && productCartToSave.getOption().getVariations().size() > 0 && productCartToSave.getOption().getVariations().get(0).getId() != null)
                    {
                        key = productCartToSave.getOption().getVariations().get(0).getId();
                    } else
                    {
                        key = productCartToSave.getId();
                    }

                    if (key.equals(productCartSaved.getId()))
                    {
                        int quantity = productCartSaved.getQuantity() + productCartToSave.getQuantity();
                        productCartSaved.setQuantity(quantity);
                        toUpdate = true;
                        break;
                    }
                }

                if (!toUpdate)
                {
                    // Appended items join productsSaved, so two incoming products with the same
                    // key in one call also merge into one entry.
                    productsSaved.add(productCartToSave);
                }
            }

            SharedPreferences.Editor editor = context.getSharedPreferences("DATA_BASE_NUVEM_SHOP_CSTOM9175", Context.MODE_PRIVATE).edit();
            editor.putString("STORAGE_NUVEM_SHOP_CART", convertProductListOnString(productsSaved));
            return editor.commit();
        } catch (Exception error)
        {
            error.printStackTrace();
        }

        return false;
    }

    private String convertProductListOnString(ArrayList<ProductCart> productCarts) throws Exception
    {
        // Produces one JSON object that maps each key to its item's JSON encoded as a string, not
        // as a nested object, which is the shape the reader expects.
        JSONObject object = new JSONObject();
        for (ProductCart productCart : productCarts)
        {
            int quantity = productCart.getQuantity();

            String key;

            if (productCart.getOption() != null && productCart.getOption().getVariations().size() > 0 && productCart.getOption().getVariations().get(0).getId() != null)
            {
                key = productCart.getOption().getVariations().get(0).getId();
            } else
            {
                key = productCart.getId();
            }

            JSONObject objectToSave = new JSONObject();

            if (productCart.getImages() != null && productCart.getImages().size() > 0)
            {
                objectToSave.put("image", productCart.getImages().get(0));
            }

            if (productCart.getName() != null)
            {
                String name = productCart.getName();

                if (productCart.getOption() != null && productCart.getOption().getVariations().size() > 0 && productCart.getOption().getVariations().get(0).getValue() != null)
                {
                    // The stored name includes the variation value; the caller's product keeps
                    // its own name.
                    name = name + " " + productCart.getOption().getVariations().get(0).getValue();
                }

                objectToSave.put("name", name);
            }

            if (productCart.getPrice() != null || productCart.getSpecialPrice() != null)
            {
                // The special price is used whenever it is set; the regular price is used only
                // when there is no special price.
                objectToSave.put("price", productCart.getSpecialPrice() != null ? productCart.getSpecialPrice() : productCart.getPrice());
            }

            if (productCart.getOption() != null && productCart.getOption().getVariations().size() > 0)
            {
                // The first variation must be a PrilaLixVariation or a ClassCastException aborts
                // the whole save.
                PrilaLixVariation variation = (PrilaLixVariation) productCart.getOption().getVariations().get(0);
                // Stock is written only when stock management is on; the reader rebuilds the
                // variation only when both values are present.
                objectToSave.put("stockManagement", variation.isStockManagement());

                if (variation.isStockManagement())
                {
                    objectToSave.put("stock", variation.getStock());
                }
            }

            objectToSave.put("quantity", quantity);
            objectToSave.put("id", key);
            // If two products share a key, the later one replaces the earlier one in the object.
            object.put(key, objectToSave.toString());
        }

        return object.toString();
    }

    /**
     * Any read or parse failure is printed and yields an empty list, so a damaged cart reads as
     * empty and is overwritten by the next save.
     */
    public ArrayList<ProductCart> getProductOnCart(Activity context)
    {
        ArrayList<ProductCart> products;

        try
        {
            products = convertSerielizedItemOnProductsCart(context.getSharedPreferences("DATA_BASE_NUVEM_SHOP_CSTOM9175", Context.MODE_PRIVATE).getString("STORAGE_NUVEM_SHOP_CART", null));
        } catch (Exception e)
        {
            e.printStackTrace();
            products = new ArrayList<>();
        }

        return products;
    }

    private ArrayList<ProductCart> convertSerielizedItemOnProductsCart(String serielized) throws JSONException
    {
        ArrayList<ProductCart> productCarts = new ArrayList<>();

        // When no cart is stored, the result is an empty list.
        if (serielized != null)
        {
            JSONObject object = new JSONObject(serielized);

            for (Iterator<String> iterator = object.keys(); iterator.hasNext(); )
            {
                String key = iterator.next();

                // Only string values are read; entries of any other type are skipped.
                if (object.get(key).getClass().equals(String.class))
                {
                    JSONObject objectSaved = new JSONObject(object.getString(key));

                    ProductCart productCart = new ProductCart();

                    if (objectSaved.has("name"))
                    {
                        productCart.setName(objectSaved.getString("name"));
                    }

                    if (objectSaved.has("price"))
                    {
                        // getString also accepts a stored number and returns its text.
                        productCart.setPrice(objectSaved.getString("price"));
                    }

                    if (objectSaved.has("quantity"))
                    {
                        productCart.setQuantity(objectSaved.getInt("quantity"));
                    }

                    if (objectSaved.has("id"))
                    {
                        productCart.setId(objectSaved.getString("id"));
                    }

                    if (objectSaved.has("image"))
                    {
                        // Only the first image was written, so at most one image comes back.
                        productCart.addImages(objectSaved.getString("image"));
                    }

                    if (objectSaved.has("stockManagement"))
                    {
                        boolean stockManagement = objectSaved.getBoolean("stockManagement");

                        // A one-variation Option is rebuilt only for stock-managed items that have
                        // a stock value. That variation has no id, so a later save keys the item
                        // by its id, which already holds the original key.
                        if (stockManagement && objectSaved.has("stock"))
                        {
                            int stock = objectSaved.getInt("stock");

                            PrilaLixVariation variation = new PrilaLixVariation();
                            variation.setStockManagement(stockManagement);
                            variation.setStock(stock);
                            Option option = new Option();
                            option.setName(productCart.getName());
                            option.addVariations(variation);
                            productCart.setOption(option);
                        }
                    }

                    productCarts.add(productCart);
                }
            }
        }

        return productCarts;
    }

    /**
     * Replaces, rather than adds to, the quantity of the first saved item with the same id; if no
     * item matches, the cart is rewritten unchanged.
     */
    public boolean updateProductOnCart(Activity context, ProductCart product)
    {
        ArrayList<ProductCart> productsSaved = getProductOnCart(context);

        for (int count = 0; count < productsSaved.size(); count++)
        {
            ProductCart productCart = productsSaved.get(count);

            if (productCart.getId().equals(product.getId()))
            {
                productCart.setQuantity(product.getQuantity());
                break;
            }
        }

        // The stored cart must be cleared first because saveProductsOnCart merges into it: with
        // "A" stored at 2 and updated to 5, skipping this would save 7 instead of 5. The result of
        // the clear is not checked.
        deleteProductsFromCart(context);
        return saveProductsOnCart(context, productsSaved);
    }

    /**
     * Removes only the first saved item whose id matches, then rewrites the cart the same way as
     * updateProductOnCart, clearing it before saving so quantities are not doubled.
     */
    public boolean deleteProductFromCart(Activity context, ProductCart product)
    {
        ArrayList<ProductCart> productsSaved = getProductOnCart(context);
        int indexToRemove = -1;

        for (int count = 0; count < productsSaved.size(); count++)
        {
            ProductCart productCart = productsSaved.get(count);

            if (productCart.getId().equals(product.getId()))
            {
                indexToRemove = count;
                break;
            }
        }

        if (indexToRemove != -1)
        {
            productsSaved.remove(indexToRemove);
        }

        deleteProductsFromCart(context);
        return saveProductsOnCart(context, productsSaved);
    }

    /**
     * Removes only the cart entry; the store values and the session cookie in the same file are
     * kept.
     */
    public boolean deleteProductsFromCart(Activity context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("DATA_BASE_NUVEM_SHOP_CSTOM9175", Context.MODE_PRIVATE).edit();
        editor.remove("STORAGE_NUVEM_SHOP_CART");
        return editor.commit();
    }

}
