package com.minonia.android.features.sharedstorage.js

import android.webkit.JavascriptInterface
import android.webkit.WebView
import concurrency.ContextPool
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.google.gson.Gson
import com.minonia.android.features.sharedstorage.SharedStorageAuthorization
import com.minonia.android.features.sharedstorage.model.NotifyPwa
import com.minonia.android.features.sharedstorage.model.PwaMessageBody
import com.minonia.android.features.sharedstorage.model.PwaMessageType
import com.minonia.android.features.sharedstorage.ui.SharedStorageModel
import com.minonia.android.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Contains callback methods for Javascript calls as well as a helper function for notifying PWA.
 */
@AutoFactory
@Suppress("unused")
class PwaCallback
        constructor(@Provided val logger: Logger,
                    @Provided private val gson: Gson,
                    @Provided private val authorization: SharedStorageAuthorization,
                    @Provided contextPool: ContextPool,
                    private val webView: WebView,
                    private val sharedStorageModel: SharedStorageModel): CoroutineScope {
    override val coroutineContext: CoroutineContext = contextPool.getCoroutineContext()

    companion object {
        @JvmField val TAG = PwaCallback::class.java.simpleName
    }

    // Calls Javascript PWA's "notifyPWA(messageBody)" method, passing necessary token(s) contained
    // in the JSON data string.
    fun doNotifyPwa(accessToken: String, messageType: PwaMessageType) {
        logger.d(TAG, "doNotifyPwa()")
        val notifyPwaObj =
            NotifyPwa(
                PwaMessageBody(
                    sharedStorageModel.sharedStorageConfig?.pwaUrl,
                    accessToken,
                    sharedStorageModel.getRefreshToken()),
                    messageType)
        val jsonString: String = gson.toJson(notifyPwaObj)

        launch {
            webView.evaluateJavascript("notifyPWA(JSON.stringify($jsonString));",
                    PwaReceiveValueCallback(this@PwaCallback))
        }
    }

    // This is the callback method for the Android app that is invoked from the PWA's Javascript:
    //     for REQUEST_AUTH_TOKEN, passes the stored access token to the PWA,
    //     for REQUEST_NEW_TOKEN, calls authorization.requestAccessToken() to get a new access token
    //     and passes the retrieved token to the PWA.
    @Suppress("UNUSED_PARAMETER")
    @JavascriptInterface
    fun onNotifyProvider(messageTypeValue: String?, messageBody: String?) {
        logger.d(
            TAG,
            "onNotifyProvider(%s, %s) called",
            messageTypeValue,
            messageBody)
        logger.d(TAG, "getProviderMessageType(%s)", messageTypeValue)
        val providerMessageType =
            PwaMessageType.values().find { messageTypeValue?.toInt() == it.value }
        val accessToken: String? = sharedStorageModel.getAccessToken()

        if (providerMessageType == PwaMessageType.REQUEST_AUTH_TOKEN
            && accessToken?.isNotEmpty() == true) {
            doNotifyPwa(accessToken, providerMessageType)
        } else if (providerMessageType == PwaMessageType.REQUEST_NEW_TOKEN
        ) {
            authorization.requestAccessToken { newAccessToken, exception ->
                logger.d(
                    TAG,
                    "onNotifyProvider() newAccessToken received: %s, exception: %s",
                    newAccessToken != null,
                    exception)
                if (newAccessToken != null) {
                    doNotifyPwa(newAccessToken, providerMessageType)
                }
                else {
                    logger.e(TAG, " ERROR in onNotifyProvider()", exception)
                }
            }
        }
    }
}
