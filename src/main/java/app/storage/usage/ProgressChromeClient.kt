/*
 * Passes web page load progress to the owning fragment: at 100 or more it hides the fragment's
 * progress bar, and at any lower value it shows it.
 */
package app.storage.usage

import android.webkit.WebChromeClient
import android.webkit.WebView

internal class ProgressChromeClient(
        private val fragment: UpdateStorageWebFragment): WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress >= 100) {
            fragment.hideProgress()
        } else {
            fragment.showProgress()
        }
    }
}
