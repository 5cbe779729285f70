/*
 * Read-only accessors for the current store's settings. Each one fetches the Store from the
 * ServiceStoreStorage singleton using the given activity and returns a single field of it.
 */
package com.norrinex.mobilecommerce.Resources;

import android.app.Activity;
import android.graphics.Color;

import com.prilalix.Storage.ServiceStoreStorage;
import com.vitrina.plataformmodels.Store;

public class StoreConfig {

    public static Store getStore(Activity contex) {
        return ServiceStoreStorage.getInstance().getStore(contex);
    }

    public static int getStoreColor(Activity context) {
        // Color.parseColor turns a value such as "#FF0000" into opaque red, and throws
        // IllegalArgumentException for a string it cannot parse.
        return Color.parseColor(ServiceStoreStorage.getInstance().getStore(context).getColor());
    }

    public static String getName(Activity context) {
        return ServiceStoreStorage.getInstance().getStore(context).getName();
    }

    /**
     * Returns the store's youtube field, which YouTubeVideosFragment passes to YouTubeConnection
     * as the channel identifier.
     */
    public static String getYouTubePlayListID(Activity context) {
        return ServiceStoreStorage.getInstance().getStore(context).getYoutube();
    }
    public static String getInstagramUser(Activity context) {
        return ServiceStoreStorage.getInstance().getStore(context).getInstagram();
    }

    public static String getInstagramTag(Activity context) {
        return ServiceStoreStorage.getInstance().getStore(context).getInstagramTag();
    }

    public static String getFacebookPage(Activity context) {
        return ServiceStoreStorage.getInstance().getStore(context).getFacebook();
    }

    public static String getTwitterUser(Activity context) {
        return ServiceStoreStorage.getInstance().getStore(context).getTwitter();
    }

}
