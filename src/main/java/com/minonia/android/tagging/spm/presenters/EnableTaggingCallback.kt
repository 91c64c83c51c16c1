/*
 * Handles the result of an opt-in enrollment started from the settings switch. On success it
 * closes the progress dialog and records the opt-in as an analytics event and user property. On
 * failure it turns the switch back off, closes the dialog and shows the opt-in error dialog.
 */
package com.minonia.android.tagging.spm.presenters

import app.enrollment.EnrollmentInfo
import callback.ResultCallback2
import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity
import com.minonia.syncdrive.btcloud.R
import tagging.dialog.TaggingOptInErrorDialog
import tagging.dialog.TaggingProgressDialog

internal class EnableTaggingCallback(private val progressDialog: TaggingProgressDialog,
                                    private val activity: SettingTaggingActivity,
                                    private val presenter: TaggingSettingPresenter) :
        ResultCallback2<EnrollmentInfo>
{

    override fun onSuccess(response: EnrollmentInfo)
    {
        presenter.dismissProgress(progressDialog)
        presenter.analyticsService.trackEvent(R.string.event_tag_mgt,
            mapOf("TagMgt" to "on"))
        presenter.analyticsService.setUserProperty("Tag/Search - Opt-In", "Accepted")
    }

    override fun onError(t: Throwable)
    {
        // The switch was already flipped on by the user, so it is reverted because enrollment did
        // not take effect.
        activity.setSwitchChecked(false)
        presenter.dismissProgress(progressDialog)
        TaggingOptInErrorDialog().
                show(activity.supportFragmentManager, "OptOutErrorDialogTag")
    }
}
