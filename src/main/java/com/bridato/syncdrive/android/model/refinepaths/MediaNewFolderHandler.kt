/*
 * Watches for new photo folders and posts a notification about backup source selection, only while
 * the "refineBackupPaths" feature and "photos.sync" are both enabled. handleNewFolder reacts to
 * one new media file path at once, while handleNewFolderInsertOnScheduleBackup runs on a
 * background coroutine and compares the saved source list with the current distinct paths. Both
 * paths share state in shared preferences: the "sourcesNotificationActive" flag, which each
 * notification sets to true, and the list under "photosAllSourcesPrefsKey", which saveAllSources
 * writes as Gson JSON. Once the flag is set, handleNewFolder shows the generic multi-folder text
 * instead of naming one folder.
 */
package com.bridato.syncdrive.android.model.refinepaths

import android.content.Context
import com.google.gson.Gson
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader.MediaType
import com.bridato.syncdrive.android.model.util.sync.NetworkMonitor
import concurrency.ContextPool
import com.minonia.android.util.Logger
import com.minonia.android.notification.NotificationActionHelper
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MediaNewFolderHandler(
    private val logger: Logger,
    private val notificationManager: NotificationActionHelper,
    private val gson: Gson,
    private val preferencesEndPoint: PreferencesEndPoint,
    private val context: Context,
    private val syncConfigurationPrefHelper: NetworkMonitor,
    private val apiConfigManager: ApiConfigManager,
    private val backupPathHelper: BackupPathHelper,
    private val contextPool: ContextPool
) {

    /**
     * Takes the path of a new media file, not a folder, and notifies only when its parent folder
     * passes isPathAllowed for "photosSources" and is not yet in the saved list.
     */
    fun handleNewFolder(mediaType: MediaType, path: String) {
        logger.d("com.bridato.syncdrive.android.model.refinepaths.MediaNewFolderHandler", mediaType.name)
        if (apiConfigManager.isFeatureEnabled("refineBackupPaths") &&
            mediaType == MediaType.PICTURE &&
            syncConfigurationPrefHelper.isSyncEnabled("photos.sync")
        ) {
            val allSourcesFromPrefs: List<String> = backupPathHelper
                .loadPathList("photosAllSourcesPrefsKey")
            // Cuts at the last slash to get the parent folder, so "/sdcard/DCIM/Trip/img1.jpg"
            // becomes "/sdcard/DCIM/Trip"; the path must contain a "/", since otherwise
            // lastIndexOf returns -1 and substring throws.
            val newFolderPath: String = path.substring(0, path.lastIndexOf("/"))
            logger.d("com.bridato.syncdrive.android.model.refinepaths.MediaNewFolderHandler", "allSourcesFromPrefs - $allSourcesFromPrefs")
            logger.d("com.bridato.syncdrive.android.model.refinepaths.MediaNewFolderHandler", "newFolderPath - $newFolderPath")
            val photoSources = backupPathHelper.isPathAllowed(
                "photosSources",
                newFolderPath
            )
            if (photoSources && !allSourcesFromPrefs.contains(newFolderPath)) {
                // If an earlier notification already set the flag, the generic multi-folder
                // message is used instead of naming this folder.
                val text: String =
                    if ((preferencesEndPoint as PreferencesAccessor).getSharedPreferences()
                            .getBoolean("sourcesNotificationActive", false)) {
                        context.getString(R.string.sources_selection_notification_message_multiple_folder_photos)
                    } else {
                        context.getString(
                            R.string.sources_selection_notification_message_photos,
                            extractFolderName(newFolderPath)
                        )
                    }
                // The same id, 6567168, is passed by every notification call in this class.
                notificationManager.showNotification(
                    6567168,
                    text
                )
                (preferencesEndPoint as PreferencesAccessor)
                    .getSharedPreferences()
                    .edit()
                    .putBoolean("sourcesNotificationActive", true)
                    .apply()
                // Only the "photosSources" state is saved here; the list under
                // "photosAllSourcesPrefsKey" is left unchanged, and it stays the baseline that
                // handleNewFolderInsertOnScheduleBackup compares against.
                backupPathHelper.saveAllowedSources("photosSources")
            }
        }
    }

    fun handleNewFolderInsertOnScheduleBackup() {
        if (apiConfigManager.isFeatureEnabled("refineBackupPaths") &&
            syncConfigurationPrefHelper.isSyncEnabled("photos.sync")
        ) {
            // Launched in GlobalScope on the background context, so this method returns at once
            // and the work is not tied to the caller.
            GlobalScope.launch(contextPool.backgroundContext()) {
                val sourcesFromPrefs = backupPathHelper.loadPathList(
                    "photosAllSourcesPrefsKey"
                )
                val currentSources = backupPathHelper.getDistinctPaths(
                    "photosSources"
                )
                val sizeSourcesFromPrefs = sourcesFromPrefs.size
                val sizeCurrentSources = currentSources.size
                // Only counts are compared, so equal sizes skip everything even if the contents
                // differ: with 3 saved paths, 4 current paths name the one new folder, 6 give the
                // multi-folder text, and 2 give no notification but are still saved.
                if (sizeCurrentSources != sizeSourcesFromPrefs) {
                    if (sizeCurrentSources - sizeSourcesFromPrefs == 1) {
                        // Exactly one folder was added: name it in the notification
                        val newFolderPath = currentSources - sourcesFromPrefs
                        // The list subtraction keeps the current paths missing from the saved
                        // list, and index 0 is the first of them.
                        val text = context.getString(
                            R.string.sources_selection_notification_message_photos,
                            extractFolderName(newFolderPath[0])
                        )
                        notificationManager.showNotification(
                            6567168,
                            text
                        )
                        (preferencesEndPoint as PreferencesAccessor)
                            .getSharedPreferences()
                            .edit()
                            .putBoolean("sourcesNotificationActive", true)
                            .apply()
                    } else if (sizeCurrentSources > sizeSourcesFromPrefs) {
                        val text = context.getString(
                            R.string.sources_selection_notification_message_multiple_folder_photos
                        )
                        notificationManager.showNotification(
                            6567168,
                            text
                        )
                        (preferencesEndPoint as PreferencesAccessor)
                            .getSharedPreferences()
                            .edit()
                            .putBoolean("sourcesNotificationActive", true)
                            .apply()
                    }
                    // Runs for any size change, shrinking included, so the current paths become
                    // the baseline for the next comparison.
                    saveAllSources("photosAllSourcesPrefsKey", currentSources)
                }
            }
        }
    }

    private fun extractFolderName(folderPath: String): String {
        // Takes the text after the last slash, so "/sdcard/DCIM/Trip" gives "Trip"; with no slash,
        // lastIndexOf is -1 and the whole string is returned.
        val startIndex: Int = folderPath.lastIndexOf("/") + 1
        return folderPath.substring(startIndex, folderPath.length)
    }

    private fun saveAllSources(key: String, list: List<String>) {
        val jsonValue = gson.toJson(list)
        (preferencesEndPoint as PreferencesAccessor)
            .getSharedPreferences()
            .edit()
            .putString(key, jsonValue)
            .apply()
    }
}
