/*
 * Adapts a shared DialogFactory to the dialog.api.DialogFactory interface used by the user profile
 * flow, producing a cancelable progress dialog and single-button alerts. The prompt and confirm
 * variants take fixed titles and messages from string resources and pass them through
 * showDialogWithOkButton. That helper reports each pair to analytics and then displays it through
 * showDialog, so every such alert is recorded as an error before it appears.
 */
package com.minonia.android.features.userprofile

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.minonia.android.userprofilesdk.UserProfileAnalytics
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R

class UserProfileDialogHelper (private val dialogFactory: DialogFactory
                               ,private val userProfileAnalyticsHelper: UserProfileAnalytics) : dialog.api.DialogFactory {

    override fun createDialog(parentActivity: Activity?,
                              cancelable: Boolean,
                              message: String?,
                              listener: DialogInterface.OnCancelListener?): Dialog? {
        // Cancelable flag and message pass straight through, and the caller receives the dialog to
        // show and dismiss itself, as UserProfileUxServiceProvider does.
        return dialogFactory.createCancelableProgressDialog(parentActivity, cancelable,message,null)
    }

    override fun showPromptDialog(activity: Activity?, listener: DialogInterface.OnClickListener?){
        // A null activity throws NullPointerException here, before anything is reported or shown.
        showDialogWithOkButton(activity!!,
                activity.getString(R.string.no_internet_connectivity),
                activity.getString(R.string.no_internet_connectivity_message),
                listener)
    }

    override fun showConfirmDialog(activity: Activity?, listener: DialogInterface.OnClickListener?){
        showDialogWithOkButton(activity!!,
                activity.getString(R.string.family_share_generic_error_dialog_title),
                activity.getString(R.string.family_share_generic_error_dialog_message),
                listener)
    }

    override fun showDialog(context: Context
                       , title:String?
                       , description: String?
                       , btnText:String?
                       , listener: DialogInterface.OnClickListener? ){
        // The alert is built and shown in one step and no reference is returned, so callers cannot
        // dismiss it later.
        dialogFactory.createAlertDialog(context, title, description, btnText, listener).show()
    }

    /**
     * Shared by the prompt and confirm dialogs: the title and description go to analytics first,
     * then to an alert whose single button uses the localized OK label.
     */
    private fun showDialogWithOkButton(activity: Activity
                                       , title: String, description: String, listener: DialogInterface.OnClickListener?){
        userProfileAnalyticsHelper.reportError(
                title,
                description)
        showDialog(activity, title, description, activity.getString(R.string.ok), listener)
    }
}
