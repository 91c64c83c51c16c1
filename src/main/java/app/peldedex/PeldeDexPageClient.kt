/*
 * Hides the fragment's loading indicator when the page finishes, but not before minLoadMillis have
 * passed since this client was constructed.
 */
package app.peldedex

import android.webkit.WebView
import android.webkit.WebViewClient

class PeldeDexPageClient internal constructor(private val fragment: PeldeDexFragment, private val minLoadMillis: Long) : WebViewClient() {

    /**
     * Set once at construction, so the delay counts from client creation, not from each page load.
     */
    private var startTime = System.currentTimeMillis()

    override fun onPageFinished(view: WebView, url: String) {

        fragment.log.d(TAG, "onPageFinished(%s)", url)

        val now = System.currentTimeMillis()
        val delta = now - startTime

        fragment.log.d(TAG, "onPageFinished(), delta: %dms", delta)

        // With 1500 and a load taking 400 ms, delta is 400 and hiding is posted 1100 ms later; a
        // load taking 2000 ms hides at once.
        if (delta > minLoadMillis) {
            fragment.hideLoadingProgress()
        } else {
            // Keep the progress bar visible for at least minLoadMillis in total
            fragment.peldeDexDexterLoadingProgress?.postDelayed({ fragment.hideLoadingProgress() }, minLoadMillis - delta)
        }
    }

    companion object {
        private const val TAG = "PeldeDexFragment"
    }
}
