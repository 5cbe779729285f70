package com.norrinex.mobilecommerce;

import static com.norrinex.mobilecommerce.AppDriver.idle;
import static com.norrinex.mobilecommerce.AppDriver.texts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here: with the stand-in services running, Android (Robolectric) starts the
 * launcher and follows the activities it starts until a home screen shows; its visible texts are
 * printed and the screen is saved as target/screen.png. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        try {
            Activity home = app.home();
            for (int count = 0; count < 40; count++) {
                idle(100);
                Thread.sleep(50);
            }
            System.out.println("Screen: " + home.getClass().getSimpleName());
            System.out.println("Visible texts: " + texts(home));

            View screen = home.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream output = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            }
            System.out.println("Saved target/screen.png");
        } finally {
            app.stop();
        }
    }
}
