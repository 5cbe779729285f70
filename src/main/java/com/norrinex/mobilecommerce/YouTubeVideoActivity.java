/*
 * Plays one video in a WebView. The YouTubeVideoModel arrives as a Serializable extra, its name
 * becomes the title, and its id is appended to EMBED_URL with autoplay=1. It reuses the checkout
 * layout and its WebView, and sets a WebChromeClient rather than a WebViewClient.
 */
package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.vitrinapro.prilalix.apolloracing.R;

/**
 * Plays a video of the store's channel from its embed address.
 */
public class YouTubeVideoActivity extends Activity
{
	private static final String EMBED_URL = "https://www.youtube.com/embed/";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_checkout);
		// The extra's key is the text of YouTubeVideoModel.class.toString(), so the sender has to
		// put the video under that same string.
		YouTubeVideoModel video = (YouTubeVideoModel) getIntent().getExtras().getSerializable(YouTubeVideoModel.class.toString());
		getActionBar().setTitle(video.getName());

		WebView webView = (WebView) findViewById(R.id.activity_web_view_browser);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// For id "abc" this loads EMBED_URL followed by "abc?autoplay=1"; the id is appended as
		// given.
		webView.loadUrl(EMBED_URL + video.getId() + "?autoplay=1");
	}
}
