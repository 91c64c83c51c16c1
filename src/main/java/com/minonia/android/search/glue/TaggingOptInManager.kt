/*
 * Ties tagging availability to the feature manager and the opt-in API: most checks need the
 * tagging switch plus eligibility or enrollment, and the class also opens the opt-in settings
 * screen and runs opt-in verification.
 */
package com.minonia.android.search.glue

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.minonia.android.search.ui.manager.MostUsedTagsHandler
import app.config4.FeatureManager
import feature.AppFeature
import app.share.intents.PermissionGate
import javax.inject.Provider
import kotlin.jvm.functions.Function0 as ZeroArgFunction
import tagging.TaggingOptInApi

class TaggingOptInManager(
    private val optInManager: TaggingOptInApi,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val mostUsedTagsHandler: MostUsedTagsHandler,
) : PermissionGate, AppFeature {

    override fun isGranted(): Boolean = featureManagerProvider.get().isTaggingEnabled() && optInManager.isEligible()

    /**
     * Returns true only when the opt-in switch is on and isGranted holds.
     */
    override fun isDenied(): Boolean = featureManagerProvider.get().isTaggingOptInEnabled() && isGranted()

    /**
     * The tagging switch is checked again inside isGranted, so this gives the same answer as
     * isGranted.
     */
    override fun isEnabled(): Boolean =
        featureManagerProvider.get().isTaggingEnabled() && isGranted()

    override fun canRequest(): Boolean =
        featureManagerProvider.get().isTaggingEnabled() && optInManager.isEnrolled()

    override fun isSupported(): Boolean =
        true

    override fun clearState() {
        // Most-used tags are refreshed only for enrolled users with tagging on.
        if (canRequest()) {
            mostUsedTagsHandler.requestUpdate()
        }
    }

    override fun launch(activity: Activity?, requestCode: Int) {
        activity?.let {
            val intent = optInManager.getSettingsIntent(activity)
            // Assigning flags replaces any flags already on the settings intent; a null activity
            // launches nothing.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            it.startActivityForResult(intent, 18)
        }
    }

    override fun requestPermissions(
        activity: Activity,
        onEnrollmentStatusChanged: ZeroArgFunction<Unit>,
    ) {
        if (featureManagerProvider.get().isTaggingEnabled()) {
            optInManager.verifyOptIn(activity) { onEnrollmentStatusChanged.invoke() }
        }
    }

    override fun createIntent(context: Context?): Intent {
        // Requires a non-null context; the !! throws on null.
        return optInManager.getSettingsIntent(context!!)
    }
}
