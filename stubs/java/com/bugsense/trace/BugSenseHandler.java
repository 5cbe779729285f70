/*
 * Stand-in for the crash-reporting service, which no registry serves and which is not rebuilt: it
 * only logs that a session started.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("BugSense", "session started");
    }
}
