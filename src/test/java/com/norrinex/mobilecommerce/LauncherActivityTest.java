package com.norrinex.mobilecommerce;

import static com.norrinex.mobilecommerce.AppDriver.follow;
import static com.norrinex.mobilecommerce.AppDriver.texts;
import static com.norrinex.mobilecommerce.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void businessStoreOpensBusinessHome() {
        HomeActivityBusiness home = app.home();
        waitFor(() -> texts(home).contains("Capacete Apollo GT"));
        System.out.println(texts(home));
    }
}
