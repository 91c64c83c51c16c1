/*
 * Upgrade handler for the vault database. It asks for old data to be dropped when upgrading from
 * version 15 or lower. When upgrading from below version 18, it rewrites the timelineDate of file
 * rows from -65000000000000 to the configured unknown date.
 */
package app.db.upgrade

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.config4.ConfigManager
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase

class TimelineDatabaseUpgrader(private val log: Logger, private val apiConfigManager: ConfigManager): VaultDatabase.UpgradeHandler {

    override fun migrate(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        log.debug(TAG, "onUpgrade(%d, %d)", oldVersion, newVersion)
        // Only the old version matters: 16 or 17 runs the update, and 18 or later does nothing.
        when {
            18 > oldVersion -> updateTimelineToEvdaRelValues(sqLiteDatabase)
        }
    }

    override fun shouldDropOldData(oldVersion: Int, newVersion: Int) = oldVersion <= 15

    /**
     * Replaces the placeholder unknown timeline date of the stored files with the configured value.
     */
    private fun updateTimelineToEvdaRelValues(sqLiteDatabase: SQLiteDatabase?) {
        val timelineUnknownDate = apiConfigManager.getTimelineUnknownDate()
        log.debug(TAG, "updateTimelineToEvdaRelValues(), timelineDateUnknown: %d", timelineUnknownDate)
        // When the configured value equals the stored constant, the update would change nothing,
        // so it is skipped.
        if (timelineUnknownDate != -65000000000000L) {
            val contentValues = ContentValues()
            contentValues.put("timelineDate", timelineUnknownDate)
            try {
                // With a null database the safe call skips the update and logs a null count.
                // Errors are logged, not rethrown, so the upgrade continues.
                val count = sqLiteDatabase?.update(
                    "file", contentValues, "timelineDate=?", arrayOf<String>("-65000000000000")
                )
                log.debug(TAG, "updateTimelineToEvdaRelValues(), count: %d", count)
            } catch (e: Exception) {
                log.error(TAG, "ERROR in updateTimelineToEvdaRelValues()", e)
            }
        } else {
            log.debug(TAG, "updateTimelineToEvdaRelValues(), ignore")
        }
    }

    companion object {
        private const val TAG = "a"
    }
}
