/*
 * Version migration that removes all dynamic app shortcuts when needsMigration accepts the last
 * and current versions against "18.0.0".
 */
package app.migrate

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ShortcutManager
import android.os.Build
import com.minonia.android.util.Logger
import text.TextUtils2

class ShortcutsMigration(
        log: Logger,
        private val context: Context,
        textUtils: TextUtils2,
        sharedPreferences: SharedPreferences
) : VersionMigration(textUtils, log, sharedPreferences) {
    private val TAG = "MigrateShortcutsWLtoSingleClient"

    override fun doMigrate(lastVersion: String, currentVersion: String) {
        log.d(TAG, "doMigrateIfNeeded")
        // ShortcutManager exists only from API 25 (N_MR1), so older devices skip the removal
        // entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 ||
                !needsMigration(lastVersion, currentVersion, "18.0.0", log)) {
            log.d(TAG, "doMigrateIfNeeded - not needed")
        } else {
            log.d(TAG, "removeAllShortcuts()")
            // A null manager (through !!) or a failing removal is logged and not rethrown, so the
            // version check is the only thing that stops the removal.
            try {
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                shortcutManager!!.removeAllDynamicShortcuts()
            } catch (e: Exception) {
                log.e(TAG, "ERROR in removeAllShortcuts()", e)
            }
        }
    }
}
