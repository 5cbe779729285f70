/*
 * Loads media in three requests on HttpConnection's background thread: the user search by name,
 * that user's recent media, then the tag's recent media. Both lists are mapped into TweetsModel
 * rows and joined, user first, then tag; any failed request or missing field fails the whole load
 * through the listener's onError.
 */
package com.norrinex.mobilecommerce.Network.Instagram;

import com.norrinex.mobilecommerce.Models.TweetsModel;
import com.norrinex.mobilecommerce.Network.HttpConnection;
import com.norrinex.mobilecommerce.Network.Twitter.TwitterConnection;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads the recent media of a user, found by name, and of a tag. Each medium becomes a feed row:
 * its image, its author and its caption.
 */
public class InstagramConnection {

    public static void getMedias(final String user, final String tag, TwitterConnection.ListTweetsLoad listener) {
        HttpConnection.load(new Callable<ArrayList<TweetsModel>>() {
            @Override
            public ArrayList<TweetsModel> call() throws Exception {
                // Takes the first search result; an empty data array throws, which ends the load
                // with onError.
                JSONObject found = new JSONObject(HttpConnection.request("GET", ConstantsApp.getInstagramUserByName(user), null, null)).getJSONArray("data").getJSONObject(0);
                ArrayList<TweetsModel> medias = getMedias(ConstantsApp.getInstagramUserMediaByUserId(found.getString("id")));
                medias.addAll(getMedias(ConstantsApp.getInstagramMediasUrlFromTag(tag)));
                return medias;
            }
        }, TwitterConnection.answerTo(listener));
    }

    private static ArrayList<TweetsModel> getMedias(String url) throws Exception {
        // Shared by both media requests; only the URL differs.
        JSONArray data = new JSONObject(HttpConnection.request("GET", url, null, null)).getJSONArray("data");
        ArrayList<TweetsModel> medias = new ArrayList<>();
        for (int count = 0; count < data.length(); count++) {
            JSONObject item = data.getJSONObject(count);
            TweetsModel media = new TweetsModel();
            media.setUserName(item.getJSONObject("user").getString("username"));
            // The id slot holds the medium's first tag with a leading #, e.g. #shoes, or an empty
            // string.
            media.setUserId(item.getJSONArray("tags").length() > 0 ? "#" + item.getJSONArray("tags").getString(0) : "");
            // A null caption becomes an empty string rather than throwing.
            media.setText(item.isNull("caption") ? "" : item.getJSONObject("caption").getString("text"));
            media.setUserImage(item.getJSONObject("images").getJSONObject("standard_resolution").getString("url"));
            medias.add(media);
        }
        return medias;
    }
}
