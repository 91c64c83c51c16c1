/*
 * Opens a description item in the image editor, first making sure a local copy exists. editPhoto
 * checks the item's extension with the action guard; unsupported items get a warning dialog on the
 * UI thread. When the editor is enabled and no stored path matches the item's checksum, it shows a
 * blocking progress dialog and enqueues a download. A DownloadCompletionCallback later dismisses
 * that dialog and calls sendToEditor or handleDownloadError. downloadProgressDialog is the state
 * shared with that callback, and editor results come back through handleActivityResult.
 */
package com.bridato.syncdrive.android.ui.util

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import app.activity.callbacks.ActionGuard
import app.activity.callbacks.ActivityPermissionCallback
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.transport.AdHocDownloader
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import app.config4.ConfigManager
import app.device.LocalFileDao
import javax.inject.Provider
import app.permission.PermissionManager
import text.TextUtils2

class PhotoEditLauncher(
    private val log: Logger,
    private val textUtils: TextUtils2,
    private val dialogFactory: DialogFactory,
    private val imageEditorConfiguration: ActionGuard,
    private val imageEditorProvider: Provider<ActivityPermissionCallback>,
    private val analyticsService: AnalyticsTracker,
    private val localFileDao: LocalFileDao,
    private val apiConfigManager: ConfigManager,
    private val adHocDownloader: AdHocDownloader,
    private val permissionManager: PermissionManager
) {
    /**
     * Assigned only in the download branch of editPhoto, just before enqueueDownload. Each new
     * download replaces the reference, and reading it before any download throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var downloadProgressDialog: Dialog
    fun editPhoto(
        activity: Activity,
        descriptionItem: DescriptionItem,
        analyticsAttributes: MutableMap<String, String>,
        requestCode: Int,
    ) {
        // Support is judged from the extension alone; a false result skips the editor entirely and
        // shows the warning instead.
        if (imageEditorConfiguration.handleAction(descriptionItem.extension)) {
            // When the guard reports the editor disabled, the lookup and download are skipped and
            // sendToEditor runs at once.
            if (imageEditorConfiguration.isEnabled()) {
                // Movie items are looked up under the video prefix and all others under the image
                // prefix, so one checksum may resolve differently per type.
                val prefix = if (descriptionItem is MovieDescriptionItem) {
                    "value_index_prefix:video:"
                } else {
                    "value_index_prefix:image:"
                }
                // Null when the item has no checksum or the DAO finds no path; both count as empty
                // below and lead to a download.
                val filePath =
                    descriptionItem.checksum?.let { localFileDao.findPath(prefix, it)?.getPath() }

                // No local copy yet: download the file first, then hand it to the editor
                if (textUtils.isEmpty(filePath)) {
                    val progressMessage = activity.getString(R.string.please_wait_fetching_image_for_editing)
                    downloadProgressDialog =
                        dialogFactory.createStandardProgressDialog(activity, false, progressMessage) { }
                    // Not cancelable, so the user cannot dismiss it mid-download; the callback
                    // dismisses it on success and on failure.
                    downloadProgressDialog.setCancelable(false)
                    downloadProgressDialog.show()
                    val b = Bundle()
                    // Uses the configured download URL, falling back to idPathFile when that URL
                    // is empty.
                    b.putString(
                        "path",
                        descriptionItem.getDownloadUrl(apiConfigManager).takeIf { !textUtils.isEmpty(it) }
                            ?: descriptionItem.idPathFile)

                    b.putString("item_type", "DOCUMENT")
                    b.putString("content_token", descriptionItem.contentToken)
                    b.putString("title", descriptionItem.title)
                    b.putString("itemUid", descriptionItem.itemUid)
                    b.putString("name", descriptionItem.fileName)
                    b.putLong("size", descriptionItem.contentType.size)
                    val server = descriptionItem.server
                    // The server key is left out of the bundle entirely when the item has no
                    // server.
                    if (!textUtils.isEmpty(server)) {
                        b.putString("server", server)
                    }
                    adHocDownloader.enqueueDownload(
                        b,
                        DownloadCompletionCallback(
                            owner = this,
                            item = descriptionItem,
                            activity = activity,
                            analyticsAttributes = analyticsAttributes,
                            requestCode = requestCode
                        )
                    )
                    // Returning here stops the editor from opening now; the callback calls
                    // sendToEditor once the download finishes.
                    return
                }
            }
            // Reached when a local file was found or the editor is disabled.
            sendToEditor(activity, descriptionItem, analyticsAttributes, requestCode)
        } else {
            val mesg = activity.getString(R.string.collage_all_items_unsupported)
            log.debug("y", "showWarningDialogForUnsupportedItem ")
            activity.runOnUiThread {
                showUnsupportedMediaDialog(
                    activity,
                    mesg,
                    R.string.ok,
                )
            }
        }
    }


    internal fun sendToEditor(
        activity: Activity,
        item: DescriptionItem,
        analyticsAttributes: Map<String, String>,
        requestCode: Int,
    ) {
        val checksum = item.checksum
        // Without a checksum nothing happens at all: no analytics event and no editor launch.
        if (!textUtils.isEmpty(checksum)) {
            log.debug("y", "sending photo to edit with checksum %s", checksum)

            log.debug("y", "reportAnalyticsEvent with attributes %s", analyticsAttributes)
            analyticsService.trackEvent(
                R.string.event_collage_edit_photos,
                analyticsAttributes
            )
            // The analytics event is sent before the editor starts, so it is counted even if the
            // launch fails.
            imageEditorProvider.get()
                .onStartAction(activity, item, requestCode)
        }
    }

    /**
     * Returns whatever a freshly provided callback reports for the result.
     */
    fun handleActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent,
    ): Boolean = imageEditorProvider.get().onActivityResult(activity, requestCode, resultCode, data)

    fun handleDownloadError(exception: Exception?) {
        // Only a ModelException with code "no_all_files_access" opens the permission dialog; null
        // and every other error are ignored.
        if (exception is ModelException) {
            if ("no_all_files_access" == exception.code) {
                permissionManager.launchPermissionDialog()
            }
        }
    }

    internal fun showUnsupportedMediaDialog(activity: Activity, dialogMessage: String, buttonTextResId: Int) {
        // The button listener is empty, so pressing it only closes the dialog.
        val dialogUnsuppored = dialogFactory.newDialogFromStrings(
            activity,
            activity.getString(R.string.collage_unsuppported_media),
            dialogMessage,
            activity.getString(buttonTextResId),
            { _, _ -> }
        )
        dialogUnsuppored.setCancelable(false)
        dialogUnsuppored.show()
    }

    companion object {

        @JvmField
        val UNSET_VALUE = 0

    }

}
