/*
 * Receives Firebase Cloud Messaging callbacks and forwards each new token and each incoming
 * message to an injected MessagingCallbackDispatcher, after writing a debug log line. Both
 * callbacks run injectApp before they touch the lateinit fields, because only Dagger injection
 * sets those fields. If injection fails, the service stops itself and the callback returns without
 * dispatching.
 */
package com.minonia.android.firebase

import android.annotation.SuppressLint
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.minonia.android.util.Logger
import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.messaging.MessagingCallbackDispatcher

class AndroidFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var log: Logger

    @Inject
    lateinit var firebaseMessagingUtils: MessagingCallbackDispatcher

    companion object {
        private val TAG = AndroidFirebaseMessagingService::class.java.simpleName
    }

    override fun onNewToken(newToken: String) {
        // Returning here is required, because reading log or firebaseMessagingUtils before
        // injection has set them throws UninitializedPropertyAccessException.
        if (!injectApp()) return
        log.d(TAG, "RefreshedToken received")
        firebaseMessagingUtils.dispatchNewToken(newToken)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (!injectApp()) return
        log.d(TAG, "onMessageReceived() called")
        firebaseMessagingUtils.dispatchMessage(remoteMessage)
    }

    @SuppressLint("LongLogTag", "AndroidUtilLog")
    fun injectApp(): Boolean {
        // Injection is tried only when the application context is a HasAndroidInjector. Any other context, or an
        // exception during injection, falls through to stopping the service.
        if (applicationContext is HasAndroidInjector) {
            try {
                AndroidInjection.inject(this)
                return true
            }
            catch (e: Exception) {
                // android.util.Log is used here because the injected Logger may not be set when
                // injection itself failed.
                Log.e(TAG, "Exception in injectApp")
            }
        }
        stopForeground(true)
        stopSelf()
        return false
    }
}
