/*
 * Forwards every JavaScript console message from the shared-storage WebView to the presenter's
 * logger, with its text, line number and source, and returns whatever the default WebChromeClient
 * handling returns.
 */
package com.minonia.android.features.sharedstorage.ui

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

internal class SharedStorageChromeClient(private val presenter: SharedStoragePresenter): WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        presenter.log.debug(
            SharedStoragePresenter.TAG, "onConsoleMessage() %s, %d of %s",
            consoleMessage?.message(), consoleMessage?.lineNumber(), consoleMessage?.sourceId())
        return super.onConsoleMessage(consoleMessage)
    }
}
