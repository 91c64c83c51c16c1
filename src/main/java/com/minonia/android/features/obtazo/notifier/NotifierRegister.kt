/*
 * Registers the device for push notifications and keeps the result in preferences.
 * retrieveNeededDataAndRegister reads the Firebase sender id and asks Firebase for the instance id
 * asynchronously. onRegistrationTokenResult then hands the token to registerUserWithToken, which
 * builds NotifierRegisterData and launches a coroutine on the pool context that calls
 * NotifierNetwork. refreshToken enters at that same step with a token it is given. Success writes
 * NOTIFICATIONS_REGISTERED true, runs the RegistrationCallback and adds the Firebase callback,
 * while failure writes false.
 */
package com.minonia.android.features.obtazo.notifier

import app.config.PreferenceStore
import app.config4.ConfigManager
import app.config4.UserAgent
import app.messaging.FirebaseMessagingCallback
import app.messaging.MessagingCallbackDispatcher
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.network.model.notifier.NotifierRegisterData
import com.minonia.android.util.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import system.AndroidSystemInfo
import concurrency.ContextPool

class NotifierRegister(private val androidSystemInfo: AndroidSystemInfo,
                       private val apiConfigManager: ConfigManager,
                       private val authenticationStorage: AuthenticationStorage,
                       private val client: UserAgent,
                       private val log: Logger,
                       private val notifierNetwork: NotifierNetwork,
                       private val preferencesEndPoint: PreferenceStore,
                       private val firebaseMessagingUtils: MessagingCallbackDispatcher,
                       contextPool: ContextPool) : CoroutineScope {

    private val TAG = NotifierRegister::class.java.simpleName
    private var registrationCallback: RegistrationCallback? = null

    override val coroutineContext: CoroutineContext = contextPool.context

    /**
     * Written from the registration coroutine; isRegistered reads the preference instead of this
     * field.
     */
    private var registered = false

    private fun registerUserWithToken(senderId: String,
                                      token: String,
                                      callback: FirebaseMessagingCallback?) {
        val userUri = apiConfigManager.userPath
        val userId = authenticationStorage.dvUserUid
        val deviceId = androidSystemInfo.getProperty("device_id")
        val userAgent = client.userAgent
        val bodyRequestData = NotifierRegisterData(
                senderId = senderId,
                regId = token,
                deviceId = deviceId,
                deviceInfo = userAgent,
                appId = "0")
        // The user path, user id, device id and user agent are read before launch, on the caller's
        // thread, and only the network call runs in the coroutine.
        launch(context = coroutineContext) {
            log.d(TAG, "register launch I'm working in thread ${Thread.currentThread().name}")
            registered = notifierNetwork.registerDevice(userUri, userId, bodyRequestData)
            log.d(TAG, "register done $registered")
            if (registered) {
                preferencesEndPoint.putBoolean("NOTIFICATIONS_REGISTERED", true)
                registrationCallback?.run {
                    onRegistered()
                }
                // The messaging callback is added only after a successful registration, and never
                // on the refreshToken path, which passes null.
                callback?.let { firebaseMessagingUtils.addCallback(it) }
            } else {
                preferencesEndPoint.putBoolean("NOTIFICATIONS_REGISTERED", false)
            }

        }
    }

    fun resetRegistrationState() = preferencesEndPoint.putBoolean("NOTIFICATIONS_REGISTERED", false)

    /**
     * Returns an empty string when Firebase has no GCM sender id; FirebaseApp.getInstance throws
     * if Firebase is not initialized, and both callers catch that.
     */
    fun getSenderId() = FirebaseApp.getInstance().options.gcmSenderId ?: ""

    fun registerWithSenderId(senderId: String, callback: FirebaseMessagingCallback?) {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { onRegistrationTokenResult(it, senderId, callback) }
    }

    fun onRegistrationTokenResult(task: Task<InstanceIdResult>,
                                  senderId: String,
                                  callback: FirebaseMessagingCallback?) {
        // A failed token task is only logged; no preference is written and no callback runs.
        if (!task.isSuccessful) {
            log.w(TAG, "getInstanceId failed", task.exception)
            return
        }
        // Get new Instance ID token
        task.result?.token?.let { token ->
            registerUserWithToken(senderId, token, callback)
        }
    }

    fun isRegistered(): Boolean = preferencesEndPoint.getBoolean2("NOTIFICATIONS_REGISTERED")

    fun refreshToken(deviceToken: String) {
        log.d(TAG, "refreshToken")
        try {
            registerUserWithToken(getSenderId(), deviceToken, null)
        } catch (e: Exception) {
            log.e(TAG, "refreshToken got exception when getting sender id giving up", e)
        }
    }

    /**
     * Returns true once the token request has started, not when registration succeeds, and false
     * only if getting the sender id or starting the request threw.
     */
    fun retrieveNeededDataAndRegister(callback: FirebaseMessagingCallback?): Boolean {
        try {
            val senderId = getSenderId()
            log.d(TAG, "retrieveNeededDataAndRegister senderId: $senderId")
            registerWithSenderId(senderId, callback)
        } catch (e: Exception) {
            log.e(TAG, "retrieveNeededDataAndRegister got exception when getting Firebase info, giving up", e)
            return false
        }

        return true
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one.
     */
    fun setRegistrationCallback(registrationCallback: RegistrationCallback) {
        this.registrationCallback = registrationCallback
    }
}
