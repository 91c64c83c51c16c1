/*
 * Decides whether the backup header is shown and turns media sync on when asked to.
 * updateBackupHeader shows the header only while the upload-status feature is enabled and media
 * sync is off. showBackupHeader hides the header, enables sync and calls the backup controller
 * after the next change to the sync settings. Both methods read and change the same sync
 * configuration preferences, which MediaSyncSettings wraps.
 */
package com.minonia.android.features.localcontent.upload

import android.content.Context
import app.actions.VoidAction
import app.config4.FeatureManager
import app.sync4.SyncConfigurationPreferences
import com.bridato.syncdrive.android.model.util.sync.BackupController
import javax.inject.Provider
import sync.media.MediaSyncSettings

class BackupHeaderController(private val featureManagerProvider : Provider<FeatureManager>, private val syncUtils : BackupController, private val syncConfigurationPrefHelper : SyncConfigurationPreferences) {
    private val autoBackupHelper = MediaSyncSettings(syncConfigurationPrefHelper)

    fun showBackupHeader(context : Context, backupHeaderPresentable: VoidAction)
    {
        backupHeaderPresentable.removeBackupHeader()
        // The listener is registered before enableSync, so a settings change that follows is
        // caught; it removes itself on its first call and runs only once.
        syncConfigurationPrefHelper.addListener(object : SyncConfigurationPreferences.SyncConfigurationListener {
            override fun onMediaSyncStateChanged(enabled: Boolean) { }
            override fun onSettingsChanged(any: List<String>): Boolean {
                syncConfigurationPrefHelper.removeListener(this)
                syncUtils.handleServer500Error(context)
                return true
            }
        })
        autoBackupHelper.enableSync()
    }

    fun updateBackupHeader(backupHeaderPresentable: VoidAction) {
        if (featureManagerProvider.get().isUploadStatusEnabled() && !autoBackupHelper.isSyncEnabled)
            backupHeaderPresentable.showBackupHeader()
        else
            backupHeaderPresentable.removeBackupHeader()
    }
}
