/*
 * Base for migrations gated by the should_attempt_migration preference. migrate runs the
 * subclass's doMigrate only while that flag is true, and a missing flag counts as true.
 */
package app.migrate

import android.content.SharedPreferences
import com.minonia.android.migrate.MigrationException
import com.minonia.android.util.Logger
import migration.BaseMigration
import text.TextUtils2

abstract class VersionMigration(
        textUtils: TextUtils2,
        val log: Logger,
        private val sharedPreferences: SharedPreferences
) : BaseMigration(textUtils) {

    @Throws(MigrationException::class)
    override fun migrate(lastVersion: String, currentVersion: String) {
        if (sharedPreferences.getBoolean("should_attempt_migration", true)) {
            doMigrate(lastVersion, currentVersion)
        } else {
            log.d("h", "doMigrateIfNeeded - migration not needed")
        }
    }

    /**
     * Implemented by each migration and reached only after the preference check in migrate.
     */
    @Throws(MigrationException::class)
    abstract fun doMigrate(lastVersion: String, currentVersion: String)
}
