/*
 * Exercises the enterprise home's video and social feeds. setUp switches the store model to
 * ENTERPRISE in the server data before the home opens and then opens its side menu, because every
 * test starts by tapping menu entries by text. feed() reads the texts of the home's centre view,
 * where each feed is shown. Tests change app.server data between steps to make a feed fail and
 * then succeed, which covers the retry dialog, results that arrive after the user has left, and
 * link handling. The last test calls the four network connections directly with an unknown
 * account.
 */
package com.norrinex.mobilecommerce;

import static com.norrinex.mobilecommerce.AppDriver.follow;
import static com.norrinex.mobilecommerce.AppDriver.idle;
import static com.norrinex.mobilecommerce.AppDriver.tap;
import static com.norrinex.mobilecommerce.AppDriver.texts;
import static com.norrinex.mobilecommerce.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Models.TweetsModel;
import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.norrinex.mobilecommerce.Network.Facebook.FacebookConnection;
import com.norrinex.mobilecommerce.Network.Instagram.InstagramConnection;
import com.norrinex.mobilecommerce.Network.Twitter.TwitterConnection;
import com.norrinex.mobilecommerce.Network.YouTube.YouTubeConnection;
import com.vitrinapro.prilalix.apolloracing.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialFeedsTest {

    private AppDriver app;
    /**
     * The single enterprise home all steps act on; openMenu is called again before each menu tap
     * because a tap closes the menu.
     */
    private HomeActivityEnterprise home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Set before app.home(), so the home that starts is the enterprise one.
        app.server.data().getJSONObject("store").put("model", "ENTERPRISE");
        home = app.home();
        home.openMenu(null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Limited to the centre view, so menu and action bar texts never match a feed check.
     */
    private List<String> feed() {
        return texts(home.findViewById(R.id.activity_home_center_view));
    }

    @Test
    public void videosListTheChannelsUploadsAndPlayOne() {
        // Durations and view counts show in the same forms HelperTextTest pins, for example
        // 01:02:03 and "2 millions views"; tapping a video opens the player on its embed URL with
        // autoplay.
        tap(home, "Vídeos");
        waitFor(() -> feed().contains("Viagem pela serra"));
        assertTrue(feed().containsAll(List.of("01:02:03", "2 millions views", "04:05", "1 mil views", "Apollo Racing")));

        tap(home, "Dicas de manutenção");
        YouTubeVideoActivity player = follow(home);
        assertEquals("https://www.youtube.com/embed/vid3?autoplay=1", shadowOf((WebView) player.findViewById(R.id.activity_web_view_browser)).getLastLoadedUrl());
    }

    @Test
    public void videosThatFailOfferARetry() throws Exception {
        // An unknown channel makes the video load fail and show a dialog. The channel is put back
        // before the positive button is pressed, so the retry it starts succeeds.
        app.server.data().getJSONObject("youtube").put("channel", "another");
        tap(home, "Vídeos");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        app.server.data().getJSONObject("youtube").put("channel", "apolloracing");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> feed().contains("Viagem pela serra"));
    }

    @Test
    public void twitterTimelineColoursTheFirstLinkAndOpensIt() {
        // A browser activity with an http VIEW filter is registered, so the tweet's link intent
        // resolves and is recorded as the next started activity.
        ComponentName browser = new ComponentName("device.app", "device.app.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("http");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, links);

        tap(home, "Social");
        tap(home, "Twitter");
        waitFor(() -> feed().contains("@apolloracing"));
        TextView tweet = (TextView) AppDriver.withText(home.findViewById(R.id.activity_home_center_view), "Nova coleção de jaquetas na loja: http://localhost:8642/colecao");
        Spanned text = (Spanned) tweet.getText();
        ForegroundColorSpan link = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // "Nova coleção de jaquetas na loja: " is 34 characters long, so the first colour span
        // must begin exactly where "http" starts.
        assertEquals(34, text.getSpanStart(link));
        tweet.performClick();
        assertEquals("http://localhost:8642/colecao", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFeedLeftWhileItFailsOrAsItArrivesIsDropped() throws Exception {
        // An unknown user makes the Twitter feed fail with the loading error toast. Idling 5000 ms
        // while Instagram is shown lets anything the failed load scheduled run; the Instagram feed
        // must survive it.
        app.server.data().getJSONObject("twitter").put("user", "another");
        tap(home, "Social");
        tap(home, "Twitter");
        waitFor(() -> home.getString(R.string.feed_loading_error).equals(ShadowToast.getTextOfLatestToast()));
        home.openMenu(null);
        tap(home, "Instagram");
        waitFor(() -> feed().contains("Encontro de motociclistas"));
        idle(5000);

        // With the user restored, Twitter is opened and left at once for Facebook; its tweets must
        // not be shown once they arrive.
        app.server.data().getJSONObject("twitter").put("user", "apolloracing");
        home.openMenu(null);
        tap(home, "Twitter");
        idle(0);
        // The tweets come in while the user leaves, before they are shown.
        Thread.sleep(1000);
        home.openMenu(null);
        tap(home, "Facebook");
        waitFor(() -> feed().contains("Promoção de capacetes nesta semana."));
        // The sleep and the idle give late tweets time to be delivered before the check that none
        // of them replaced the Facebook feed.
        Thread.sleep(500);
        idle(1000);
        assertFalse(feed().contains("@apolloracing"));
    }

    @Test
    public void facebookAndInstagramListTheStoresPageAndMedia() {
        tap(home, "Social");
        tap(home, "Facebook");
        waitFor(() -> feed().contains("Promoção de capacetes nesta semana."));
        // The post's date is expected as the raw timestamp the server sends, not reformatted.
        assertTrue(feed().contains("2026-12-10T10:00:00+0000"));

        home.openMenu(null);
        tap(home, "Instagram");
        waitFor(() -> feed().contains("Encontro de motociclistas"));
        // Three media items, each shown as account, hashtag and caption in the server's order, and
        // nothing else in the centre view.
        assertEquals("[apolloracing, #capacetes, Capacete GT na pista, apolloracing, #apolloracing, Encontro de motociclistas, apolloracing, #apolloracing, Encontro de motociclistas]", feed().toString());
    }

    @Test
    public void everyConnectionReportsAnUnknownAccountAsAnError() {
        // Each callback adds one entry: "loaded" for a success, the message for a feed error, and
        // "videos" for the YouTube error, which carries no message.
        List<String> errors = new ArrayList<>();
        // One listener of the Twitter interface is also passed to the Facebook and Instagram
        // calls, which take the same type.
        TwitterConnection.ListTweetsLoad feedListener = new TwitterConnection.ListTweetsLoad() {
            @Override
            public void onlistLoad(ArrayList<TweetsModel> tweets) {
                errors.add("loaded");
            }

            @Override
            public void onError(String message) {
                errors.add(message);
            }
        };
        TwitterConnection.getAllTwittersFromHomeTimeLine("unknown", feedListener);
        FacebookConnection.getPageFeed("unknown", feedListener);
        InstagramConnection.getMedias("unknown", "apolloracing", feedListener);
        YouTubeConnection.getAllVideosFromChannelIdentifier("unknown", new YouTubeConnection.ListVideosLoad() {
            @Override
            public void onlistLoad(ArrayList<YouTubeVideoModel> videos) {
                errors.add("loaded");
            }

            @Override
            public void onError() {
                errors.add("videos");
            }
        });
        // Four entries means every call answered, whether by success or by error, so a success
        // also ends the wait and is caught by the check that follows.
        waitFor(() -> errors.size() == 4);
        assertTrue(errors.toString(), !errors.contains("loaded"));
    }
}
