/*
 * Shows a fixed web dashboard full screen in a WebView with JavaScript and multiple windows
 * enabled. Pull-to-refresh reloads the starting address, and the back key walks the WebView
 * history before leaving the activity. Other screens open it through startIntent.
 */
package com.ralmefen.iot.myveego.ui.feature.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.ui.base.BaseActivity;

public class FeatureDashboardActivity extends BaseActivity {

    private final String URL_DASHBOARD = "https://fleet-portal.example";

    WebView webView;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void setupListener() {

    }

    @Override
    protected void setupView() {

    }

    public static Intent startIntent(Context context) {
        return new Intent(context, FeatureDashboardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_feature_dashboard);


        webView = findViewById(R.id.web);
        swipeRefreshLayout = findViewById(R.id.refresh);
        loadWebView(webView);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // This loads the dashboard's starting address instead of reloading the current page,
            // so any navigation inside the portal is reset. The spinner is cleared at once rather
            // than when loading finishes.
            webView.loadUrl(URL_DASHBOARD);
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(WebView specificWebView) {
        specificWebView.getSettings().setJavaScriptEnabled(true);
        specificWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        specificWebView.getSettings().setSupportMultipleWindows(true);

        // With a plain WebViewClient, links open inside this WebView instead of being handed to an
        // external browser.
        specificWebView.setWebViewClient(new WebViewClient());
        specificWebView.setWebChromeClient(new WebChromeClient());

        specificWebView.loadUrl(URL_DASHBOARD);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, back goes one page back and consumes the key. Otherwise the
        // default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
