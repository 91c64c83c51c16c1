package com.minonia.android.search.glue

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.minonia.android.search.ui.manager.MostUsedTagsHandler
import app.config4.FeatureManager
import feature.AppFeature
import app.share.intents.PermissionGate
import javax.inject.Provider
import tagging.TaggingOptInApi

/**
 * Gates tagging features on the tagging flag plus opt-in eligibility or enrollment.
 */
class TaggingOptInManager(
    private val optInManager: TaggingOptInApi,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val mostUsedTagsHandler: MostUsedTagsHandler,
) : PermissionGate, AppFeature {

    override fun isGranted(): Boolean = featureManagerProvider.get().isTaggingEnabled() && optInManager.isEligible()

    /**
     * Needs the opt-in flag as well as isGranted.
     */
    override fun isDenied(): Boolean = featureManagerProvider.get().isTaggingOptInEnabled() && isGranted

    /**
     * isGranted already checks the tagging flag, so this equals isGranted.
     */
    override val isTaggingAvailable: Boolean
        get() = featureManagerProvider.get().isTaggingEnabled() && isGranted

    /**
     * Requests require enrollment, not just eligibility.
     */
    override val canRequest: Boolean
        get() = featureManagerProvider.get().isTaggingEnabled() && optInManager.isEnrolled

    override val isTaggingSupported: Boolean
        get() = true

    /**
     * Only refreshes most-used tags while enrolled.
     */
    override fun clearState() {
        if (canRequest) {
            mostUsedTagsHandler.requestUpdate()
        }
    }

    /**
     * Null activity does nothing; the requestCode argument is ignored and 18 is always used.
     */
    override fun startOptInActivity(activity: Activity?, requestCode: Int) {
        activity?.let {
            val intent = optInManager.getSettingsIntent(activity)
            // Replaces any flags the settings intent carried.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            it.startActivityForResult(intent, 18)
        }
    }

    override fun requestPermissions(
        activity: Activity,
        onEnrollmentStatusChanged: () -> Unit,
    ) {
        // With tagging off, the callback is never invoked.
        if (featureManagerProvider.get().isTaggingEnabled()) {
            optInManager.verifyOptIn(activity, onEnrollmentStatusChanged)
        }
    }

    override fun createOptInIntent(context: Context?): Intent {
        // Throws NullPointerException when context is null.
        return optInManager.getSettingsIntent(context!!)
    }
}
