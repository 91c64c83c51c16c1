/*
 * Connects the activity's WebView to its redirect handling: every navigation shows the progress
 * bar and is offered to handleUrl2, page finishes and SSL errors hide the bar, load errors are
 * only logged, and favicon requests get an empty response instead of a network fetch.
 */
package com.minonia.auth.wl.activities;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthWebViewClient extends WebViewClient {

    final AuthWebUiActivity activity;

    AuthWebViewClient(AuthWebUiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.runOnUiThread(new ProgressRunnable(activity, 100));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.logger.e("AuthWebUiActivity", "onReceivedError(%d, %s, %s)", errorCode, description, failingUrl);
    }

    /**
     * The SSL error is refused with cancel, so the page does not load; the bar is then hidden
     * explicitly.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        activity.logger.e("AuthWebUiActivity", "onReceivedSslError(%s, %s, %s)", view, handler, error);
        handler.cancel();
        activity.runOnUiThread(new ProgressRunnable(activity, 100));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // favicon requests are answered with an empty response
        WebResourceResponse response = null;
        if(url.endsWith("/favicon.ico")) {
            // Empty MIME type and encoding with null data.
            response = new WebResourceResponse("", "", null);
        } else {
            response = super.shouldInterceptRequest(view, url);
        }
        return response;
    }

    /**
     * The bar is shown (progress 0) before the check; returning handleUrl2's result keeps the
     * WebView from loading redirect URLs that the activity handled.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        activity.runOnUiThread(new ProgressRunnable(activity, 0));
        activity.logger.d("AuthWebUiActivity", "shouldOverrideUrlLoading(), url: %s", url);
        return activity.handleUrl2(url);
    }
}
