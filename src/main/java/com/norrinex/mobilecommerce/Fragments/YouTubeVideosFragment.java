/*
 * Shows a scrollable list of videos for the store's configured YouTube value inside the enterprise
 * home activity. onCreateView inflates the layout and registers the fragment for back presses,
 * scrolling and row clicks, then posts a request to YouTubeConnection. The result arrives through
 * onlistLoad, which stores the list and calls setupView. setupView inflates one row per video,
 * removes the loading screen and scrolls back to the last remembered offset. onError passes
 * Dialogs.connectionError a handler that repeats the request, and tapping a row opens
 * YouTubeVideoActivity with that row's model.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.norrinex.mobilecommerce.Interfaces.onBackPressedListener;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.norrinex.mobilecommerce.Network.YouTube.YouTubeConnection;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.YouTubeVideoActivity;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

public class YouTubeVideosFragment extends Fragment implements onBackPressedListener, YouTubeConnection.ListVideosLoad, View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    private View rootView;
    private HomeActivityEnterprise activity;

    private ScrollView scrollView;
    private LinearLayout layoutContent;
    /**
     * The last list delivered by onlistLoad; setupView's posted runnable iterates it when it runs,
     * not when it is posted.
     */
    private ArrayList<YouTubeVideoModel> videos;
    /**
     * Receives each scroll offset; it is set to the host activity in onCreateView and cleared in
     * onDetach, so onScrollChanged must check for null.
     */
    private onScrolledList onScrolledList ;

    /**
     * Latest vertical offset recorded by onScrollChanged. It lives on the fragment instance, so a
     * view rebuilt for the same instance scrolls back to it, while a new instance starts at 0.
     */
    private int positionToScroll ;

    public YouTubeVideosFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only when restoring from saved state: the host is asked to select the videos menu again,
        // with the saved bundle passed along.
        if(savedInstanceState != null){
            HomeActivityEnterprise activity = (HomeActivityEnterprise) getActivity();
            activity.onMenuChoiced(MenusTag.MENU_VIDEOS,savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view into container
        // itself.
        rootView = inflater.inflate(R.layout.view_videos, container, false);
        activity = (HomeActivityEnterprise) getActivity();
        // From here on, the host activity routes Back to doBack.
        activity.setOnBackPressedListener(this);
        scrollView = (ScrollView) rootView.findViewById(R.id.view_videos_scroll);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        // The host activity is passed as the scroll listener, so HomeActivityEnterprise implements
        // onScrolledList.
        setOnScrolledList(activity);
        layoutContent = (LinearLayout) rootView.findViewById(R.id.view_videos_layout_content);

        // The request is posted to the main thread's queue, so it starts only after onCreateView
        // has returned; its answer comes through onlistLoad or onError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                YouTubeConnection.getAllVideosFromChannelIdentifier(StoreConfig.getYouTubePlayListID(getActivity()), YouTubeVideosFragment.this);
            }
        });

        return rootView;
    }

    private void setupView() {
        // Rows are built in a runnable posted to layoutContent. The load-screen removal below
        // starts right away and does not wait for the rows.
        layoutContent.post(new Runnable() {
            @Override
            public void run() {
                // An exception in any row ends the loop, and rows already added stay.
                try {
                    for (YouTubeVideoModel video : videos) {
                        // The row gets layoutContent's layout params but is attached only by the
                        // addView call at the end of the loop.
                        View convertView = getActivity().getLayoutInflater().inflate(R.layout.view_video_item, layoutContent, false);
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.view_video_item_video_image);
                        TextView videoName = (TextView) convertView.findViewById(R.id.view_video_item_name);
                        TextView videoAuthor = (TextView) convertView.findViewById(R.id.view_video_item_author);
                        TextView videoViews = (TextView) convertView.findViewById(R.id.view_video_item_views);
                        TextView videoDuration = (TextView) convertView.findViewById(R.id.view_video_item_video_duration);
                        TextView videoDescription = (TextView) convertView.findViewById(R.id.view_video_item_description);
                        videoName.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                        videoAuthor.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                        videoViews.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                        videoDuration.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                        videoDescription.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                        // A new ImageLoader is created for each row to fetch that row's thumbnail
                        // into its image view.
                        new ImageLoader(getActivity()).DisplayImage(video.getThumb(), imageView);
                        videoName.setText(video.getName());
                        videoAuthor.setText(video.getAuthor());
                        // The count is concatenated with a suffix, so a count of 1200 shows "1200
                        // views".
                        videoViews.setText(video.getViewCount() + " views");
                        videoDuration.setText(video.getDuration());
                        // A null description leaves the layout's own text in place.
                        if(video.getDescription() != null)
                            videoDescription.setText(video.getDescription());
                        // The tag carries the model, so onClick can read it back from the tapped
                        // row.
                        convertView.setTag(video);
                        convertView.setOnClickListener(YouTubeVideosFragment.this);
                        layoutContent.addView(convertView);
                    }
                }catch (Exception e){}
            }
        });
        HelperAnimations.removeLoadScreen(rootView, R.id.view_videos_layout_load, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fade ends, waits 500 ms and then smooth-scrolls to the remembered
                // offset, which is 0 on a first load.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0,positionToScroll);
                    }
                },500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    @Override
    public void doBack() {
        // Back switches the host to the explore menu, with no saved state.
        activity.onMenuChoiced(MenusTag.MENU_EXPLORE, null);
    }

    @Override
    public void onlistLoad(ArrayList<YouTubeVideoModel> videos) {
        // Only the reference is stored here; setupView's posted runnable reads this field later.
        this.videos = videos;
        setupView();
    }

    @Override
    public void onError() {
        // Once the screen has been left, the failure is not shown.
        if (!isAdded()) {
            return;
        }
        // The handler runs on the main thread; whenever the dialog sends it a message, the same
        // request is repeated with this fragment as the callback.
        Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                YouTubeConnection.getAllVideosFromChannelIdentifier(StoreConfig.getYouTubePlayListID(getActivity()), YouTubeVideosFragment.this);
                super.handleMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), YouTubeVideoActivity.class);
        Bundle extras = new Bundle();
        // The model goes in the extras under the YouTubeVideoModel class's toString() value.
        extras.putSerializable(YouTubeVideoModel.class.toString(),(YouTubeVideoModel) v.getTag());
        intent.putExtras(extras);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onScrollChanged() {
        // Kept so setupView can restore this offset; the listener receives the same value with
        // false as its second argument.
        positionToScroll = scrollView.getScrollY() ;
        if(onScrolledList!=null){
            onScrolledList.onScrolled(scrollView.getScrollY(),false);
        }
    }

    public void setOnScrolledList(com.norrinex.mobilecommerce.Interfaces.onScrolledList onScrolledList) {
        this.onScrolledList = onScrolledList;
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the window's tree observer, which outlives this view.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared so that a late scroll callback has nothing to forward to.
        setOnScrolledList(null);
        super.onDetach();
    }
}
