/*
 * Shared push-notification handling that links a notifier register to the Firebase messaging
 * dispatcher and gates its work on the subclass's feature check. Construction hooks the handler
 * into the register and, when a registration already exists, into the dispatcher. Registration
 * runs in a coroutine on the subclass's context. Incoming messages with a "notification" entry are
 * claimed, and a payload containing "code":7 asks the subclass to show a notification.
 */
package com.minonia.android.features.obtazo

import com.google.firebase.messaging.RemoteMessage
import com.minonia.android.features.obtazo.notifier.NotifierRegister
import com.minonia.android.features.obtazo.notifier.RegistrationCallback
import com.minonia.android.util.Logger
import concurrency.ContextPool as CoroutineContextPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.messaging.MessagingCallbackDispatcher as FirebaseMessagingUtils
import app.messaging.FirebaseMessagingCallback as FirebaseRegistrationCallback
import kotlin.coroutines.CoroutineContext

/**
 * Base class for handling incoming notifications
 */
abstract class NotifierHandler(private val log : Logger,
                                        private val notifierRegister : NotifierRegister,
                                        private val firebaseMessagingUtils : FirebaseMessagingUtils,
                                        contextPool : CoroutineContextPool = CoroutineContextPool()) : CoroutineScope, RegistrationCallback,
    FirebaseRegistrationCallback {

    private val poolCoroutineContext: CoroutineContext = contextPool.get()

    abstract override val coroutineContext: CoroutineContext

    /**
     * Runs in the base constructor, before subclass properties such as coroutineContext are set,
     * so it relies only on constructor arguments; the dispatcher callback is added here only when
     * a registration already exists.
     */
    init {
        log.debug(TAG, "init ${notifierRegister.isRegistered()}")
        notifierRegister.setRegistrationCallback(this)
        if (notifierRegister.isRegistered()) firebaseMessagingUtils.addCallback(this)
    }

    /**
     * A new Firebase token is forwarded only while registered with the feature enabled; otherwise
     * it is dropped.
     */
    override fun onNewToken(newToken : String) {
        log.debug(TAG, "refreshToken ${notifierRegister.isRegistered()} ${isObtaZoEnabled()}")
        if (notifierRegister.isRegistered() && isObtaZoEnabled()) {
            notifierRegister.refreshToken(newToken)
        }
    }

    override fun onMessageReceived(
        remoteMessage: RemoteMessage
    ): Boolean {
        if (isObtaZoEnabled()) {
            remoteMessage.data.takeIf { it.isNotEmpty() }.let {

                val data : Map<String, String> = remoteMessage.data

                // Only the "notification" entry matters; without it, or with the feature off, the
                // method returns false and reports the message as not handled.
                val notificationData = data["notification"]
                if (notificationData != null) {
                    log.debug(TAG, "Message data payload notification: $notificationData")

                    // A plain substring test on the raw text; any other payload that has a
                    // notification entry still returns true without showing anything.
                    if (notificationData.contains("\"code\":7")) {
                        showNotificationIfNeeded()
                    }
                    return true
                }
            }
        }

        return false
    }

    /**
     * Detaches from the dispatcher before resetting the register, so this handler stops receiving
     * messages once the registration is cleared.
     */
    protected open fun clearRegistration() {
        log.debug(TAG, "clearRegistration ${notifierRegister.isRegistered()} ${isObtaZoEnabled()}")
        firebaseMessagingUtils.removeCallback(this)
        notifierRegister.resetRegistrationState()
    }

    /**
     * Does nothing when already registered; otherwise it launches on the subclass's
     * coroutineContext and hands this handler to the register as its RegistrationCallback.
     */
    fun register() {
        if (!isRegistered()) {
            launch(this.coroutineContext) {
                log.debug(TAG, "register I'm working in thread ${Thread.currentThread().name}")
                notifierRegister.retrieveNeededDataAndRegister(this@NotifierHandler)
                log.debug(TAG, "register called")
            }
        }
    }

    abstract fun isRegistered() : Boolean

    protected abstract fun isObtaZoEnabled() : Boolean

    protected abstract fun showNotificationIfNeeded()

    companion object {

        val DEFAULT_ID = 0

        val TAG = "NotifierHandler"
    }
}
