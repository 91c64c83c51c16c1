/*
 * Forwards push events to Localytics. A registration id is set, received extras are tagged, and an
 * opened intent is tagged after its package-prefixed ll extra is renamed back to ll. That rename
 * reverses the move PushMessageData.applyIntent makes.
 */
package app.analytics2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.IntentHandler
import com.localytics.androidx.Localytics
import com.minonia.android.util.Logger

open class LocalyticsPushService(private val context: Context, private val log: Logger): IntentHandler {

    override fun onEvent(registrationId: String?) {
        log.debug(TAG, "setPushRegistrationId : registrationId = %s", registrationId)
        Localytics.setPushRegistrationId(registrationId)
    }

    override fun handleIntent(intent: Intent?) {
        log.debug(TAG, "tagPushNotificationOpened: %s", if (intent == null) "null" else intent.extras)
        intent?.let {
            // For example, package com.example.app gives the key com.example.app.ll.
            val normalStringName = context.packageName + ".ll"
            if (it.hasExtra(normalStringName)) {
                // Move the package-prefixed extra back to the plain "ll" key
                it.putExtra("ll", it.getStringExtra(normalStringName))
                // Removing the prefixed copy leaves a single ll extra on the intent.
                it.removeExtra(normalStringName)
            }
            log.debug(TAG, "tagPushNotificationOpened, after work around: %s", it.extras)
        }
        // This runs after any rename, and also when the intent is null.
        Localytics.tagPushNotificationOpened(intent)

    }

    override fun saveState(extras: Bundle?) {
        log.debug(TAG, "tagPushNotificationReceived: %s", extras)
        Localytics.tagPushNotificationReceived(extras)
    }

    private companion object {
        const val TAG = "LocalyticsCampaignService"
    }
}
