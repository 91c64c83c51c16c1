/*
 * Decides whether the app should register for, keep, or drop push notifications tied to a user
 * profile, and shows a rate-limited notification when a matching Firebase data message arrives.
 * checkIfActionNeeded is the entry point. When the apiConfigManager flag is on and nothing is
 * registered, it reads a stored three-state profile check and fetches the profile at most until an
 * answer is stored, then calls register. When a registration exists but the sign-up object's
 * existing feature is disabled, it tears everything down. The same preferences hold the time of
 * the last shown notification, which onMessageReceived uses to space notifications apart.
 */
package com.bridato.syncdrive.android.model.notifier

import android.text.TextUtils
import com.google.firebase.messaging.RemoteMessage
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import concurrency.ContextPool
import com.minonia.android.firebase.FirebaseMessageListener
import com.minonia.android.firebase.FirebaseMessagingUtils
import com.minonia.android.util.Logger
import com.minonia.android.notification.NotificationActionHelper
import com.minonia.android.userprofilesdk.UserProfileServiceProviderImpl
import userprofile.UserProfileData
import com.minonia.android.userprofilesdk.service.UserProfileServiceProvider
import core.mobile.components.android.broadcast.local.helper.LocalBroadcastManagerWrapper
import app.intents.IntentFilterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class NotifierHandler(
    val log: Logger,
    val notifierRegister: NotifierRegister,
    localBroadcastManager: LocalBroadcastManagerWrapper,
    intentFilterFactory: IntentFilterFactory,
    private val notificationManager: NotificationActionHelper,
    val userProfileServiceProvider: UserProfileServiceProvider,
    private val apiConfigManager: ApiConfigManager,
    private val nabUtil: NabUtil,
    private val authenticationStorage: AuthenticationStorage,
    private val preferencesEndPoint: PreferencesEndPoint,
    private val firebaseMessagingUtils: FirebaseMessagingUtils,
    contextPool: ContextPool
) : CoroutineScope, FirebaseMessageListener {

    /**
     * Every launch in this class runs on the context supplied by contextPool.
     */
    override val coroutineContext: CoroutineContext = contextPool.getCoroutineContext()

    init {
        log.d(getTag(), "init " + notifierRegister.isRegistered())
        // Firebase messages are listened for here only if a registration already exists; otherwise
        // register passes this handler to notifierRegister.register.
        if (isRegistered()) {
            firebaseMessagingUtils.registerListener(this)
        }
    }

    fun checkIfActionNeeded() {
        log.d(getTag(), "checkIfActionNeeded " + notifierRegister.isRegistered() + " " + apiConfigManager.isObtaZoEnabled(nabUtil.getSignUpObject()) + " ")
        // The branches are exclusive. With the flag on and no registration, a profile check may
        // lead to registering. With a registration and the existing feature disabled, it is
        // removed. Any other combination does nothing.
        if (apiConfigManager.isObtaZoEnabled(nabUtil.getSignUpObject()) && !isRegistered()) {
            tryToCheckProfileIfNeeded()
        } else if (isRegistered() && !nabUtil.getSignUpObject().getExistingFeature().isEnabled()) {
            clearRegistration()
        }
    }

    fun cancelNotification() {
        // Same id as in showNotification in onMessageReceived, so this removes that notification.
        notificationManager.cancel(6891008)
    }

    fun isRegistered(): Boolean {
        return notifierRegister.isRegistered()
    }

    private fun tryToCheckProfileIfNeeded() {
        log.d(getTag(), "tryToCheckProfileIfNeeded")
        // Defaults to the not-yet state when nothing is stored; the cast requires the endpoint to
        // be a PreferencesAccessor.
        val checkedProfile: Int = (preferencesEndPoint as PreferencesAccessor).getPreferences().getInt(CHECKED_PROFILE_KEY, CHECKED_PROFILE_NOT_YET)
        // Only the not-yet state triggers a fetch. YES registers directly, and NO does nothing, so
        // a missing profile is not fetched again until clearRegistration resets the state.
        if (CHECKED_PROFILE_NOT_YET == checkedProfile) {
            val lcid: String = nabUtil.getSignUpObject().lcid
            // Without an lcid or a token the fetch is skipped and the state stays not-yet, so the
            // next checkIfActionNeeded tries again.
            if (TextUtils.isEmpty(lcid)) {
                log.d(getTag(), "checkForProfile lcid empty")
                return
            }
            val token: String? = authenticationStorage.getToken()
            if (TextUtils.isEmpty(token)) {
                log.d(getTag(), "token empty")
                return
            }
            // The fetch's success and failure lambdas route into onUserProfileGetResult and
            // onUserProfileGetResultFailure, which store the outcome.
            launch(coroutineContext) {
                (userProfileServiceProvider as UserProfileServiceProviderImpl).fetchUserProfile(
                    lcid,
                    { userProfileData: UserProfileData? -> onUserProfileGetResult(userProfileData) },
                    { errorCode: Long? -> onUserProfileGetResultFailure(errorCode) }
                )
            }
        } else if (CHECKED_PROFILE_YES == checkedProfile) {
            register()
        }
    }


    private fun clearRegistration() {
        log.d(getTag(), "clearRegistration " + notifierRegister.isRegistered() + " " + apiConfigManager.isObtaZoEnabled(nabUtil.getSignUpObject()))
        // Stops listening and unregisters, then resets the profile check to not-yet so a later
        // enablement fetches the profile again.
        firebaseMessagingUtils.unregisterListener(this)
        notifierRegister.unregister()
        (preferencesEndPoint as PreferencesAccessor).getPreferences().edit().putInt(CHECKED_PROFILE_KEY, CHECKED_PROFILE_NOT_YET).apply()
        notifierRegister.reset()
    }


    fun register() {
        // The registration itself runs in a coroutine, so this returns before it completes.
        if (!isRegistered()) {
            launch(coroutineContext) {
                log.d(TAG, "register I'm working in thread " + Thread.currentThread().getName())
                notifierRegister.register(this@NotifierHandler)
                log.d(TAG, "register called")
            }
        }
    }


    fun onUserProfileGetResult(userProfileData: UserProfileData?) {
        log.d(getTag(), "onUserProfileGetResult")
        // A non-null profile registers if needed and stores YES. Null stores NO, so the profile is
        // not fetched again.
        if (userProfileData != null) {
            if (!isRegistered()) {
                log.d(getTag(), "onUserProfileGetResult userProfileData")
                register()
            }
            (preferencesEndPoint as PreferencesAccessor).getPreferences().edit().putInt(CHECKED_PROFILE_KEY, CHECKED_PROFILE_YES).apply()
        } else {
            (preferencesEndPoint as PreferencesAccessor).getPreferences().edit().putInt(CHECKED_PROFILE_KEY, CHECKED_PROFILE_NO).apply()
        }
    }


    fun onUserProfileGetResultFailure(errorCode: Long?) {
        log.d(getTag(), "onUserProfileGetResultFailure")
        // Only the code 1100 stores NO. Any other failure, including null, leaves the not-yet
        // state, so the next check fetches again.
        if (errorCode != null && errorCode == 1100L) {
            log.d(getTag(), "onUserProfileGetResultFailure PROFILE_NOT_FOUND")
            (preferencesEndPoint as PreferencesAccessor).getPreferences().edit().putInt(CHECKED_PROFILE_KEY, CHECKED_PROFILE_NO).apply()
        }
    }

    override fun refreshToken(newToken: String) {
        log.d(getTag(), "refreshToken " + notifierRegister + ".isRegistered() " + apiConfigManager.isObtaZoEnabled(nabUtil.getSignUpObject()))
        // The new token is forwarded only while registered and while the flag is on.
        if (notifierRegister.isRegistered() && apiConfigManager.isObtaZoEnabled(nabUtil.getSignUpObject())) {
            notifierRegister.updateToken(newToken)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage): Boolean {
        // Returns false when the flag is off or the message has no notification entry. Any message
        // with that entry returns true, even when nothing is shown.
        if (!apiConfigManager.isObtaZoEnabled(nabUtil.getSignUpObject())) return false
        if (remoteMessage.data.isNotEmpty()) {
            val remoteMessageData = remoteMessage.data.get("notification")
            if (remoteMessageData != null) {
                log.d(getTag(), "Message data payload notification: $remoteMessageData")
                // Plain substring search on the raw notification string, not a parsed field.
                if (remoteMessageData.contains(FIREBASE_MESSAGE_TYPE_FAMILY_SHARE)) {
                    val lastTime = (preferencesEndPoint as PreferencesAccessor).getPreferences()
                        .getLong(LAST_FAMILY_SHARE_NOTIFICATION_TIME_KEY, 0L)
                    val currentTime = System.currentTimeMillis()
                    // The configured delay is in minutes; for example, 30 gives 1,800,000 ms.
                    val delay =
                        apiConfigManager.getObtaZoNotificationDelay() * 60000L
                    log.d(
                        getTag(),
                        "showNotificationIfNeeded lastTime: $lastTime currentTime: $currentTime delay: $delay"
                    )
                    // Example: with lastTime 1,000,000 and delay 1,800,000, a message at 2,500,000
                    // is dropped, and one at 2,800,000 is shown and becomes the new lastTime. With
                    // nothing stored, the comparison is against 0 plus the delay.
                    if (currentTime >= lastTime + delay) {
                        log.d(
                            getTag(), "showNotificationIfNeeded showing"
                        )
                        (preferencesEndPoint as PreferencesAccessor).getPreferences().edit().putLong(
                            LAST_FAMILY_SHARE_NOTIFICATION_TIME_KEY, currentTime
                        ).apply()
                        notificationManager.showNotification(6891008)
                    }
                }
                return true
            }
        }

        return false
    }

    private fun getTag(): String {
        // Returns the runtime class name, which is not the same string as TAG, used in register.
        return javaClass.name
    }

    companion object {
        val TAG = "NotifierHandler"
        /**
         * Values of the profile check stored under CHECKED_PROFILE_KEY.
         */
        private const val CHECKED_PROFILE_NOT_YET = 0
        private const val CHECKED_PROFILE_YES = 1
        private const val CHECKED_PROFILE_NO = -1
        private const val FIREBASE_MESSAGE_TYPE_FAMILY_SHARE = "\"code\":7"
        private const val LAST_FAMILY_SHARE_NOTIFICATION_TIME_KEY =
            "last_family_share_notification_time"
        private const val CHECKED_PROFILE_KEY = "checked_family_share_profile"
    }
}
