package com.norrinex.mobilecommerce.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.vitrinapro.prilalix.apolloracing.R;

/**
 * The app's alert dialogs.
 */
public class Dialogs {

    /**
     * Tells that the store is not open; OK closes the screen.
     */
    public static void unvailableStore(final Activity context, String storeName) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.unvailable_store_title)
                .setMessage(context.getString(R.string.unvailable_store_message, storeName))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.finish();
                    }
                })
                .show();
    }

    /**
     * Tells that the store could not be reached. Where a handler is given, the retry button sends
     * it a message; otherwise the dialog only closes.
     */
    public static void connectionError(Activity context, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.connection_error_title)
                .setMessage(R.string.connection_error_message);
        if (handler != null) {
            builder.setCancelable(false).setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        builder.show();
    }
}
