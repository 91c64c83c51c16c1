/*
 * Decides when to tell the user that a new photo or video folder could be backed up.
 * handleNewFolderInsert reacts to one inserted media file. handleNewFolderInsertOnScheduleBackup
 * compares the stored source lists with the currently allowed sources on a background coroutine.
 * Both paths require the matching feature flag and sync setting, build text through
 * getNotificationMessage and post it via showNewFolderNotification. Both also set the shared
 * "sourcesNotificationActive" preference, which switches every later message to the
 * multiple-folder wording.
 */
package com.minonia.android.features.refinepaths

import android.content.Context
import com.google.gson.Gson
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader.MediaType
import com.minonia.syncdrive.btcloud.R
import app.config4.FeatureManager
import javax.inject.Provider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.account3.NotificationCenter
import app.config.PreferenceStore
import app.sync4.SyncConfigurationPreferences
import concurrency.ContextPool

class MediaNewFolderHandler(
    private val log: Logger,
    private val notificationManager: NotificationCenter,
    private val gson: Gson,
    private val preferencesEndPoint: PreferenceStore,
    private val context: Context,
    private val syncConfigurationPrefHelper: SyncConfigurationPreferences,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val backupPathHelper: BackupPathHelper,
    private val contextPool: ContextPool
) {

    companion object {
        const val defaultZero = 0
    }

    /**
     * The path points at a file, so its parent folder is the candidate: "/storage/DCIM/Trip/a.jpg"
     * gives "/storage/DCIM/Trip". Media types other than PICTURE and VIDEO are treated as
     * disabled.
     */
    fun handleNewFolderInsert(mediaType: MediaType, path: String?) {
        log.debug("b", "handleNewFolderInsert(), mediaType.name: %s, path: %s", mediaType.name, path)
        log.debug("b", mediaType.name)
        var isFeatureEnabled = when (mediaType) {
            MediaType.PICTURE -> {
                featureManagerProvider.get().isEnabled("refineBackupPaths") && syncConfigurationPrefHelper.getSettingAsBoolean("photos.sync")
            }
            MediaType.VIDEO -> {
                featureManagerProvider.get().isEnabled("refineVideosBackupPaths") && syncConfigurationPrefHelper.getSettingAsBoolean("videos.sync")
            }
            else -> {
                false
            }
        }
        if (isFeatureEnabled && path != null) {
            // A path with no "/" gives -1 here, and substring(0, -1) then throws.
            val lastSeparatorIndex = path.lastIndexOf("/")
            val newFolderPath = path.substring(0, lastSeparatorIndex)
            log.debug("b", "handleNewFolderInsert(), newFolderPath - $newFolderPath")
            // The empty key cannot be reached, because other media types already set
            // isFeatureEnabled to false.
            var allSourcesKey = when (mediaType) {
                MediaType.PICTURE -> "photosSources"
                MediaType.VIDEO -> "videosSources"
                else -> ""
            }
            var allSourcesFromPrefs = backupPathHelper.loadStoredPaths(backupPathHelper.getAllSourcesPrefsKey(allSourcesKey))
            log.debug("b", "handleNewFolderInsert(), allSourcesFromPrefs - $allSourcesFromPrefs")
            // The message is built before the flag is set on the next lines, so the first
            // notification names the folder. Any later one, while the flag stays true, uses the
            // multiple-folder text.
            if (backupPathHelper.checkNewPathAllowedToBackup(allSourcesKey, newFolderPath) && !allSourcesFromPrefs.contains(newFolderPath)) {
                val message = getNotificationMessage(newFolderPath, allSourcesKey)
                showNewFolderNotification(message, allSourcesKey)
                preferencesEndPoint.putBoolean("sourcesNotificationActive", true)
                backupPathHelper.saveAllAllowedSourcesBasedOnSourceType(allSourcesKey)
            }
        } else {
            log.debug("b", "handleNewFolderInsert() feature is off or path is null")
        }
    }

    fun handleNewFolderInsertOnScheduleBackup() {
        log.debug("b", "handleNewFolderInsertOnScheduleBackup()")
        showNotificationIfNewFolderInsert("photosSources", "photosAllSourcesPrefsKey")
        showNotificationIfNewFolderInsert("videosSources", "videosAllSourcesPrefsKey")
    }

    /**
     * Returns an empty string when the flag is off and sourceType is neither "photosSources" nor
     * "videosSources".
     */
    fun getNotificationMessage(path: String, sourceType: String): String {
        var notificationMessage = ""
        if (preferencesEndPoint.getBoolean("sourcesNotificationActive")) {
            notificationMessage = context.getString(R.string.sources_selection_notification_message_multiple_folder)
        } else if (sourceType == "photosSources") {
            notificationMessage = context.getString(R.string.sources_selection_notification_message_photos, path.lastPathSegment())
        } else if (sourceType == "videosSources") {
            notificationMessage = context.getString(R.string.sources_selection_notification_message_videos, path.lastPathSegment())
        }
        return notificationMessage
    }

    /**
     * Takes the text after the last "/": "/a/b" gives "b". A string without "/" comes back whole,
     * because -1 + 1 is 0, and a trailing "/" gives "".
     */
    private fun String.lastPathSegment() = this.substring(this.lastIndexOf("/") + 1, this.length)

    /**
     * Unlike handleNewFolderInsert, this check compares whole lists by count rather than looking
     * at one path.
     */
    private fun showNotificationIfNewFolderInsert(sourceType: String, allSourcesPrefsKey: String) {
        var isFeatureEnabled = if (sourceType == "photosSources") {
            featureManagerProvider.get().isEnabled("refineBackupPaths") && syncConfigurationPrefHelper.getSettingAsBoolean("photos.sync")
        } else {
            sourceType == "videosSources" && featureManagerProvider.get().isEnabled("refineVideosBackupPaths") &&
                    syncConfigurationPrefHelper.getSettingAsBoolean("videos.sync")
        }
        if (isFeatureEnabled) {
            // The work runs in GlobalScope on the background context, so the caller returns at
            // once and the photo and video checks may run at the same time.
            GlobalScope.launch(contextPool.backgroundContext()) {
                val allSourcesFromPrefs = backupPathHelper.loadStoredPaths(allSourcesPrefsKey)
                val allSources = backupPathHelper.getAllowedSourceNames(sourceType)
                val allSourcesCountFromPrefs = allSourcesFromPrefs.count()
                val allSourcesCount = allSources.count()
                log.debug("b", "handleNewFolderInsertOnScheduleBackup(), allSourcesCount: %d, allSourceFromPrefsCount: %d", allSourcesCount, allSourcesCountFromPrefs)
                // With 3 stored and 4 allowed, the difference of 1 names the single new folder.
                // With 3 stored and 5 allowed, the multiple-folder text is used. When fewer are
                // allowed than stored, nothing is posted, but the stored list is still replaced.
                if (allSourcesCount != allSourcesCountFromPrefs) {
                    if (allSourcesCount - allSourcesCountFromPrefs == 1) {
                        // Takes the first allowed entry that is missing from the stored list. It
                        // is already a last segment when getNotificationMessage trims it again, so
                        // the name passes through unchanged.
                        val singlePath = allSources.minus(allSourcesFromPrefs)
                        val message = getNotificationMessage(singlePath[0].lastPathSegment(), sourceType)
                        showNewFolderNotification(message, sourceType)
                        preferencesEndPoint.putBoolean("sourcesNotificationActive", true)
                    } else {
                        if (allSourcesCount > allSourcesCountFromPrefs) {
                            val message = context.getString(R.string.sources_selection_notification_message_multiple_folder)
                            showNewFolderNotification(message, sourceType)
                            preferencesEndPoint.putBoolean("sourcesNotificationActive", true)
                        }
                    }
                    // The current allowed list is saved as JSON, and the next scheduled run
                    // compares against this snapshot.
                    preferencesEndPoint.putStringAndApply(allSourcesPrefsKey, gson.toJson(allSources))
                } else {
                    log.debug("b", "handleNewFolderInsert() folder already in")
                }
            }
        } else {
            log.debug("b", "handleNewFolderInsert() refine path feature of %s is off", sourceType)
        }
    }

    private fun showNewFolderNotification(message: String, allSourceKey: String) {
        log.debug("b", "showNewFolderNotification(%s)", message)
        // Every call posts with the same fixed id, passing the source key along with the message.
        notificationManager.postNotification(6567168, message, allSourceKey)
    }
}
