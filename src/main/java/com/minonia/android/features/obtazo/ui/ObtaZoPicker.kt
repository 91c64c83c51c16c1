/*
 * Routes picker and context-menu actions for sharing items into a shared folder. It opens the
 * gallery, documents and songs pickers, checks reachability before each copy, and hands the
 * selected items to a copy listener or a profile manager. Copies go either straight through
 * launchSelection and shareItems, or through addItemsToSharedFolder, which may first show a
 * confirmation dialog, then onAddToObtaZoSelected, which drops items over the configured size
 * limit and, if any were dropped, waits on an error dialog before continuing. The class is its own
 * CoroutineScope and passes itself to the dialog helpers and click listeners as their callback
 * target.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.config4.ConfigManager
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager
import com.bridato.syncdrive.android.ui.gui.activities.MusicViewPager
import com.bridato.syncdrive.android.ui.gui.activities.PickerDocumentActivity
import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity
import com.bridato.syncdrive.android.ui.gui.activities.RootActivity
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.minonia.android.features.obtazo.ObtaZoActions
import com.minonia.android.features.obtazo.ObtaZoAnalytics
import com.minonia.android.features.obtazo.ObtaZoNavigator
import com.minonia.android.features.obtazo.ObtaZoProfileManager
import com.minonia.android.obtazo.sdk.SelectionSource
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.config5.SelectionController
import app.backup2.ShareSelectionListener
import app.toast.ToastHelper

/**
 * This class handles operations for Family Share within the picker UI.
 */
class ObtaZoPicker(
    private val activityLauncher: ActivityLauncher,
    private val obtaZoPickerConfirmationDialogHelper: AddToObtaZoPickerDialog,
    private val copyToCloudConfirmationDialogHelper: CopyToCloudDialog,
    private val log: Logger,
    private val obtaZoCopyManager: ShareSelectionListener,
    private val obtaZoUxServiceProvider: ObtaZoProfileManager,
    private val apiConfigManager: ConfigManager,
    private val alertDialogBuilderFactory: EmptyItem,
    private val converter: DateAndUrlConverter,
    private val obtaZoAnalyticsHelper: ObtaZoAnalytics,
    private val toastFactory: ToastHelper,
    private val reachability: SelectionController,
    private val obtaZoErrorDialogUtil: ObtaZoErrorDialogUtil,
    private val contextPool: ContextPool
) : CoroutineScope, ObtaZoActions,
    AddToObtaZoDialogListener, CopyToCloudListener, ObtaZoNavigator {

    /**
     * Every launch without an explicit context runs on the pool's default context; only
     * launchSelection and showCopyInitiatedToast switch to the main context.
     */
    override val coroutineContext: CoroutineContext = contextPool.defaultContext

    /**
     * This method launches the gallery picker activity for Family Share
     */
    override fun openShareScreen(activity: Activity) {
        activityLauncher.launchGalleryPickerForObtaZo(
            activity,
            activity.getString(R.string.screen_title_gallery)
        )
    }

    /**
     * Same pattern as openShareScreen, but it opens the documents picker with the documents title,
     * resolved from the activity's resources at call time.
     */
    override fun openSharedFolder(activity: Activity) {
        activityLauncher.launchDocumentsPickerForObtaZo(
            activity,
            activity.getString(R.string.screen_title_documents)
        )
    }

    override fun onCopyToCloud(activity: Activity, selectedItems: List<*>) {
        // Runs on the default context. If containsId("Any") is false, the copy listener is never
        // called.
        launch {
            if (!reachability.containsId("Any")) {
                // No network: show the error dialog instead
                obtaZoErrorDialogUtil.showGenericErrorDialog(activity)
            } else {
                // Items are passed on unchanged: no size filtering happens on this path, unlike
                // onAddToObtaZoSelected.
                obtaZoCopyManager.onMembersLoaded(selectedItems)
            }
        }
    }

    override fun launchSelection(
        activity: Activity,
        selectedItems: List<*>,
        selectionSource: SelectionSource
    ) {
        // Runs on the main context because this block finishes the activity, ends its action mode
        // and shows UI.
        launch(contextPool.mainContext) {
            if (!reachability.containsId("Any")) {
                // No network: show the error dialog instead
                obtaZoErrorDialogUtil.showGenericErrorDialog(activity)
            } else {
                // Exit Picker Screen before the copy starts
                finishPickerActivity(activity)
                // A when takes the first matching branch, so an activity that matches an earlier
                // type never reaches the RootActivity branch. Any other activity type skips all of
                // these calls.
                when (activity) {
                    is GridListViewPager -> {
                        // Both pager types get the same two calls: the action mode is ended and
                        // onWifiStateChanged is passed false. RootActivity only gets
                        // destroyActionMode.
                        activity.destroyActionMode()
                        activity.onWifiStateChanged(false)
                    }
                    is MusicViewPager -> {
                        activity.destroyActionMode()
                        activity.onWifiStateChanged(false)
                    }
                    is RootActivity -> activity.destroyActionMode()
                }
                // The order is: picker finished, action mode ended, toast posted, then the
                // selection is handed to the copy listener with the caller's source.
                showCopyInitiatedToast()
                obtaZoCopyManager.onSelectionChanged(selectedItems, selectionSource)
            }
        }
    }

    /**
     * This method copies the selected items to the shared folder when the network is reachable
     */
    override fun shareItems(activity: Activity, selectedItems: List<*>, repoPaths: List<String>) {
        log.d(TAG, "${selectedItems.size} items selected")
        // Unlike launchSelection, this runs on the default context and ends no action mode. The
        // source is always CONTEXTUAL_MENU, whatever the caller.
        launch {
            if (!reachability.containsId("Any")) {
                // No network: show the error dialog instead
                obtaZoErrorDialogUtil.showGenericErrorDialog(activity)
            } else {
                // Exit Picker Screen before the copy starts
                finishPickerActivity(activity)
                showCopyInitiatedToast()
                obtaZoCopyManager.onSelectionChanged(selectedItems, SelectionSource.CONTEXTUAL_MENU)
            }
        }
    }

    override fun addItemsToSharedFolder(
        activity: Activity,
        selectedItems: List<*>,
        repoPaths: List<String>,
        isMove: Boolean,
        selectionSource: SelectionSource
    ) {
        log.d(TAG, "${selectedItems.size} items selected")
        // The do-not-show-again flag is read from the confirmation helper's preferencesEndPoint
        // under DO_NOT_SHOW_AGAIN_KEY.
        val isDontReshowAgain =
            obtaZoPickerConfirmationDialogHelper.preferencesEndPoint.getBoolean(DO_NOT_SHOW_AGAIN_KEY)
        // Any one of these skips the confirmation dialog and goes straight to the size check: the
        // flag is set, nothing is selected, or the activity is already finishing.
        if (isDontReshowAgain || selectedItems.isEmpty() || activity.isFinishing) {
            onAddToObtaZoSelected(activity, selectedItems, selectionSource)
        } else {
            val dialogBuilder = AlertDialog.Builder(activity, R.style.shareDialog)
            val promptsView = activity.layoutInflater.inflate(R.layout.family_share_notify_dialog, null)
            // Not cancelable, so a back press or an outside tap cannot dismiss the dialog.
            dialogBuilder.setCancelable(false)
            dialogBuilder.setView(promptsView)
            val mDontNotifyAgain: Button = promptsView.findViewById<View>(R.id.no_cancel_button) as FontButtonView
            val mNotifyNowButton: Button = promptsView.findViewById<View>(R.id.yes_remind_button) as FontButtonView
            val mDontNotifyButton: Button = promptsView.findViewById<View>(R.id.yes_dnt_remind_button) as FontButtonView
            // The created dialog is stored on the helper's obtaZoPickerAlertDialog property before
            // it is shown.
            obtaZoPickerConfirmationDialogHelper.obtaZoPickerAlertDialog = dialogBuilder.create()
            obtaZoPickerConfirmationDialogHelper.obtaZoPickerAlertDialog.show()
            // The cancel button passes isMove and the clicked view to handleCancelClick. The
            // selected items and the source are not passed on this path.
            mDontNotifyAgain.setOnClickListener {
                obtaZoPickerConfirmationDialogHelper.handleCancelClick(activity, isMove, it)
            }
            // The last argument tells ObtaZoClickListener which button was pressed: 0 for the
            // notify-now button, 1 for the do-not-remind button.
            mNotifyNowButton.setOnClickListener(
                ObtaZoClickListener(obtaZoPickerConfirmationDialogHelper, this, activity, selectedItems, selectionSource, 0)
            )
            mDontNotifyButton.setOnClickListener(
                ObtaZoClickListener(obtaZoPickerConfirmationDialogHelper, this, activity, selectedItems, selectionSource, 1)
            )
        }
    }

    /**
     * This method shows an error dialog with the given title and detail
     */
    override fun showMessage(activity: Activity, errorTitle: String, errorDetail: String) {
        // The dialog is created first and then configured, so the title, message and button are
        // set on the AlertDialog itself rather than on the builder.
        val builder = AlertDialog.Builder(activity, R.style.norvinia_app_compat_alert_dialog_style)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitle(errorTitle)
        dialog.setMessage(errorDetail)
        // The only button is the positive one, whose listener is given the dialog it belongs to.
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.family_share_copy_error_dialog_ok),
            DialogCancelListener(dialog, 2)
        )
        dialog.show()
    }

    override fun copyItems(activity: Activity, selectedItemDtos: List<*>, repoPaths: List<String>) {
        log.d(TAG, "${selectedItemDtos.size} items selected")
        // The analytics event is tracked before the dialog is shown, so it is recorded whether or
        // not the user goes on with the copy.
        val attributes = HashMap<String, String>()
        attributes[ANALYTICS_MENU_OPTION_KEY] = ANALYTICS_MENU_OPTION_COPY_TO_CLOUD_VALUE
        obtaZoAnalyticsHelper.trackEvent(R.string.event_shared_folder_contents_menu, attributes)
        // This picker is passed as the dialog's listener, so the dialog's outcome comes back
        // through the CopyToCloudListener interface.
        copyToCloudConfirmationDialogHelper.showCopyToCloudDialog(activity, this, selectedItemDtos, repoPaths)
    }

    override fun moveItems(activity: Activity, selectedItems: List<*>, repoPaths: List<String>, isMove: Boolean) {
        // moveItems forwards isMove and always uses CONTEXTUAL_MENU, so it goes through the same
        // confirmation and size check as addItemsToSharedFolder.
        addItemsToSharedFolder(activity, selectedItems, repoPaths, isMove, SelectionSource.CONTEXTUAL_MENU)
    }

    /**
     * This method launches the Songs picker Screen for Family Share
     */
    override fun showInvitation(activity: Activity) {
        // Same pattern as openShareScreen, for the songs picker with the music title.
        activityLauncher.launchSongsPickerForObtaZo(
            activity,
            activity.getString(R.string.screen_title_music)
        )
    }

    override fun onAddToObtaZoSelected(activity: Activity, selectedItemDtos: List<*>, selectionSource: SelectionSource) {
        // loop through till finished, for file size restrictions
        val newList: ArrayList<DescriptionItem> = ArrayList()
        // The loop runs over this copy, so items can be removed from selectedItemDtos without
        // changing the list being iterated. Entries that are not DescriptionItem are never
        // size-checked.
        newList.addAll(selectedItemDtos.filterIsInstance<DescriptionItem>())
        var larger_than_max_size = 0
        for (item: DescriptionItem in newList) {
            // The limit is read and converted to bytes on every pass. For example,
            // getMaxFileSizeKb() returning 2048 gives 2048 * 1024 = 2,097,152 bytes.
            val size_in_kb = apiConfigManager.getMaxFileSizeKb().toLong() * 1024
            // The comparison is strict, so an item whose size equals the limit is kept. With a
            // limit of 2,097,152, an item of 3,000,000 bytes is removed.
            if (size_in_kb < item.size) {
                (selectedItemDtos as ArrayList<DescriptionItem>).remove(item)
                ++larger_than_max_size
            }
        }
        if (larger_than_max_size > 0) {
            // This counts every DescriptionItem before removal. For example, 5 selected with 2
            // over the limit gives the message 5, 2 and the formatted limit, and 3 items go on.
            val file_selected = newList.size
            val builder = AlertDialog.Builder(activity, R.style.norvinia_app_compat_alert_dialog_style)
            val dialog = builder.create()
            val title = activity.getString(R.string.family_share_copy_error_max_file_size_restriction_title)
            // The same byte limit is formatted for display, with rounding turned on before it is
            // turned into text.
            val maxsize_file_size = converter.formatByteSize(apiConfigManager.getMaxFileSizeKb().toLong() * 1024)
            maxsize_file_size.setRoundValue(true)
            val message: String = activity.getString(
                R.string.family_share_copy_error_max_file_size_restriction_message,
                file_selected, larger_than_max_size, maxsize_file_size.toString()
            )
            dialog.setCanceledOnTouchOutside(false)
            dialog.setTitle(title)
            dialog.setMessage(message)
            // OK passes the already-trimmed selectedItemDtos to proceedAfterConfirmation, so the
            // copy waits until the user presses it.
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.family_share_copy_error_dialog_ok),
                DialogInterface.OnClickListener { d, which ->
                    proceedAfterConfirmation(dialog, this, selectedItemDtos, activity, selectionSource, d, which)
                }
            )
            dialog.show()
            // The error is reported to analytics right after the dialog is shown, with the same
            // title and message text.
            obtaZoAnalyticsHelper.trackError(title, message)
        } else {
            // With nothing over the limit, the copy goes to the profile manager at once, with no
            // dialog.
            obtaZoUxServiceProvider.copyToObtaZoIfProfileExist(this, selectedItemDtos, activity, selectionSource)
        }
    }

    /**
     * This method finishes the activity when it is a Picker Screen
     */
    fun finishPickerActivity(activity: Activity) {
        // Only the three picker activity types are finished. Any other activity is left open and
        // its result is not set.
        if (activity is PickerGridActivity || activity is PickerSongsActivity || activity is PickerDocumentActivity) {
            // The result is set to RESULT_OK before finish() so that it is delivered to the
            // calling activity.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * This method shows a Toast that copying to the shared folder has started
     */
    fun showCopyInitiatedToast() {
        // The toast is always posted on the main context, even when the caller runs on the default
        // context, as shareItems does.
        launch(contextPool.mainContext) {
            toastFactory.makeToastWithResId(R.string.files_added_to_share_folder_initiated, Toast.LENGTH_LONG)
                .show()
        }
    }

    companion object {
        /**
         * This preference key is read as a boolean through the confirmation helper in
         * addItemsToSharedFolder.
         */
        private const val DO_NOT_SHOW_AGAIN_KEY = "dont_warn_again_family_share"
        private const val ANALYTICS_MENU_OPTION_KEY = "Menu Option"
        private const val ANALYTICS_MENU_OPTION_COPY_TO_CLOUD_VALUE = "Copy to Cloud"
        private const val TAG = "ObtaZoPicker"

        /**
         * The size-restriction dialog's OK: closes it and goes on with the items that fit.
         */
        @JvmStatic
        fun proceedAfterConfirmation(alertDialog: AlertDialog, picker: ObtaZoPicker, items: List<*>, activity: Activity,
                                     selectionSource: SelectionSource, dialog: DialogInterface, which: Int) {
            // The size-restriction dialog is cancelled first, then the remaining items go to the
            // same profile-manager call as the direct path in onAddToObtaZoSelected.
            alertDialog.cancel()
            picker.obtaZoUxServiceProvider.copyToObtaZoIfProfileExist(picker, items, activity, selectionSource)
        }
    }
}
