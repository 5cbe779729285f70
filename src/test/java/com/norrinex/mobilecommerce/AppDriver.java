package com.norrinex.mobilecommerce;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norrinex.standin.StandInServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would under Robolectric, against the stand-in services on this machine:
 * starts the launcher, follows the activities the app starts, and waits for what the background
 * threads hand to the main thread.
 */
public class AppDriver {

    static {
        for (String provider : new String[]{"youtube.host", "instagram.host", "twitter.host", "facebook.host"}) {
            System.setProperty(provider, "http://localhost:" + StandInServer.PORT);
        }
    }

    public final StandInServer server;

    public AppDriver() throws Exception {
        server = StandInServer.start(StandInServer.PORT);
    }

    public void stop() {
        server.stop();
    }

    /**
     * Runs the main looper, its clock going forward, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Draws the screen a frame each 20 ms for the given time, as the device would while something
     * on it slides (a drawer, say).
     */
    public static void frames(Activity activity, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 20) {
            idle(20);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Tells the view tree's scroll listeners that the view has scrolled, as the device's next
     * frame would.
     */
    public static void scrolled(View view) throws Exception {
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(view.getViewTreeObserver());
    }

    /**
     * The activity the given one has started, created and resumed from its intent.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<T> type = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, intent[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The launcher's home screen: the store's model chooses which.
     */
    public <T extends Activity> T home() {
        return follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /**
     * The texts of the shown text views below the view, in the order they are laid out.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int count = 0; count < ((ViewGroup) view).getChildCount(); count++) {
                collect(((ViewGroup) view).getChildAt(count), texts);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * The first shown view below the root whose text is the given one.
     */
    public static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int count = 0; count < ((ViewGroup) root).getChildCount(); count++) {
                View found = withText(((ViewGroup) root).getChildAt(count), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the row holding the text: the nearest clickable view around it, or its list's item.
     */
    public static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(activity));
        }
        while (!view.hasOnClickListeners()) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }
}
