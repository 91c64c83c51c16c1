/*
 * A suspend function object that performs one user registration for NotifierRegister, holding
 * every argument it needs as constructor fields. When invoked, it calls the register's
 * userProfileRegistration and stores the outcome in notifierRegister.registered. Only on success
 * does it persist a flag, notify the action provider and attach the optional Firebase listener.
 */
package com.bridato.syncdrive.android.model.notifier

import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor
import com.minonia.android.firebase.FirebaseMessageListener
import com.minonia.android.notification.NotificationActionProvider
import kotlinx.coroutines.CoroutineScope

internal class NotifierRegisterRegisterUserWithTokenClosure(
    private val notifierRegister: NotifierRegister,
    private val userUri: String,
    private val userId: String,
    private val senderId: String,
    private val token: String,
    private val deviceId: String,
    private val deviceInfo: String,
    private  val callback: FirebaseMessageListener?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        notifierRegister.log.d(notifierRegister.tag, "register launch I'm working in thread " + Thread.currentThread().name)
        // The result is written straight into the register's shared field, so later reads of
        // registered see it.
        notifierRegister.registered = notifierRegister.userProfileRegistration.registerUser(
            userUri,
            userId,
            senderId,
            token,
            deviceId,
            deviceInfo,
        )
        notifierRegister.log.d(notifierRegister.tag, "register done " + notifierRegister.registered)
        // A failed registration writes no preference, notifies nothing and attaches no listener.
        if (notifierRegister.registered) {
            (notifierRegister.preferences as PreferencesAccessor).getPreferences().edit()
                .putBoolean("FAMILY_SHARE_NOTIFICATIONS_REGISTERED", true).apply()
            (notifierRegister.notificationActionProvider as NotificationActionProvider).onRegistered()
            // A null callback skips attaching a listener.
            callback?.let {
                notifierRegister.firebaseMessagingUtils.registerListener(it)
            }
        }
    }
}
