/*
 * Runs each image request on a pool of three threads that every ImageLoader instance shares. A
 * request first looks in a static in-memory map keyed by address and downloads only when that
 * misses. When nothing usable comes back, it decodes the no_image resource instead. The result is
 * then posted to the main looper for the callback. DisplayImage adds a view tag holding the
 * address, so a view only takes the result of the last address asked of it.
 */
package com.mob1first.imagedownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images on background threads and hands them over on the main thread. Downloaded
 * images are kept in memory by address; an image that can't be had is replaced by no_image.
 */
public class ImageLoader {

    public interface BitmapImageDownloader {
        void onDownloadFinish(Bitmap bitmap);
    }

    /**
     * Static, so at most three downloads or decodes run at once across all loaders; further
     * requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Pool threads read and write this map at the same time, hence the concurrent map. Only
     * successful decodes are stored, so an address that failed is fetched again on its next
     * request.
     */
    private static final Map<String, Bitmap> CACHE = new ConcurrentHashMap<>();
    /**
     * In milliseconds. It is applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 10000;

    private final Context context;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever pool thread finished
     * the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Shows the image at url in imageView. The view shows the last address asked of it, even when
     * an earlier download ends later.
     */
    public void DisplayImage(final String url, final ImageView imageView) {
        // Set before the request starts, so a later call for the same view overwrites it before
        // this result can arrive.
        imageView.setTag(R.id.image_loader_url, url);
        getImageBitmap(url, new BitmapImageDownloader() {
            @Override
            public void onDownloadFinish(Bitmap bitmap) {
                // Example: the view asks for A, then B, and A finishes last; the tag now holds B,
                // so A's bitmap is dropped. Objects.equals also lets a null address match its own
                // null tag.
                if (Objects.equals(imageView.getTag(R.id.image_loader_url), url)) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void getImageBitmap(final String url, final BitmapImageDownloader downloader) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // ConcurrentHashMap.get throws on a null key, so a null address skips the lookup.
                Bitmap downloaded = url != null ? CACHE.get(url) : null;
                if (downloaded == null) {
                    downloaded = download(url);
                }
                if (downloaded == null) {
                    // This fallback is decoded again on every failure and is never put in the
                    // cache.
                    downloaded = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);
                } else {
                    // The address is non-null here, because download returns null for a null
                    // address, so the put cannot hit a null key.
                    CACHE.put(url, downloaded);
                }
                final Bitmap bitmap = downloaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloader.onDownloadFinish(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200 is treated as a failure and leads to the no_image
            // fallback.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which also leads to
                // no_image.
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            // Every exception ends here as null, for example a timeout, a malformed address, or a
            // non-HTTP scheme failing the cast to HttpURLConnection.
            return null;
        } finally {
            // Runs after the returns above as well, so the connection is released on every path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
