/*
 * Hosts an HTML puzzle game in a WebView. WebViewAssetLoader serves the game's assets and cached
 * puzzle files from one virtual https origin. The page calls back through the JSObject bridge to
 * report its state, hide the progress bar, send started and completed events to the
 * PuzzleCallback, open the print launch activity with the current state, or exit. On exit, a
 * PuzzleResponse is returned to the caller as the activity result.
 */
package com.minonia.android.tallavio.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.webkit.WebViewAssetLoader
import com.google.gson.Gson
import com.minonia.android.tallavio.model.PostPuzzleAction
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import app.di.placeholder.Marker
import app.puzzle2.PuzzleCallback
import app.puzzle2.PuzzleLauncherPort
import tallavio.model.PuzzleAction
import tallavio.model.PuzzleResponse
import java.io.File

class PuzzleViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    private lateinit var progressBarWeb: ProgressBar
    /**
     * Starts at 0, so back uses default handling until the page reports a state; it is also
     * forwarded to the print activity.
     */
    private var puzzleState = 0
    lateinit var fileFactory : Marker
    lateinit var puzzleLaunchable : PuzzleLauncherPort
    lateinit var puzzlePlayAnalayticsManager : PuzzleCallback
    lateinit var log : Logger
    /**
     * Relative path from the intent, appended to the asset origin to form the URL the page gets
     * from getImageUrl.
     */
    private var imagePath = ""
    private var origin = ""
    /**
     * Returned as the "puzzle_response" result extra by sendResponseAndFinish.
     */
    private var puzzleResponse = PuzzleResponse(PostPuzzleAction.NONE)


    override fun onBackPressed() {
        // puzzle states are reported by the game through setState()
        when (puzzleState) {
            // In state 7 back runs the page's closeAreSurePanel() and in 5 its showAreSurePanel().
            // In 6 it returns the result and finishes, and any other state, including the initial
            // 0, falls to default handling.
            7 -> webView.evaluateJavascript(closeAreSurePanelCommand, null)
            5 -> webView.evaluateJavascript(showAreSurePanelCommand, null)
            6 -> sendResponseAndFinish()
            else -> super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        log.debug(TAG, "onConfigurationChanged: ${newConfig.orientation}")
    }

    @SuppressLint("MissingSuperCall", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        setContentView(R.layout.puzzle)
        // Phones keep the orientation they opened in but may flip with the sensor, so a phone
        // opened upright gets SENSOR_PORTRAIT and never rotates to landscape. Tablets are always
        // sensor landscape.
        val currentOrientation: Int = if (!puzzleLaunchable.isTablet()) {
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        requestedOrientation = currentOrientation
        log.debug(TAG, "setCurrentOrientationOfDevice: $requestedOrientation")

        // A missing extra becomes an empty string, so the image URL is then just the origin with a
        // trailing slash.
        imagePath = intent?.getStringExtra("puzzle_image_path") ?: ""
        origin = intent?.getStringExtra("Origin") ?: ""
        webView = findViewById<WebView>(R.id.photo_puzzle_web_view)!!
        progressBarWeb = findViewById<ProgressBar>(R.id.progressBarWeb)!!
        val webSettings = webView.settings
        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(this))
            .addPathHandler("/puzzle/", WebViewAssetLoader.InternalStoragePathHandler(this, fileFactory.let { File(cacheDir, "puzzle") }))
            .build()
        webView.webViewClient = AssetWebViewClient(assetLoader)
        webSettings.domStorageEnabled = true
        webSettings.setSupportZoom(true)
        webView.isClickable = true
        webSettings.useWideViewPort = true
        // Remote debugging of the page is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.isLongClickable = true
        val uri = "$APPASSETS$imagePath"
        // The interface takes effect on the next page load, so it must be added before loadUrl for
        // the first page to see JSObject.
        webView.addJavascriptInterface(PuzzleJsInterface(imageUri = uri), "JSObject")
        webView.settings.javaScriptEnabled = true
        // Only the language code of the first configured locale is passed, for example "fr" gives
        // language=fr in the query.
        val locale = resources.configuration.locales[0].language
        val url = "${BASE_URL}/assets/game/index.html?appBundlePath=/assets/game/js&language=$locale"
        log.debug(TAG, "url with query params: $url")
        webView.loadUrl(url)
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // Cleared first because no WebView method may be called after destroy().
        webView.clearCache(true)
        webView.destroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the WebView's navigation history saved by onSaveInstanceState.
        webView.restoreState(savedInstanceState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    fun sendResponseAndFinish() {
        val mIntent = Intent()
        log.debug(TAG, "puzzleResponse :%s ", puzzleResponse)
        // putExtra resolves to the Parcelable or Serializable overload, so PuzzleResponse must
        // implement one of them.
        mIntent.putExtra("puzzle_response", puzzleResponse)
        setResult(Activity.RESULT_OK, mIntent)
        finish()
    }

    fun launchPrintActivity() {
        val intent = Intent(this@PuzzleViewActivity, PrintPuzzleLaunchActivity::class.java)
        // PrintPuzzleLaunchActivity reads this back, using 5 if the extra is absent.
        intent.putExtra("puzzle_state", puzzleState)
        this@PuzzleViewActivity.startActivity(intent)
    }

    /**
     * The WebView calls these methods on a background thread, not the UI thread, which is why
     * dismissProgressBar posts its work with runOnUiThread.
     */
    inner class PuzzleJsInterface(private val imageUri: String) {

        @JavascriptInterface
        fun getImageUrl(): String {
            return imageUri
        }

        @JavascriptInterface
        fun dismissProgressBar() {
            log.debug(TAG, "dismissProgressBar")
            runOnUiThread(HideProgressRunnable(this@PuzzleViewActivity))
        }

        @JavascriptInterface
        fun exitGame() {
            sendResponseAndFinish()
        }

        @JavascriptInterface
        fun sendPuzzleEvent(jsonString: String) {
            // Gson throws on malformed JSON; well-formed events with unknown action names are
            // ignored by handlePuzzleEvent.
            val puzzleAction: PuzzleAction = Gson().fromJson(jsonString, PuzzleAction::class.java)
            log.debug(TAG, " jsonEvent:%s, event name: %s", jsonString, puzzleAction.action)
            handlePuzzleEvent(puzzleAction)
        }

        @JavascriptInterface
        fun launchPrintService() {
            log.debug(TAG, " launch Print Service ")
            launchPrintActivity()
        }

        @JavascriptInterface
        fun isPrintPuzzleEnabled(): String {
            // Returned as the string "true" or "false", unlike isTabletDevice, which returns a
            // Boolean.
            val bool = puzzleLaunchable.isVisible().toString()
            log.debug(TAG, " isPrintPuzzleEnabled: %s", bool)
            return bool
        }

        @JavascriptInterface
        fun isTabletDevice(): Boolean {
            return puzzleLaunchable.isTablet()
        }

        @JavascriptInterface
        fun setState(state: Int) {
            // Written from the bridge thread; onBackPressed and launchPrintActivity read it on the
            // UI thread.
            puzzleState = state
        }


    }


    inner class AssetWebViewClient(private val assetLoader: WebViewAssetLoader) : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            log.debug(TAG, "onPageStarted($url)")
            // Shown on every page start; the page hides it again by calling dismissProgressBar.
            progressBarWeb.visibility = View.VISIBLE
        }

        /**
         * Paths the loader does not match return null, and the WebView then loads them normally.
         */
        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            return assetLoader.shouldInterceptRequest(request.url)
        }
    }
    private fun handlePuzzleEvent(puzzleAction: PuzzleAction) {
        // Action names are matched against string resources, so the page must send that exact
        // text; any other action does nothing.
        when (puzzleAction.action) {
            getString(R.string.event_puzzle_started) -> {
                log.debug(TAG, " Puzzle started event")
                puzzlePlayAnalayticsManager.onPuzzleCreated(origin)
            }
            getString(R.string.event_puzzle_completed) -> {
                val progress = puzzleAction.value
                log.debug(TAG, " Puzzle completed event")
                // Passes the event's value as progress together with the whole action.
                puzzlePlayAnalayticsManager.onPuzzleLoaded(progress = progress, action = puzzleAction)
            }
            else -> {
            }
        }
    }

    companion object {
        private const val BASE_URL = "https://appassets.androidplatform.net"
        private const val APPASSETS = "$BASE_URL/"
        private const val showAreSurePanelCommand = "showAreSurePanel();"
        private const val closeAreSurePanelCommand = "closeAreSurePanel();"
        val TAG: String = PuzzleViewActivity::class.java.simpleName
        /**
         * Gives HideProgressRunnable access to the otherwise private progress bar.
         */
        fun getProgressBarWeb(puzzleViewActivity: PuzzleViewActivity): ProgressBar {
            return puzzleViewActivity.progressBarWeb
        }
    }
}
