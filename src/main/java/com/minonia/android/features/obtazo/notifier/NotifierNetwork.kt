/*
 * Sends one notifier registration request and reduces the outcome to a boolean. registerDevice
 * builds the endpoint from the configured notification URL, the user path and the user id, fills
 * notifier headers into a fresh map, serializes the registration data as a JSON body and executes
 * the call synchronously.
 */
package com.minonia.android.features.obtazo.notifier

import app.config4.ConfigManager
import app.network.headers2.RequestHeaderBuilder
import com.google.gson.Gson
import com.bridato.syncdrive.android.network.interfaces.notifier.NotifierApi
import com.bridato.syncdrive.android.network.model.notifier.NotifierRegisterData
import com.minonia.android.util.Logger
import java.net.HttpURLConnection
import javax.inject.Provider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class NotifierNetwork(private val notifierApiProvider: Provider<NotifierApi>,
                      private val log: Logger,
                      private val gson: Gson,
                      private val apiConfigManager: ConfigManager,
                      private val requestHeaderBuilder: RequestHeaderBuilder) {

    private val TAG = NotifierNetwork::class.java.simpleName

    private companion object {
        val JSON_MEDIA_TYPE = "application/json".toMediaType()
    }

    fun registerDevice(userUri: String?,
                       userId: String?,
                       bodyRequestData: NotifierRegisterData): Boolean {
        var statusCode: Int
        try {
            // A null NotifierApi leaves call null, which counts as status 0.
            val call = notifierApiProvider.get()?.run {
                register(apiConfigManager.getRemoteNotificationUrl2() +
                        "/public/" + userUri + userId +
                        "/registration/gcm", requestHeaderBuilder.run {
                    HashMap<String, String>().apply {
                        addNotifierHeaders(this)
                    }
                }, gson.toJson(bodyRequestData).takeIf {
                    it.isNotEmpty()
                }?.run {
                    toRequestBody(JSON_MEDIA_TYPE)
                } ?: return false)
            }

            statusCode = call?.execute()?.code() ?: 0

        } catch (e: Exception) {
            log.e(TAG, "Exception", e)
            statusCode = 0
        }
        log.d(TAG, "register response: $statusCode")

        // Only HTTP 200 counts as registered, so 201 or 204 also return false.
        return statusCode == HttpURLConnection.HTTP_OK
    }
}
