/*
 * Drives the opt-in screen. attachView stores the activity behind a soft reference, and each
 * action looks it up again. When the reference is missing or cleared, nothing happens on screen.
 * showMoreInfo shows the action bar and pushes the description fragment onto the back stack.
 * acceptTagging shows a progress dialog and calls model.enroll; on success it finishes the
 * activity, and on failure it shows an error dialog. declineTagging declines through the model and
 * closes the screen. Both choices are reported to enrolmentAnalytics.
 */
package com.minonia.android.tagging.spm.presenters

import app.analytics.AnalyticsTracker
import app.enrollment.EnrollmentInfo
import app.tagging2.EnrollmentAnalytics
import app.tagging2.OptInModel
import callback.ResultCallback2
import com.minonia.android.tagging.spm.model.EnrollmentStatus
import com.minonia.android.tagging.spm.ui.activities.EnableTaggingActivity
import com.minonia.android.tagging.spm.ui.fragments.TaggingDescriptionFragment
import com.minonia.syncdrive.btcloud.R
import tagging.dialog.TaggingProgressDialog
import java.lang.ref.SoftReference

class EnableTaggingPresenterImpl(private val model: OptInModel,
                                        private val analyticsService: AnalyticsTracker,
                                        private val enrolmentAnalytics: EnrollmentAnalytics) :
        EnableTaggingPresenter
{

    // A soft reference avoids holding the activity strongly, so every use re-reads it, since it
    // may have been cleared.
    var activityRef: SoftReference<EnableTaggingActivity>? = null
        private set

    override fun attachView(activity: EnableTaggingActivity)
    {
        this.activityRef = SoftReference(activity)
    }

    fun showMoreInfo()
    {
        activityRef?.get()?.let {  activity ->
            activity.supportActionBar?.show()
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.title = activity.getString(R.string.tagging_spm_tagging_description_title)
            activity.supportFragmentManager.beginTransaction().let {
                it.replace(R.id.fragment_container, TaggingDescriptionFragment(),
                    "main.fragment")
                it.addToBackStack(null)
                it.commit()
            }
        }
        // This event is tracked even when no activity is attached.
        analyticsService.trackEvent(R.string.event_opt_in_more_info_view, null)
    }

    fun acceptTagging()
    {
        activityRef?.get()?.let { activity ->
            val progressDialog = TaggingProgressDialog()
            progressDialog.show(activity.supportFragmentManager,
                "main.progress")
            model.enroll(object :
                ResultCallback2<EnrollmentInfo>
            {
                override fun onSuccess(response: EnrollmentInfo)
                {
                    progressDialog.dismiss()
                    // The reference is read again because the activity may be gone by the time
                    // enrollment completes.
                    activityRef?.get()?.finish()
                }

                override fun onError(t: Throwable)
                {
                    progressDialog.dismiss()
                    activityRef?.get()?.showOptInErrorDialog()
                }
            })

            // The acceptance is recorded as soon as the request starts, before its outcome is
            // known. It is recorded only when an activity was attached.
            enrolmentAnalytics.trackOptInStep(EnrollmentStatus.ACCEPTED)
        }
    }

    fun declineTagging()
    {
        model.decline()
        // model.decline and the analytics step run even when no activity is attached; only finish
        // depends on it.
        activityRef?.get()?.finish()
        enrolmentAnalytics.trackOptInStep(EnrollmentStatus.DECLINED)
    }

    fun showError()
    {
        activityRef?.get()?.showDescriptionErrorDialog()
    }
}
