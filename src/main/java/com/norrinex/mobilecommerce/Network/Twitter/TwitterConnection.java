/*
 * Loads a user's timeline in two requests on HttpConnection's background thread: a
 * client-credentials token request authenticated with the consumer key, then the timeline read
 * with that bearer token. Each tweet becomes a TweetsModel with its author and link spans.
 * answerTo adapts a ListTweetsLoad to HttpConnection.Answer; the Facebook and Instagram loaders
 * reuse it, so all three feeds answer the same listener type on the main thread.
 */
package com.norrinex.mobilecommerce.Network.Twitter;

import android.util.Base64;

import com.norrinex.mobilecommerce.Models.TweetsModel;
import com.norrinex.mobilecommerce.Models.TweetsUrls;
import com.norrinex.mobilecommerce.Network.HttpConnection;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads a user's timeline with an application token asked for with the app's consumer key.
 */
public class TwitterConnection {

    /**
     * Receives either the rows or the failure's message, on the main thread.
     */
    public interface ListTweetsLoad {
        void onlistLoad(ArrayList<TweetsModel> tweets);

        void onError(String message);
    }

    public static void getAllTwittersFromHomeTimeLine(final String user, final ListTweetsLoad listener) {
        HttpConnection.load(new Callable<ArrayList<TweetsModel>>() {
            @Override
            public ArrayList<TweetsModel> call() throws Exception {
                return getTweets(user);
            }
        }, answerTo(listener));
    }

    /**
     * Hands a feed's rows, or its failure, to the fragment that lists them.
     */
    public static HttpConnection.Answer<ArrayList<TweetsModel>> answerTo(final ListTweetsLoad listener) {
        return new HttpConnection.Answer<ArrayList<TweetsModel>>() {
            @Override
            public void onAnswer(ArrayList<TweetsModel> tweets) {
                listener.onlistLoad(tweets);
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        };
    }

    private static ArrayList<TweetsModel> getTweets(String user) throws Exception {
        // The consumer key string is Base64-encoded without line breaks into a Basic header; a
        // wrapped encoding would break the header.
        String credentials = "Basic " + Base64.encodeToString(ConstantsApp.TWITTER_CONSUMER_KEY.getBytes("UTF-8"), Base64.NO_WRAP);
        JSONObject token = new JSONObject(HttpConnection.request("POST", ConstantsApp.getTwitterAuthURL(), credentials, "grant_type=client_credentials"));

        // The timeline answer is a bare JSON array, unlike the token answer's object.
        JSONArray timeline = new JSONArray(HttpConnection.request("GET", ConstantsApp.getTwitterURLTimeLine(user), "Bearer " + token.getString("access_token"), null));
        ArrayList<TweetsModel> tweets = new ArrayList<>();
        for (int count = 0; count < timeline.length(); count++) {
            JSONObject item = timeline.getJSONObject(count);
            JSONObject author = item.getJSONObject("user");
            TweetsModel tweet = new TweetsModel();
            tweet.setText(item.getString("text"));
            tweet.setUserName(author.getString("name"));
            // The screen name gets a leading @, e.g. @store.
            tweet.setUserId("@" + author.getString("screen_name"));
            tweet.setUserImage(author.optString("profile_image_url", null));
            JSONArray urls = item.getJSONObject("entities").getJSONArray("urls");
            for (int index = 0; index < urls.length(); index++) {
                JSONObject url = urls.getJSONObject(index);
                // indices holds the link's start and end character offsets in the text, e.g. [10,
                // 33], kept with the expanded URL.
                JSONArray indices = url.getJSONArray("indices");
                tweet.getUrls().add(new TweetsUrls(url.getString("expanded_url"), indices.getInt(0), indices.getInt(1)));
            }
            tweets.add(tweet);
        }
        return tweets;
    }
}
