/*
 * Application class that adds nothing to EventTrackerApplication's behaviour.
 */
package com.norrinex.mobilecommerce;

import com.mobfirst.eventtracker.EventTrackerApplication;

public class MobfirstApplication extends EventTrackerApplication {

}
