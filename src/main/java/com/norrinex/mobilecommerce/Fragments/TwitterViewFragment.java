/*
 * Loads the timeline of the store's configured Twitter user and shows one row per tweet, with the
 * name, user id, text and profile picture. getFeed sends the request. TwitterConnection answers
 * with onlistLoad, which keeps the list and builds the rows, or with onError, which shows a toast
 * and calls getFeed again after 4000 ms. In a tweet that has links, the first link is colored, and
 * a tap on the text opens it in whichever app handles the URL.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Models.TweetsModel;
import com.norrinex.mobilecommerce.Models.TweetsUrls;
import com.norrinex.mobilecommerce.Network.Twitter.TwitterConnection;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.List;

public class TwitterViewFragment extends Fragment  implements TwitterConnection.ListTweetsLoad, View.OnClickListener {

    private View rootView;
    /**
     * The list from the last successful load; setupView reads it when its posted task runs.
     */
    private ArrayList<TweetsModel> tweets;
    /**
     * Container that receives one inflated row per tweet, in list order.
     */
    private LinearLayout layoutContent;
    /**
     * Created again on each load in setupView.
     */
    private ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_twitter, container, false);
        layoutContent = (LinearLayout)rootView.findViewById(R.id.view_twitter_layout_content);
        getFeed();
        return rootView;
    }


    /**
     * The request is posted to the main looper. onError calls this again after 4000 ms, so retries
     * keep going for as long as errors repeat and the screen is shown.
     */
    protected void getFeed(){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TwitterConnection.getAllTwittersFromHomeTimeLine(StoreConfig.getTwitterUser(getActivity()),TwitterViewFragment.this);
            }
        });

    }


    private void setupView(){
        // The rows are built in a task posted to layoutContent, so they are added after the work
        // already queued on the UI thread. The load screen is removed right away, before that task
        // runs.
        imageLoader = new ImageLoader(getActivity());
        layoutContent.post(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left before this runs.
                if (getActivity() == null) {
                    return;
                }
                for(TweetsModel tweet : tweets) {

                    View convertView =getActivity().getLayoutInflater().inflate(R.layout.view_twitter_item, layoutContent,false);

                    ImageView imageProfile = (ImageView) convertView.findViewById(R.id.view_twitter_item_layout_image_view);
                    TextView userName = (TextView) convertView.findViewById(R.id.view_twitter_item_layout_user_text);
                    TextView userUserName = (TextView) convertView.findViewById(R.id.view_twitter_item_layout_username_text);
                    TextView textDescription =(TextView) convertView.findViewById(R.id.view_twitter_item_layout_text);

                    userName.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    userUserName.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    textDescription.setTypeface(HelperFonts.getAppTypeFace(getActivity()));

                    // The user id goes into the username field and the user name into the name
                    // field.
                    userUserName.setText(tweet.getUserId());
                    userName.setText(tweet.getUserName());
                    textDescription.setText(tweet.getText());

                    // highlight the first link of the tweet and open it on click
                    if(tweet.getUrls().size() > 0) {
                        // Only the first link is used; any later links stay plain text and cannot
                        // be clicked.
                        TweetsUrls url = tweet.getUrls().get(0);
                        Spannable wordtoSpan = new SpannableString(tweet.getText());
                        // The span runs from the start index up to, but not including, the end
                        // index: indices 10 and 33 color characters 10 to 32. Both indices must
                        // lie within the text, or setSpan throws.
                        wordtoSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.TWITTER_LINK_COLOR)),url.getIndiceStart(), url.getIndiceEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textDescription.setText(wordtoSpan);
                        // The URL is stored as the view's tag for onClick to read. The whole text
                        // view responds to taps, not only the colored part.
                        textDescription.setTag(url.getUrl());
                        textDescription.setOnClickListener(TwitterViewFragment.this);
                    }

                    imageLoader.DisplayImage(tweet.getUserImage(), imageProfile);
                    layoutContent.addView(convertView);
                }
            }
        });

        HelperAnimations.removeLoadScreen(rootView, R.id.view_twitter_layout_load);
    }


    @Override
    public void onlistLoad(ArrayList<TweetsModel> tweets) {
        this.tweets = tweets;
        setupView();
    }

    @Override
    public void onError(String message) {
        // Once the screen has been left, failures are no longer shown nor retried.
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), getString(R.string.feed_loading_error), Toast.LENGTH_SHORT).show();

        // Each failure shows a toast and then retries after 4000 ms, while the screen is shown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getFeed();
                }
            }
        },4000);
    }


    @Override
    public void onClick(View v) {
        boolean isIntentSafe;
        // Only text views of tweets with a link get this listener, and each carries its URL as a
        // String tag.
        String url =(String) v.getTag();

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, 0);
        // When no app can handle the URL, the tap does nothing.
        isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
            startActivity(mapIntent);
        }
    }



}
