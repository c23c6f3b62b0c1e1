package com.fenrivel.androidclient.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;

import com.fenrivel.androidclient.R;

/**
 * The game's WebView from activity_main, following the activity's life cycle.
 */
public class Webview {
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    public Webview(Activity activity) {
        mWebView = activity.findViewById(R.id.webview);
        // The game is a web page that runs on JavaScript.
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public void load(String url) {
        mWebView.loadUrl(url);
    }

    public WebView getView() {
        return mWebView;
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onDestroy() {
        mWebView.destroy();
    }
}
