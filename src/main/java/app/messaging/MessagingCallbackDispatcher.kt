/*
 * Fans out push-messaging events to registered callbacks, locking the callback list so
 * registration and dispatch never overlap. A message goes to callbacks in registration order until
 * one returns true. A new token goes to every callback. A callback that throws is logged with its
 * class name, and dispatch moves on to the next one.
 */
package app.messaging

import com.google.firebase.messaging.RemoteMessage
import com.minonia.android.util.Logger

open class MessagingCallbackDispatcher(private val log: Logger) {

    private val callbacks: MutableList<FirebaseMessagingCallback> = ArrayList()

    fun dispatchMessage(remoteMessage: RemoteMessage) {
        synchronized(callbacks) {
            for (callback in callbacks) {
                try {
                    if (callback.onMessageReceived(remoteMessage)) {
                        // Returning here leaves the whole method and releases the lock, so
                        // callbacks registered later never see this message.
                        return
                    }
                } catch (e: Exception) {
                    log.error("b", "Exception at: %s", e, callback.javaClass.name)
                }
            }
        }
    }

    fun dispatchNewToken(newToken: String) {
        synchronized(callbacks) {
            for (callback in callbacks) {
                try {
                    callback.onNewToken(newToken)
                } catch (e: Exception) {
                    log.error("b", "Exception at: %s", e, callback.javaClass.name)
                }
            }
        }
    }

    open fun addCallback(firebaseMessagingCallback: FirebaseMessagingCallback) {
        synchronized(callbacks) {
            // Re-adding a callback that is already present does nothing, so one callback gets at
            // most one call per dispatch.
            if (!callbacks.contains(firebaseMessagingCallback)) {
                callbacks.add(firebaseMessagingCallback)
            }
        }
    }

    open fun removeCallback(firebaseMessagingCallback: FirebaseMessagingCallback) {
        synchronized(callbacks) {
            if (callbacks.contains(firebaseMessagingCallback)) {
                callbacks.remove(firebaseMessagingCallback)
            }
        }
    }
}
