/*
 * Hosts a web page for upgrading storage. onCreate takes the presenter from the hosting
 * StorageManagementActivity and the starting URL from the "upgradeUrl" argument. onViewCreated
 * configures the WebView, attaches ProgressChromeClient and WebNavigationClient, and loads that
 * URL. Both clients call back into hideProgress, showProgress and loadUpgradeUrl, which need the
 * views that onViewCreated binds. When reachability lacks "Any" or the URL is empty, the
 * presenter's loading state is shown instead of a page.
 */
package app.storage.usage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.android.features.storage.view.StorageManagementActivity
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.config5.SelectionController
import app.storage2.StorageManagementPresenter
import text.TextUtils2

class UpdateStorageWebFragment : SyncBaseFragment() {


    private lateinit var progressBar: ProgressBar
    /**
     * Stays null when there are no arguments or no "upgradeUrl" key, and is passed as is to
     * loadUpgradeUrl.
     */
    private var upgradeUrl: String? = null

    private lateinit var webView: WebView
    /**
     * Public so that WebNavigationClient can reach the presenter; onCreate sets it from the host
     * activity.
     */
    lateinit var storageManagementPresentable: StorageManagementPresenter
    lateinit var log: Logger
    /**
     * Never assigned in this class, so both must be set from outside before loadUpgradeUrl runs.
     */
    lateinit var textUtils: TextUtils2
    lateinit var reachability: SelectionController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity  as StorageManagementActivity
        storageManagementPresentable = activity.storageManagementPresentable

        val bundle = arguments
        if (bundle != null) {
            upgradeUrl = bundle.getString("upgradeUrl")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.storage_update_web_fragment, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.updateStorageWebView) as WebView
        progressBar = view.findViewById(R.id.updateProgressBar) as ProgressBar

        val webViewSettings = webView.settings
        webViewSettings.javaScriptEnabled = true
        webViewSettings.userAgentString = storageManagementPresentable.getUserAgent()
        // Wide viewport and DOM storage are turned on only when this feature flag is enabled.
        if (featureManagerProvider.get().isFeatureEnabled("domStorageWebViewEnabled")) {
            webViewSettings.useWideViewPort = true
            webViewSettings.domStorageEnabled = true
        }

        webView.webChromeClient = ProgressChromeClient(this)
        webView.webViewClient = WebNavigationClient(this)


        //load the intial url into the webview
        loadUpgradeUrl(upgradeUrl)
    }


    fun hideProgress() {
        progressBar.visibility = View.GONE
    }
    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    fun loadUpgradeUrl(upgradeUrl: String?) {
        progressBar.visibility = View.VISIBLE
        // A page loads only when "Any" is among the reachability ids and the URL is not empty. The
        // progress bar was already made visible above, so in the fallback it stays shown while the
        // presenter shows loading.
        if (reachability.containsId("Any") && !textUtils.isEmpty(upgradeUrl)) {
            webView.loadUrl(upgradeUrl.toString())
        } else {
            storageManagementPresentable.showLoading()
        }
    }
}
