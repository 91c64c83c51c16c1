/*
 * Stores and checks the photo and video sync settings through a configuration helper. enableSync
 * writes "1" under both keys.
 */
package sync.media

import app.sync4.SyncConfigurationPreferences

class MediaSyncSettings(private val syncConfigurationPrefHelper: SyncConfigurationPreferences) {
    fun enableSync() {
        syncConfigurationPrefHelper.saveSetting(PREF_PHOTOS_SYNC_KEY, "1")
        syncConfigurationPrefHelper.saveSetting(PREF_VIDEOS_SYNC_KEY, "1")
    }

    /**
     * True when either key reads as true, so one enabled media type is enough.
     */
    val isSyncEnabled: Boolean
        get() = syncConfigurationPrefHelper.getSettingAsBoolean(PREF_PHOTOS_SYNC_KEY) || syncConfigurationPrefHelper.getSettingAsBoolean(PREF_VIDEOS_SYNC_KEY)

    companion object {
        private const val PREF_PHOTOS_SYNC_KEY = "photos.sync"
        private const val PREF_VIDEOS_SYNC_KEY = "videos.sync"
    }
}
