/*
 * Shows the checkout address passed under KEY_URL in a WebView. First it hands the WebView's
 * shared cookie store each cookie that PlatformConnection.getStoreCookies returns, set against
 * that same address and written as its toString(). The cookies are written before loadUrl, so the
 * page's first request already carries them.
 */
package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.vitrinapro.prilalix.apolloracing.R;

/**
 * The platform's checkout page for the cart, opened with the store's session cookies.
 */
public class WebViewCheckoutActivity extends Activity
{
	/**
	 * Intent extra key under which the caller puts the checkout address to load.
	 */
	public static final String KEY_URL = "KEY_URL";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_checkout);
		getActionBar().setTitle(R.string.checkout);
		String url = getIntent().getExtras().getString(KEY_URL);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (Object cookie : PlatformConnection.getStoreCookies(this))
		{
			cookieManager.setCookie(url, cookie.toString());
		}

		WebView webView = (WebView) findViewById(R.id.activity_web_view_browser);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links the page follows load inside this view instead of
		// leaving the app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
