/*
 * Runs when an edited image has been exported. On scoped storage it first marks the output entry
 * not pending. If both the remote photos feature and the "photos.sync" setting are on, it resets
 * the sync status of every record and then starts an initial backup, so the new image is picked
 * up. Otherwise it shows a simple alert warning that photo backup is off.
 */
package app.ui.dialog

import android.app.Activity
import android.net.Uri
import app.activity.callbacks.UriResultCallback
import app.config4.ConfigManager
import app.mediastore.MediaStoreHelper
import app.sync4.SyncConfigurationPreferences
import com.bridato.syncdrive.android.model.util.sync.BackupController
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import javax.inject.Provider

/**
 * Implementation of [UriResultCallback], used to perform exported file
 * sync procedure
 */
class ImageEditSaveHandler(private val log: Logger,
                           private val syncUtils: BackupController,
                           private val syncConfigurationPrefHelperProvider: Provider<SyncConfigurationPreferences>,
                           private val apiConfigManager: ConfigManager,
                           private val dialogFactory: DialogFactory,
                           private var placeholderHelper: ApplicationLabelFormatter,
                           private val mediaStoreHelper: MediaStoreHelper): UriResultCallback {
    /**
     * On image edit save callback
     * @param activity  instance of host activity
     * @param imageUri   [Uri] pointing to the output exported image
     */
    override fun onUriPicked(activity: Activity, imageUri: Uri) {
        log.d(javaClass.simpleName, "onEditedImageSave called with imageUri = $imageUri")
        // The pending flag is cleared only under scoped storage; on older storage this step is
        // skipped.
        if (MediaStoreHelper.isScopedStorage()) mediaStoreHelper.markNotPending(imageUri)
        // Both checks must pass. The preferences object is fetched from the provider on every
        // call, so a changed setting takes effect on the next save.
        if (apiConfigManager.isPhotosEnabled() && syncConfigurationPrefHelperProvider.get().getSettingAsBoolean("photos.sync")) {
            // resetSync the status attribute for all records
            syncUtils.resetSyncStatus()
            // Start back up
            syncUtils.startInitialBackup(activity, 1)
        } else {
            // show warning message
            log.d(javaClass.simpleName, "onEditedImageSave, photo backup not enabled display warning message")
            // The title is a plain string resource, while the message goes through the label
            // formatter; the shared DismissDialogListener instance handles the button.
            val dialog = dialogFactory.createSimpleAlertDialog(activity, activity.getString(R.string.photo_editor_backup_settings_warning_title),
                    placeholderHelper.getFormattedString(R.string.photo_editor_backup_settings_warning_message),
                    DismissDialogListener.INSTANCE)
            dialogFactory.showDialog(activity, dialog)
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
