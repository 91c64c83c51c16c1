package app.storage.usage

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class WebNavigationClient(
        private val fragment: UpdateStorageWebFragment) : WebViewClient() {

    /**
     * On a main-frame load error the web view is hidden and the presenter shows its loading state instead.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?,
                                 error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame != true) {
            return
        }

        fragment.hideProgress()
        view?.visibility = View.GONE
        fragment.storageManagementPresentable.showLoading()
    }

    /**
     * Every request is handled here, so the WebView never loads a URL on its own.
     */
    override fun shouldOverrideUrlLoading(view: WebView?,
                                          request: WebResourceRequest?): Boolean {
        if (request == null) {
            return false
        }
        val url = request.url.toString()

        // A URL containing the package name and ending in close_current_view closes the web flow;
        // with no package name this check is skipped.
        fragment.storageManagementPresentable.getPackageName()?.let {
            if (url.contains(it)){
                if (url.endsWith("close_current_view")) {
                    //The url ends with our placeholder string
                    //show the usage info screen
                    fragment.storageManagementPresentable.showUsageInfo()
                    return true
                }
            }
        }
        // All other URLs go through loadUpgradeUrl, which applies the reachability and empty
        // checks.
        fragment.loadUpgradeUrl(url)
        return true
    }
}
