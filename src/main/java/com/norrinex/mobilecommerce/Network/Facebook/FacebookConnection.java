/*
 * Loads a page's posts in two requests on HttpConnection's background thread: first an application
 * token, then the page feed read with that token. The posts are mapped into TweetsModel rows, so
 * the same listener type as the Twitter feed takes them, and the result or failure reaches that
 * listener on the main thread.
 */
package com.norrinex.mobilecommerce.Network.Facebook;

import com.norrinex.mobilecommerce.Models.TweetsModel;
import com.norrinex.mobilecommerce.Network.HttpConnection;
import com.norrinex.mobilecommerce.Network.Twitter.TwitterConnection;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads a page's feed with an application token. Each post becomes a feed row: its author, its
 * date and its message.
 */
public class FacebookConnection {

    public static void getPageFeed(final String page, TwitterConnection.ListTweetsLoad listener) {
        HttpConnection.load(new Callable<ArrayList<TweetsModel>>() {
            @Override
            public ArrayList<TweetsModel> call() throws Exception {
                return getPosts(page);
            }
        }, TwitterConnection.answerTo(listener));
    }

    private static ArrayList<TweetsModel> getPosts(String page) throws Exception {
        // The token answer must carry access_token; without it getString throws and the listener
        // gets onError.
        String token = new JSONObject(HttpConnection.request("GET", ConstantsApp.getFacebookAuthUrl(), null, null)).getString("access_token");
        JSONArray feed = new JSONObject(HttpConnection.request("GET", ConstantsApp.getFacebookPageFeedURL(page, token), null, null)).getJSONArray("data");
        ArrayList<TweetsModel> posts = new ArrayList<>();
        for (int count = 0; count < feed.length(); count++) {
            JSONObject item = feed.getJSONObject(count);
            TweetsModel post = new TweetsModel();
            post.setUserName(item.getJSONObject("from").getString("name"));
            // The post's created_time is stored in the user id slot.
            post.setUserId(item.getString("created_time"));
            // A post without a message gets an empty string; without a picture the image stays
            // null.
            post.setText(item.optString("message"));
            post.setUserImage(item.optString("picture", null));
            posts.add(post);
        }
        return posts;
    }
}
