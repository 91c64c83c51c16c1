/*
 * Logs page loading in the shared-storage WebView and reacts to it. Each page start reinstalls the
 * notifyProvider bridge through the presenter. Each load error is logged and passed to the
 * presenter's current view as a WebViewErrorThrowable.
 */
package com.minonia.android.features.sharedstorage.ui

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.minonia.android.features.sharedstorage.network.WebViewErrorThrowable
import java.io.IOException

internal class SharedStorageWebViewClient(private val presenter: SharedStoragePresenter): WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        presenter.log.debug(
            SharedStoragePresenter.TAG, "onPageFinished(%s)", url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        presenter.log.debug(
            SharedStoragePresenter.TAG, "onPageStarted(%s)", url)
        // This is repeated on every page start, because a newly loaded page needs
        // window.notifyProvider defined again.
        presenter.notifyWeb(view)
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        presenter.log.error(
            SharedStoragePresenter.TAG,
            "onReceivedError(), url: %s, errorCode: %d, errorDescription: %s",
            request?.url, error?.errorCode, error?.description)
        // When an error is given, its code and description are wrapped; without one, a fixed code
        // is used. If no view is attached, nothing is shown.
        if (error != null) {
            presenter.view?.showError(WebViewErrorThrowable(error.errorCode, IOException(error.description?.toString())))
        } else {
            presenter.view?.showError(WebViewErrorThrowable(666))
        }
    }
}
