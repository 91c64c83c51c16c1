/*
 * Keeps the settings switch in step with enrollment state and network availability, and runs
 * opt-in, opt-out and status refresh against the model. Each entry point fetches the activity from
 * the soft reference set by attachView and skips all UI work when it is absent. Each server call
 * first shows a progress dialog and hands it to a callback object. That callback closes the dialog
 * through dismissProgress and then updates the switch, analytics or error dialogs.
 * EnableTaggingCallback reaches analyticsService through the internal property. Opting out
 * proceeds only after the user confirms in TaggingOptInDialog.
 */
package com.minonia.android.tagging.spm.presenters

import android.content.Context
import android.net.ConnectivityManager
import app.analytics.AnalyticsTracker
import app.enrollment.EnrollmentInfo
import app.tagging2.OptInModel
import callback.ResultCallback2
import com.minonia.android.tagging.api.TaggingProvider
import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity
import com.minonia.android.tagging.spm.ui.fragments.TaggingDescriptionFragment
import com.minonia.syncdrive.btcloud.R
import tagging.dialog.TaggingOptInDialog
import tagging.dialog.TaggingOptInErrorDialog
import tagging.dialog.TaggingOptOutErrorDialog
import tagging.dialog.TaggingProgressDialog
import java.lang.ref.SoftReference
import java.util.concurrent.TimeUnit

/**
 * Drives the tagging settings switch. Opting in calls model.enroll and opting out calls
 * model.withdraw.
 */
internal class TaggingSettingPresenter(private val model: OptInModel,
                                     internal val analyticsService: AnalyticsTracker,
                                     private val taggingProvider: TaggingProvider) : SettingTaggingPresenter
{

    // Every method re-reads this and does nothing on screen once it is null.
    private var activityRef: SoftReference<SettingTaggingActivity>? = null

    override fun updateView()
    {
        // The switch state is chosen in priority order: offline, then enrolled, then not enrolled.
        activityRef?.get()?.let { activity ->
            if (!activity.isNetworkAvailable())
            {
                // When offline, only the enabled state changes; the checked state is left as it
                // was.
                activity.setSwitchEnabled(false)
            }
            else if (model.isEnrolled())
            {
                activity.setSwitchEnabled(true)
                activity.setSwitchChecked(true)
            }
            else
            {
                activity.setSwitchChecked(false)
                // After a withdrawal the switch stays locked for a day. With withdrawal time T ms,
                // it is enabled only when now > T + 86,400,000. At exactly T + 86,400,000 it is
                // still disabled.
                activity.setSwitchEnabled(model.getWithdrawalTime().time +
                        TimeUnit.HOURS.toMillis(24L) <
                        System.currentTimeMillis())
            }
        }
    }

    override fun showMoreInfo()
    {
        activityRef?.get()?.run {
            supportFragmentManager.beginTransaction().let {
                it.replace(R.id.fragment_container, TaggingDescriptionFragment(),
                        "main.fragment")
                it.addToBackStack(null)
                it.commit()
            }
        }

        // This event is tracked even when no activity is attached.
        analyticsService.trackEvent(R.string.event_tag_settings_more_info_view, null)
    }

    override fun attachView(activity: SettingTaggingActivity)
    {
        this.activityRef = SoftReference(activity)
    }

    // optMeIn is the value the switch was just set to. When offline, the flip is undone and an
    // error dialog matching the direction is shown, with no model call.
    override fun setOptIn(optMeIn: Boolean)
    {
        activityRef?.get()?.run {
            if (!isNetworkAvailable())
            {
                setSwitchChecked(!optMeIn)
                if (optMeIn)
                {
                    TaggingOptInErrorDialog().
                        show(supportFragmentManager, "OptOutErrorDialogTag")
                }
                else
                {
                    TaggingOptOutErrorDialog().
                            show(supportFragmentManager, "OptOutErrorDialogTag")
                }
            }
            else if (optMeIn)
            {
                activityRef?.get()?.run {
                    val progressDialog = showProgressDialog()
                    // Opting in goes through model.enroll, and the callback reverts the switch
                    // on failure.
                    model.enroll(EnableTaggingCallback(progressDialog, this,
                            this@TaggingSettingPresenter))
                }
            }
            else
            {
                // Opting out asks for confirmation first. A positive result starts the withdrawal;
                // any other result sets the switch back on.
                TaggingOptInDialog().apply {
                    onResult = { result ->
                            if (result)
                            {
                                disableTagAndSearch()
                            }
                            else
                            {
                                setSwitchChecked(true)
                            }
                    }
                }.show(supportFragmentManager, "OptOutDialogTag")
            }
        }
    }

    // Re-reads enrollment status through the model and, on success, redraws the switch through
    // updateView. Offline it returns without any dialog.
    override fun disableTagging()
    {
        activityRef?.get()?.run {
            if (!isNetworkAvailable())
            {
                // Because run is inline, this returns from disableTagging itself, before any
                // progress dialog is shown.
                return
            }

            val progressDialog = showProgressDialog()
            model.retrieveEnrollmentStatus(ClearTaggingCallback(progressDialog,
                this@TaggingSettingPresenter))
        }
    }

    private class ClearTaggingCallback(private val progressDialog: TaggingProgressDialog,
                               private val presenter: TaggingSettingPresenter) :
            ResultCallback2<EnrollmentInfo>
    {
        override fun onSuccess(response: EnrollmentInfo)
        {
            presenter.dismissProgress(progressDialog)
            presenter.updateView()
        }

        override fun onError(t: Throwable)
        {
            // On failure the switch is not redrawn and keeps its current state.
            presenter.dismissProgress(progressDialog)
        }
    }

    fun disableTagAndSearch()
    {
        activityRef?.get()?.run {
            val progressDialog = showProgressDialog()
            // Sends the withdrawal behind a progress dialog; DisableTagAndSearchCallback owns that
            // dialog and handles both outcomes.
            model.withdraw(DisableTagAndSearchCallback(progressDialog,
                    this, this@TaggingSettingPresenter))
        }
    }

    private class DisableTagAndSearchCallback(private val progressDialog: TaggingProgressDialog,
                                      private val activity: SettingTaggingActivity,
                                      private val presenter: TaggingSettingPresenter) :
            ResultCallback2<EnrollmentInfo>
    {
        override fun onSuccess(response: EnrollmentInfo)
        {
            presenter.dismissProgress(progressDialog)
            // Local search data and the provider cache are cleared only after the server accepts
            // the withdrawal.
            presenter.resetTaggingModel()
            // Disabling here blocks an immediate re-opt-in; later calls to updateView decide the
            // state from the withdrawal time.
            activity.setSwitchEnabled(false)
            presenter.analyticsService.trackEvent(R.string.event_tag_mgt,
                mapOf("TagMgt" to "off"))
            presenter.analyticsService.setUserProperty("Tag/Search - Opt-In", "Declined")
        }

        override fun onError(t: Throwable)
        {
            // The withdrawal failed, so the switch goes back on before the error dialog appears.
            activity.setSwitchChecked(true)
            presenter.dismissProgress(progressDialog)
            TaggingOptOutErrorDialog().show(
                    activity.supportFragmentManager, "OptOutErrorDialogTag")
        }
    }

    // Any exception from dismiss is swallowed, so the caller's remaining steps (switch updates,
    // analytics, dialogs) still run.
    fun dismissProgress(progressDialog: TaggingProgressDialog)
    {
        try
        {
            progressDialog.dismiss()
        }
        catch (thr: Exception)
        {
            // dismissal failures are ignored
        }
    }

    // Declared as a member extension, so it can be called on the activity only inside this class.
    // Returns true only when a ConnectivityManager exists and its active network is connected or
    // connecting. A missing service or no active network yields false.
    fun Context.isNetworkAvailable(): Boolean
    {
        (getSystemService("connectivity") as? ConnectivityManager)?.run {
            activeNetworkInfo?.run {
                if (isConnectedOrConnecting)
                {
                    return true
                }
            }
        }

        return false
    }



    // Model search data is cleaned before the provider cache is reset. Its only caller is
    // DisableTagAndSearchCallback.onSuccess.
    private  fun resetTaggingModel()
    {
        model.cleanSearchData()
        taggingProvider.resetCache()
    }
}
