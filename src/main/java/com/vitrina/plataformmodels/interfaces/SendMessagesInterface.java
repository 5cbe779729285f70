package com.vitrina.plataformmodels.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Hands results to a ConvertResponseListener, posted to the main thread when onMainThread is
 * true, or called at once otherwise.
 */
public interface SendMessagesInterface {

    static void sendSuccessOnResponseListener(boolean onMainThread, final ConvertResponseListener listener) {
        send(onMainThread, new Runnable() {
            @Override
            public void run() {
                listener.onConversionSuccess();
            }
        });
    }

    /**
     * The address, request, answer and error that led to the failure are logged where given.
     */
    static void sendConversionErrorOnResponseListener(String url, String request, String answer, Exception error, final String message, final ConvertResponseListener listener, boolean onMainThread) {
        if (url != null || request != null || answer != null || error != null) {
            Log.w("SendMessages", url + " " + request + " " + answer, error);
        }
        send(onMainThread, new Runnable() {
            @Override
            public void run() {
                listener.onConversionError(message);
            }
        });
    }

    static void send(boolean onMainThread, Runnable runnable) {
        if (onMainThread) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }
}
