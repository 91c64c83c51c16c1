/*
 * Shows web content in a WebView, with a progress bar in its place while a page loads, and reports
 * main-frame load failures to the injected EnableTaggingPresenterImpl. The WebViewClient swaps the
 * two views' visibility in its start and finish callbacks. The page is requested as soon as the
 * view is built, so those callbacks can arrive at any point afterwards.
 */
package com.minonia.android.tagging.spm.ui.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.minonia.android.tagging.spm.presenters.EnableTaggingPresenterImpl
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import injection.Injector
import tagging.TaggingConfiguration

class TaggingDescriptionFragment : Fragment() {

    lateinit var configuration: TaggingConfiguration
    lateinit var presenter: EnableTaggingPresenterImpl
    lateinit var log: Logger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before onCreateView needs configuration and presenter.
        Injector.inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view =
                inflater.inflate(
                        R.layout.tagging_spm_tagging_description_fragment,
                        container,
                        false
                )
        view.findViewById<WebView>(com.evdavio.smartshow.R.id.webView).settings.javaScriptEnabled = true
        view.findViewById<WebView>(com.evdavio.smartshow.R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The WebView parameter shadows the fragment's view, hence the qualified
                // reference; let skips the work if the fragment's view has already been destroyed.
                this@TaggingDescriptionFragment.view?.let {
                    it.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    it.findViewById<WebView>(com.evdavio.smartshow.R.id.webView).visibility = View.VISIBLE
                }
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                this@TaggingDescriptionFragment.view?.let {
                    // This mirrors onPageFinished: each new page load, such as a link tap inside
                    // the WebView, hides the content again until that load finishes.
                    it.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    it.findViewById<WebView>(com.evdavio.smartshow.R.id.webView).visibility = View.GONE
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(view: WebView?,
                                         request: WebResourceRequest?,
                                         error: WebResourceError?) {
                // Failures of images, scripts or other subresources are ignored; only a failure of
                // the page itself triggers the error path.
                if (request?.isForMainFrame == true) {
                    presenter.showError()
                }
            }
        }

        // The URL comes from configuration.accountName. The client above must be set before this
        // call so that this load's callbacks reach it.
        view.findViewById<WebView>(com.evdavio.smartshow.R.id.webView).loadUrl(configuration.accountName)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
