/*
 * Configures the fragment's WebView and loads the shared-storage dashboard. attachView keeps the
 * view for error reporting and installs web and chrome clients that call back into this presenter.
 * It also enables JavaScript and DOM storage, exposes the PWA callback object as "android" and
 * loads the configured URL. notifyWeb, run by the web view client on each page start, defines
 * window.notifyProvider so the page can reach that object.
 */
package com.minonia.android.features.sharedstorage.ui

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.webkit.WebView
import com.minonia.android.features.sharedstorage.js.PwaCallbackFactory
import com.minonia.android.util.Logger

internal class SharedStoragePresenter(val log: Logger, private val pwaCallbackFactory: PwaCallbackFactory, private val sharedStorageModel: SharedStorageModel) {

    var view: SharedStorageView? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun attachView(view: SharedStorageView) {
        log.debug(TAG, "loadUrl()")
        this.view = view
        // Only a SharedStorageFragment is accepted; any other SharedStorageView makes this cast
        // throw. A fragment whose view is not created yet yields null, and nothing is set up.
        val webView = (view as SharedStorageFragment).getWebView()
        webView?.let {
            with(webView) {
                webViewClient = SharedStorageWebViewClient(this@SharedStoragePresenter)
                webChromeClient = SharedStorageChromeClient(this@SharedStoragePresenter)
                with(settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
                addJavascriptInterface(pwaCallbackFactory.createPwaCallback(webView, sharedStorageModel), PWA_CALLBACK_INTERFACE_NAME)
                // remote WebView debugging only for debuggable builds
                if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true)
                    log.debug(TAG, "loadUrl() set WebView debugging")
                }
                // With no config or no dashboardUrl, nothing is loaded and nothing is logged; only
                // an empty URL is logged as an error.
                sharedStorageModel.sharedStorageConfig?.let {config ->
                    config.dashboardUrl?.let { dashboardUrl ->
                        if (dashboardUrl.isNotEmpty()) {
                            loadUrl(dashboardUrl)
                        } else {
                            log.error(TAG, "ERROR in loadUrl() dashboardUrl is empty")
                        }
                    }
                }
            }
        }
    }

    fun notifyWeb(view: WebView?) {
        log.debug(TAG, "notifyWeb()")
        // The script calls the object registered under PWA_CALLBACK_INTERFACE_NAME, so the two
        // names must stay in step.
        view?.evaluateJavascript("window.notifyProvider = function(objParam) { android.onNotifyProvider(objParam.MessageType, objParam.MessageBody); };") {
                result ->
            log.debug(TAG, "evaluateJavascript() -> %s", result)
        }
    }

    companion object {
        internal val TAG = SharedStoragePresenter::class.java.simpleName
        internal const val PWA_CALLBACK_INTERFACE_NAME = "android"
    }
}
