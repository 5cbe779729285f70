package com.norrinex.mobilecommerce.Storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small app state on the device: the index of the entry animation that the exit animation
 * mirrors.
 */
public class Storage {

    private static final String PREFERENCES = "MOBFIRST_STORAGE";
    private static final String KEY_INDEX_ANIMATION = "INDEX_ANIMATION";

    public static void saveIndexAnimation(Activity context, int index) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_INDEX_ANIMATION, index);
        editor.commit();
    }

    public static int getIndexAnimation(Activity context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_INDEX_ANIMATION, 0);
    }
}
