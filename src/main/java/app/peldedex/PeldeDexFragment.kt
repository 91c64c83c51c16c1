/*
 * Shows an HTML page bundled in the app's assets in a WebView, with a loading indicator over it.
 * Dependencies are injected when the fragment attaches, before any view exists. Once the view is
 * created, the WebView gets JavaScript enabled and a page client. That client hides the indicator
 * after the page finishes, but no earlier than 1500 ms after the client was made.
 */
package app.peldedex

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import injection.Injector
import javax.inject.Inject
import android.webkit.WebView

class PeldeDexFragment : Fragment() {

    @Inject
    lateinit var log: Logger

    /** The progress bar of the page; null once the view is gone. */
    val peldeDexDexterLoadingProgress: View?
        get() = view?.findViewById(R.id.peldeDexDexterLoadingProgress)

    /**
     * The view is looked up again on each access; requireView throws if the fragment has no view,
     * so read this only while the view exists.
     */
    private val peldeDexDexterWebView: WebView
        get() = requireView().findViewById(R.id.peldeDexDexterWebView)

    fun hideLoadingProgress() {
        log.d(TAG, "hideLoadingProgress()")
        // If the view is already gone, for example when the page client's delayed call runs after
        // onDestroyView, nothing is changed.
        peldeDexDexterLoadingProgress?.visibility = View.GONE
    }

    @SuppressLint("MissingSuperCall")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // log is lateinit, so it must be injected here, before any callback that logs.
        Injector.inject(this)
    }
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.support_bot_dexter_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = peldeDexDexterWebView
        // The client is set before loadUrl, so its start time comes before the load begins.
        webView.webViewClient = PeldeDexPageClient(this, 1500)
        webView.settings.javaScriptEnabled = true
        webView.loadUrl("file:///android_asset/support_bot_dexter.html")
    }

    companion object {
        private const val TAG = "PeldeDexFragment"
    }
}
