package com.norrinex.mobilecommerce.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.vitrina.plataformmodels.Product;
import com.vitrinapro.prilalix.apolloracing.R;

/**
 * This class display a product description
 */
public class ProductDescriptionView {
    private Activity context;
    private Product product;
    private WebView webView;
    private FrameLayout viewContent;
    private View viewWebView;

    public ProductDescriptionView(Activity context, Product product){
        this.context = context;
        this.product   = product;
    }

    /**
     * Get value of visibility the view
     * @return boolean
     **/
    public boolean isShowing(){
        // True only after showView has added a child to the container; false before showView is
        // called.
        return viewContent != null && viewContent.getChildCount() > 0;
    }

    /**
     * Show ProductDescriptionView
     * Method which shows the ProductDescription according to the description format
     * @param viewContent - object representing the content that will be added view product description.
     **/
    public void showView(View viewContent){
        // The container must be a FrameLayout; any other view type throws ClassCastException here.
        this.viewContent = (FrameLayout)viewContent;
        if(product.getDescription() == null) setTextView(context.getString(R.string.product_without_description));
            // Verify with regular expression if description contains HTML tags.
        else if(product.getDescription().matches(".*\\<[^>]+>.*")){
            // Inflated against the container so it gets FrameLayout layout params, but not
            // attached until setWebView has configured it.
            viewWebView = context.getLayoutInflater().inflate(R.layout.activity_web_view_checkout, this.viewContent, false);
            setWebView();
            this.viewContent.addView(viewWebView);
        }else setTextView(product.getDescription());
    }

    /**
     * Method which populate a webView with a html content
     **/
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void setWebView(){
        // This cast relies on the inflation above using a FrameLayout parent. The top margin keeps
        // the page below the action bar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)viewWebView.getLayoutParams();
        params.setMargins(0, (int) HelperActionBars.getActionBarHeight(context), 0, 0);

        webView       = (WebView)viewWebView.findViewById(R.id.activity_web_view_browser);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");

        webView.requestFocusFromTouch();
        // The description is loaded as inline HTML, with no history URL.
        webView.loadDataWithBaseURL("x-data://base", product.getDescription(), "text/html", "UTF-8", null);
    }

    /** Method which populate a TextView
     * @param text - text to add on TextView
     **/
    private void setTextView(String text){
        // Converts 20 dp to pixels. For example, density 2.0 gives 40 px on the sides and bottom
        // and 160 px at the top.
        int paddingSides = (int) (20 * context.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(context);
        textView.setPadding(paddingSides,paddingSides*4,paddingSides,paddingSides);
        textView.setText(text);

        viewContent.addView(textView);
    }

}
