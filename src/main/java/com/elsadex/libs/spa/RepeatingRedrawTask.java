/*
 * Forces a web view redraw once a second. Each run invalidates the view and reposts itself with a
 * 1000 ms delay until the activity is finishing, so one last invalidate still happens.
 */
package com.elsadex.libs.spa;

class RepeatingRedrawTask implements Runnable {
    private final FujifilmSPASDKActivity.SdkWebViewClient client;

    RepeatingRedrawTask(final FujifilmSPASDKActivity.SdkWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.activity.webView.invalidate();

        if (!client.activity.isFinishing()) {
            client.activity.webView.postDelayed(this, 1000L);
        }
    }
}
