package app.messaging

import com.google.firebase.messaging.RemoteMessage

/**
 * Implementations are held by MessagingCallbackDispatcher, which calls them in registration order
 * under its lock.
 */
interface FirebaseMessagingCallback {

    /** Called with a newly issued messaging token. */
    fun onNewToken(token: String)

    /**
     * Called for a received message.
     * Returns true if the callback consumed the message, which stops dispatching to the remaining callbacks.
     * If not, returns false.
     */
    fun onMessageReceived(remoteMessage: RemoteMessage): Boolean
}
