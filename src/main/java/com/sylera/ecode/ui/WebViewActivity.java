/*
 * Shows one URL, passed by startActivity as the url extra, in the base class's WebView, with a
 * back button and status bar styling. The base onCreate inflates the layout and gets the WebView
 * and loading indicator through the overrides here. init then loads the URL and shows the
 * indicator until the base client hides it when the page finishes. The success and error hooks are
 * empty, so the base class's error detection changes nothing on screen.
 */
package com.sylera.ecode.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.wang.avi.AVLoadingIndicatorView;
import com.sylera.ecode.R;
import com.sylera.ecode.base.BaseWebViewActivity;

/**
 * Title: WebViewActivity
 */

public class WebViewActivity extends BaseWebViewActivity {
    private WebView mWebview;
    private ImageView mImgBack;
    private AVLoadingIndicatorView loadingIndicatorView;

    /**
     * Used by SearchActivity; initWebView reads the url extra back.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before init, because the base onCreate sets the layout and fills mWebview and
        // loadingIndicatorView through getWebView and getLoadingIndicatorView.
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public WebView getWebView() {
        // Also stores the view in mWebview, which initWebView uses to load the URL.
        mWebview = findViewById(R.id.webview);
        return mWebview;
    }

    @Override
    public AVLoadingIndicatorView getLoadingIndicatorView() {
        loadingIndicatorView = findViewById(R.id.loading_view);
        return loadingIndicatorView;
    }

    @Override
    public void showSuccessPage() {

    }

    @Override
    public void showErrorPage() {

    }


    private void init() {
        initView();
        hideActionBar();
        initImmersBar();
        initWebView(getIntent());
    }

    /**
     * Overloads the base initWebView(WebView) instead of overriding it, so the base setup still
     * runs in onCreate.
     */
    private void initWebView(Intent intent) {
        String url = intent.getStringExtra("url");
        mWebview.loadUrl(url);
        // Shown once loading has started; the base client's onPageFinished hides it.
        loadingIndicatorView.show();
    }

    private void initImmersBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_bar_search)
                .statusBarDarkFont(false)
                .init();
    }

    private void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    private void initView() {
        mImgBack = findViewById(R.id.img_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
