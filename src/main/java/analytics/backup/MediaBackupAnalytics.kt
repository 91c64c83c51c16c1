/*
 * Sends a media-backup-completed analytics event at most once per rolling day. A timestamp kept in
 * the preference store throttles the event, and the event is tagged with whether the backup ran in
 * the background.
 */
package analytics.backup

import com.minonia.syncdrive.btcloud.R

import app.analytics.AnalyticsTracker
import app.config.PreferenceStore
import javax.inject.Provider

import java.util.HashMap

class MediaBackupAnalytics(
    private val analyticsServiceProvider: Provider<AnalyticsTracker>,
    private val preferencesEndPoint: PreferenceStore
) {

    companion object {
        internal const val MEDIA_BACK_UP_COMPLETED_TIME_IN_MILLIS_KEY = "media_backup_completed_time"
        private const val ONE_DAY_IN_MILLIS = 60*60*24*1000L
    }


    fun reportBackupCompleted(inBackground: Boolean) {
        val lastCompletedTime = preferencesEndPoint.getLong2(MEDIA_BACK_UP_COMPLETED_TIME_IN_MILLIS_KEY, 0L)
        // With no stored time the default 0 makes the gap larger than a day, so the first
        // completion is reported. A completion 23 hours after the last report is skipped and does
        // not move the stored time.
        if (ONE_DAY_IN_MILLIS < System.currentTimeMillis() - lastCompletedTime) {
            analyticsServiceProvider.get().apply {
                val attributes = HashMap<String, String>()
                attributes["State"] =
                    if (inBackground) "Background" else "Foreground"
                trackEvent(R.string.event_media_backup_complete, attributes)

                preferencesEndPoint.putLong(MEDIA_BACK_UP_COMPLETED_TIME_IN_MILLIS_KEY, System.currentTimeMillis())
            }
        }
    }


}
