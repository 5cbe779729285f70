/*
 * Stand-in for the maker's analytics library, which no registry serves: the application class it
 * gives. It only starts the event log.
 */
package com.mobfirst.eventtracker;

import android.app.Application;

public class EventTrackerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalEventTracker.getInstance().log("application started");
    }
}
