/*
 * Loads a channel's uploads in three requests on HttpConnection's background thread: the channel
 * lookup that yields its uploads playlist id, that playlist's items, then one batched details
 * request for all their ids. Rows are built from the items, and the details fill in duration and
 * view count by matching ids. The listener gets the list on the main thread, or onError with no
 * message when any request or field fails.
 */
package com.norrinex.mobilecommerce.Network.YouTube;

import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.norrinex.mobilecommerce.Network.HttpConnection;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Lists a channel's uploaded videos: the channel's uploads playlist, then its items, then those
 * videos' durations and views.
 */
public class YouTubeConnection {

    public interface ListVideosLoad {
        void onlistLoad(ArrayList<YouTubeVideoModel> videos);

        /**
         * Takes no message; the failure text from HttpConnection is dropped.
         */
        void onError();
    }

    public static void getAllVideosFromChannelIdentifier(final String identifier, final ListVideosLoad listener) {
        HttpConnection.load(new Callable<ArrayList<YouTubeVideoModel>>() {
            @Override
            public ArrayList<YouTubeVideoModel> call() throws Exception {
                return getVideos(identifier);
            }
        }, new HttpConnection.Answer<ArrayList<YouTubeVideoModel>>() {
            @Override
            public void onAnswer(ArrayList<YouTubeVideoModel> videos) {
                listener.onlistLoad(videos);
            }

            @Override
            public void onError(String message) {
                listener.onError();
            }
        });
    }

    private static ArrayList<YouTubeVideoModel> getVideos(String identifier) throws Exception {
        JSONObject channel = new JSONObject(HttpConnection.request("GET", ConstantsApp.getYouTubeUrlChannelIdFromIdentifier(identifier), null, null));
        // Only the first channel item is read; no item throws and ends in onError.
        String uploads = channel.getJSONArray("items").getJSONObject(0).getJSONObject("contentDetails").getJSONObject("relatedPlaylists").getString("uploads");

        JSONArray items = new JSONObject(HttpConnection.request("GET", ConstantsApp.getYouTubeUrlVideoFromChannelId(uploads), null, null)).getJSONArray("items");
        ArrayList<YouTubeVideoModel> videos = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (int count = 0; count < items.length(); count++) {
            JSONObject snippet = items.getJSONObject(count).getJSONObject("snippet");
            YouTubeVideoModel video = new YouTubeVideoModel();
            video.setId(snippet.getJSONObject("resourceId").getString("videoId"));
            video.setName(snippet.getString("title"));
            video.setAuthor(snippet.getString("channelTitle"));
            video.setDescription(snippet.optString("description", null));
            video.setThumb(snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"));
            videos.add(video);
            // Builds the comma-joined id list, e.g. items a, b, c give "a,b,c"; the comma is
            // skipped before the first id.
            ids.append(count == 0 ? "" : ",").append(video.getId());
        }
        // With no items the details request is skipped, so an empty channel gets an empty list
        // rather than a request with no ids.
        if (videos.isEmpty()) {
            return videos;
        }

        JSONArray details = new JSONObject(HttpConnection.request("GET", ConstantsApp.getYouTubeUrlVideo() + ids, null, null)).getJSONArray("items");
        for (int count = 0; count < details.length(); count++) {
            JSONObject detail = details.getJSONObject(count);
            // Details may come back in any order or with gaps, so each is matched by id; a video
            // with no match keeps a null duration and view count, and repeated ids all get the
            // same details.
            for (YouTubeVideoModel video : videos) {
                if (video.getId().equals(detail.getString("id"))) {
                    video.setDuration(HelperText.convertTimeDuration(detail.getJSONObject("contentDetails").getString("duration")));
                    video.setViewCount(HelperText.convertValueToExtense(detail.getJSONObject("statistics").getString("viewCount")));
                }
            }
        }
        return videos;
    }
}
