/*
 * Wraps DialogFactory and the story actions so fragments can show confirm and progress dialogs and
 * delete a story. Each deletion shows a progress dialog, calls loadStory, dismisses the dialog,
 * and then reports (success, error) to the caller.
 */
package com.minonia.android.features.stories.views

import android.app.Activity
import android.app.Dialog
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import features.stories.ui.StoryActionsProvider
import features.stories.ui.StoryCallback

class StoryViewHelper (
        private val dialogFactory: DialogFactory,
        private val storyActionProviderFactory: StoryActionsProvider

) {
    /**
     * Path taken after the user confirms. It mirrors the unconfirmed branch of the public
     * overload.
     */
    private fun deleteStory(activity : Activity, storyId: String, callback: (Boolean, Exception?) -> Unit) {
        val dialog = showProgressDialog(activity, R.string.file_action_deleting)

        storyActionProviderFactory
                .getStoryActions()
                .loadStory(storyId, object : StoryCallback {
                    override fun onError(e: Exception) {
                        dialog.dismiss()
                        callback(false, e)
                    }

                    override fun onComplete() {
                        dialog.dismiss()
                        callback(true, null)
                    }
                })
    }

    fun deleteStory(activity: Activity, showConfirmation: Boolean, storyId: String, callback: (Boolean, Exception?) -> Unit) {
        if (showConfirmation) {
            // Declining runs nothing, so the callback is never called in that case.
            showConfirmDialog(activity, R.string.title_delete_story, R.string.story_action_delete_details, { positive ->
                if (positive) {
                    deleteStory(activity, storyId, callback)
                }
            })
        } else {
            // No-confirmation path: progress is shown at once and the dialog is dismissed before
            // the callback runs.
            val dialog = showProgressDialog(activity, R.string.file_action_deleting)

            storyActionProviderFactory.getStoryActions().loadStory(storyId, object : StoryCallback {
                override fun onError(e: Exception) {
                    dialog.dismiss()
                    callback(false, e)
                }

                override fun onComplete() {
                    dialog.dismiss()
                    callback(true, null)
                }
            })
        }
    }

    /**
     * Exposes the same provider instance, so fragments reach the same story actions.
     */
    fun getStoryActionProvider(): StoryActionsProvider = storyActionProviderFactory

    /**
     * Yes reports true and No reports false, through BooleanResultClickListener types.
     */
    fun showConfirmDialog(activity: Activity, titleResId: Int, messageResId: Int, result: (Boolean) -> Unit) {
        val dialog = dialogFactory.createAlertDialogFromDetails(
                DialogDetails(
                        activity,
                        DialogDetails.MessageType.WARNING,
                        activity.getString(titleResId),
                        activity.getString(messageResId),
                        activity.getString(R.string.yes),
                        BooleanResultClickListener(result, BooleanResultClickListener.TRUE),
                        activity.getString(R.string.no),
                        BooleanResultClickListener(result, BooleanResultClickListener.FALSE)
                )
        )
        // Ties the dialog to the activity that is passed in.
        dialog.setOwnerActivity(activity)
        dialogFactory.postShow(activity, dialog)
    }

    fun showProgressDialog(activity: Activity, messageResId: Int): Dialog {
        val dialog = dialogFactory.createCancelableProgressDialog(activity,
                true, activity.getString(messageResId), null)
        // The user can cancel the dialog. Cancelling only closes it, and the callers still dismiss
        // it when the action ends.
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }
}
