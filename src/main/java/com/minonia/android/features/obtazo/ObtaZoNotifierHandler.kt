/*
 * Concrete notification handler for the shared-folder feature that decides when to register for
 * pushes, when to drop a registration and when to post its notification. checkIfActionNeeded is
 * the entry point: it either starts a profile check or clears the registration once the account is
 * no longer shareable. The check's outcome is saved in preferences, so later calls either register
 * directly or stop trying. Posting is throttled by a stored last-shown time and an in-memory
 * showing flag.
 */
package com.minonia.android.features.obtazo

import android.text.TextUtils
import com.bridato.syncdrive.android.model.nab.model.SignUpObject
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.minonia.android.features.obtazo.notifier.NotifierRegister
import com.minonia.android.util.Logger
import concurrency.ContextPool as CoroutineContextPool
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import app.config4.FeatureManager
import kotlinx.coroutines.launch
import app.obtazo.notify.ActionCallback as FamilyShareNotifierListener
import app.messaging.MessagingCallbackDispatcher as FirebaseMessagingUtils
import app.account3.NotificationCenter as NotificationManager2
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import userprofile.UserProfileData
import javax.inject.Provider as FeatureManagerProvider
import browse.FileQueryService as UserProfileService
import kotlin.coroutines.CoroutineContext

/**
 * Handles incoming notifications
 */
class ObtaZoNotifierHandler constructor(
    private val log : Logger, private val notifierRegister: NotifierRegister,
    private val notificationManager: NotificationManager2,
    internal val userProfileServiceProvider: UserProfileService,
    private val featureManagerProvider: FeatureManagerProvider<FeatureManager>,
    private val apiConfigManager: ApiConfigManager,
    private val preferencesEndPoint : PreferencesEndPoint,
    private val nabUtil: NabUtil,
    private val authenticationStorage: AuthenticationStorage,
    private val obtaZoNotifierListener: FamilyShareNotifierListener,
    firebaseMessagingUtils : FirebaseMessagingUtils,
    contextPool: CoroutineContextPool) : NotifierHandler(log, notifierRegister, firebaseMessagingUtils) {

    /**
     * Held in memory only, so it resets with the process; while it is set, no new notification is
     * posted, and cancelNotification or onNotificationDismissed clear it.
     */
    private var notificationShowing = false

    /**
     * Checks the feature against the stored sign-up object, which may differ from the object
     * passed to checkIfActionNeeded.
     */
    public override fun isObtaZoEnabled() = featureManagerProvider.get().isObtaZoEnabled(nabUtil.getSignUpObject())

    override fun isRegistered() = notifierRegister.isRegistered()

    override fun onRegistered() {
        log.debug(TAG, "registrationSuccessfulCallback")
        obtaZoNotifierListener.onComplete()
    }

    override fun showNotificationIfNeeded() {
        if (!notificationShowing) {
            val lastTime = preferencesEndPoint.getLong(
                LAST_NOTIFICATION,
                0L
            )
            val now = System.currentTimeMillis()
            // Converts configured minutes to milliseconds: for example, 30 minutes gives 30 * 60 *
            // 1000 = 1,800,000 ms.
            val delay =
                apiConfigManager.getDelayToDisplayNotificationMins()
                    .toLong() * 60 * 1000
            log.debug(TAG, "showNotificationIfNeeded lastTime: $lastTime currentTime: $now delay: $delay")
            // Shows only once the delay has passed since the stored time; with nothing stored, the
            // default 0 lets the first notification through at once. The new time is saved before
            // posting.
            if (now >= lastTime + delay) {
                log.debug(TAG, "showNotificationIfNeeded showing")
                preferencesEndPoint.putLong(
                    LAST_NOTIFICATION,
                    now
                )
                notificationManager.postNotification(6891008)
                notificationShowing =
                    true.also { log.debug(TAG, "notificationShowing $it") }
            }
        } else {
            log.debug(TAG, "notification already showing")
        }
    }

    fun checkIfActionNeeded(signUpObject: SignUpObject) {
        log.debug(TAG, "checkIfActionNeeded ${isRegistered()} ${isObtaZoEnabled()} ")
        // Registration is tried only when the feature is enabled for the given sign-up object and
        // nothing is registered yet; an existing registration is dropped when shareable is false
        // or null.
        if (featureManagerProvider.get().isObtaZoEnabled(signUpObject) && !isRegistered()) {
            tryToCheckProfileIfNeeded(signUpObject)
        } else if (isRegistered() && signUpObject.existingFeature.shareable != true) {
            log.debug(TAG, "clearRegistration ${isRegistered()} ${featureManagerProvider.get().isObtaZoEnabled(nabUtil.getSignUpObject())}")
            super.clearRegistration()

            // Resetting to 0, the CHECKED_PROFILE_NO value, lets a later enable repeat the profile
            // check.
            preferencesEndPoint.putInt(
                CHECKED_PROFILE,
                0
            )
            notificationManager.unregisterService(105)
        }
    }

    /**
     * Reads the saved check state: 0 starts a profile lookup only if both the lcid and the
     * short-lived token are non-empty, 1 registers directly, and -1 does nothing until
     * checkIfActionNeeded resets the state to 0.
     */
    private fun tryToCheckProfileIfNeeded(signUpObject: SignUpObject) {
        log.debug(TAG, "tryToCheckProfileIfNeeded")
        when (preferencesEndPoint.getInt(
            CHECKED_PROFILE,
            ObtaZoNotifierHandler.CHECKED_PROFILE_NO
        )) {
            ObtaZoNotifierHandler.CHECKED_PROFILE_NO -> {
                val lcid = signUpObject.lcid
                if (TextUtils.isEmpty(lcid)) {
                    log.debug(TAG, "checkForProfile lcid empty")
                } else if (TextUtils.isEmpty(authenticationStorage.shortLivedToken)) {
                    log.debug(TAG, "token empty")
                } else {
                    // The lookup runs as a coroutine on this handler's context, with this handler
                    // and the lcid handed to the closure.
                    launch(coroutineContext, block = ObtaZoNotifierHandlerCheckForProfileClosure(this, lcid))
                }
            }
            ObtaZoNotifierHandler.CHECKED_PROFILE_YES -> {
                register()
            }
            ObtaZoNotifierHandler.CHECKED_PROFILE_FAIL -> {
            }
        }
    }

    /**
     * Fills in the base class's abstract context, so both register and the profile lookup launch
     * on a context from the injected pool.
     */
    override val coroutineContext: CoroutineContext = contextPool.get()

    /**
     * Cancels the same id that showNotificationIfNeeded posts and clears the flag, so the next
     * matching message can post again once the delay allows.
     */
    fun cancelNotification() {
        notificationManager.cancelNotification(6891008)
        notificationShowing = false.also{ log.debug(TAG, "notificationShowing $it") }
    }

    fun onNotificationDismissed() {
        notificationShowing = false.also{ log.debug(TAG, "notificationShowing $it") }
    }

    /**
     * Any non-null profile marks the check as passed and registers if needed; a null profile is
     * saved as a failure, which stops future lookups.
     */
    fun onUserProfileGetResult(data: UserProfileData?) {
        log.debug(TAG, "onUserProfileGetResult")
        data?.let {
            if (!isRegistered()) {
                log.debug(TAG, "onUserProfileGetResult userProfileData")
                register()
            }
            preferencesEndPoint.putInt(
                CHECKED_PROFILE,
                CHECKED_PROFILE_YES
            )
        } ?: run {
            preferencesEndPoint.putInt(
                CHECKED_PROFILE,
                CHECKED_PROFILE_FAIL
            )
        }
    }

    /**
     * Only status 1100 is saved as a failure; a null or any other status leaves the state
     * unchanged, so the next checkIfActionNeeded repeats the lookup.
     */
    fun onUserProfileGetResultFailure(status: Long?) {
        log.debug(TAG, "onUserProfileGetResultFailure")
        status?.let {
            if (it == 1100L) {
                log.debug(TAG, "onUserProfileGetResultFailure PROFILE_NOT_FOUND")
                preferencesEndPoint.putInt(CHECKED_PROFILE, CHECKED_PROFILE_FAIL)
            }
        }
    }

    companion object {

        private const val TAG = "j"

        /**
         * The default read when nothing is saved, so an unchecked account starts a profile lookup.
         */
        const val CHECKED_PROFILE_NO = 0
        private val CHECKED_PROFILE_YES = 1
        private val CHECKED_PROFILE_FAIL = -1
        private val CHECKED_PROFILE = "checked_family_share_profile"
        private val LAST_NOTIFICATION =
            "last_family_share_notification_time"

    }
}
