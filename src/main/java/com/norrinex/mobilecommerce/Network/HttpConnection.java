/*
 * Runs blocking HTTP work off the main thread and returns its outcome on it. load hands a Callable
 * to a shared pool of two threads, so at most two loads run at once and later ones queue; the
 * result, or the exception's message, is posted through a main-looper Handler to the Answer.
 * request is the blocking call those Callables make: it sends an optional Authorization header and
 * form body, and returns the body as UTF-8 text.
 */
package com.norrinex.mobilecommerce.Network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP requests of the social feeds: run on a background thread, answered on the main thread.
 */
public class HttpConnection {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;

    public interface Answer<T> {
        void onAnswer(T result);

        void onError(String message);
    }

    /**
     * Does the work on a background thread and hands its result, or the failure's message, to the
     * answer on the main thread.
     */
    public static <T> void load(final Callable<T> work, final Answer<T> answer) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = work.call();
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onAnswer(result);
                        }
                    });
                } catch (final Exception e) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // An exception without a message reaches onError as the text "null".
                            answer.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /**
     * The answer's body; an answer other than 200 throws.
     */
    public static String request(String method, String url, String authorization, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (body != null) {
                connection.setDoOutput(true);
                // The body is sent as a form, so callers pass it already encoded, e.g.
                // grant_type=client_credentials.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(body.getBytes("UTF-8"));
                }
            }
            // Only 200 counts as success; a 201 or 204 throws too, and a failure body is never
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads in 8 KB chunks until the end of the stream, then decodes the whole buffer
                // at once, so multibyte UTF-8 characters split across chunks stay intact.
                byte[] buffer = new byte[8192];
                for (int read; (read = input.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, read);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every throw, including the non-200 case.
            connection.disconnect();
        }
    }
}
