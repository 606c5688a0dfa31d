/*
 * Hosts a WebView in an activity whose subclass supplies the layout, the WebView, the loading
 * indicator and the success and error page hooks. onCreate inflates the layout, gets the views
 * from the subclass and sets up the WebView with JavaScript, zoom and overview settings, the two
 * client objects and a JavaScript bridge to this activity. The clients hide the indicator when a
 * page finishes. They pick the success or error hook from the main frame's HTTP status, or from
 * the page title below Android 6.0. The back key steps back through WebView history before leaving
 * the activity.
 */
package com.sylera.ecode.base;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

/**
 * Title: BaseWebViewActivity
 */

public abstract class BaseWebViewActivity extends AppCompatActivity {

    /**
     * Set in onCreate from getWebView, then destroyed and cleared in onDestroy.
     */
    private WebView webView;
    private AVLoadingIndicatorView loadingIndicatorView;

    public abstract int getLayout();

    public abstract WebView getWebView();

    public abstract AVLoadingIndicatorView getLoadingIndicatorView();

    public abstract void showSuccessPage();

    public abstract void showErrorPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before getWebView and getLoadingIndicatorView run, because
        // subclasses look their views up in it.
        setContentView(getLayout());
        webView = getWebView();
        loadingIndicatorView = getLoadingIndicatorView();
        initWebView(webView);
    }


    protected void initWebView(WebView webView) {
        // Page scripts can call only methods marked @JavascriptInterface, such as getClient, on
        // this object.
        webView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //将图片调整到适合webView的大小
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 设置默认使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置是否支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        //设置是否使用内置的放大机制
        webSettings.setBuiltInZoomControls(true);
    }



    /**
     * Field initializers run when the activity is constructed, so both clients exist before
     * onCreate hands them to initWebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Assumes getLoadingIndicatorView returned a view.
            loadingIndicatorView.hide();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Errors for images, scripts and other subresources are ignored, so they cannot switch
            // the whole page to the error state.
            if (!request.isForMainFrame()) {
                return;
            }
            int statusCode = errorResponse.getStatusCode();
            // Only 404 and 500 count as failures; any other error status that reaches this
            // callback, such as 403, takes the success hook.
            if (404 == statusCode || 500 == statusCode) {
                showErrorPage();
            }else{
                showSuccessPage();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // From Android 6.0 on, onReceivedHttpError reports main-frame statuses, so the title
            // check runs only on older platforms.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // The match is case-sensitive: a title of Server Error picks the error hook, while
                // server error picks the success hook.
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    showErrorPage();
                } else {
                    showSuccessPage();
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms the alert at once and returns true, so no dialog appears and the page's
            // script carries on immediately.
            result.confirm();
            return true;
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键时,先返回WebView的上一页,没有上一页时才销毁当前页面
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the event keeps the activity open while WebView history remains.
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @JavascriptInterface
    public void getClient(String str) {
        // Page scripts call this on a WebView background thread, not the UI thread, so any view
        // work added here must be posted to the main thread.
        Log.i("ansen", "html调用客户端:" + str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its native resources, and clearing the field drops the
        // activity's reference to it.
        webView.destroy();
        webView = null;
    }


}
