package migration;

import android.content.SharedPreferences;

import app.stories.migration.MigrationHelper;
import com.minonia.android.migrate.MigrationException;
import com.minonia.android.util.Logger;

import java.util.List;

public class MigrationManager {

    private static final String TAG = "migrate.MigrationManager";

    private List<Migration> migrations;
    private Logger dlog;
    private SharedPreferences sharedPreferences;

    /**
     * configure the migration manager.  Sets the migration components and logger
     *
     * @param migrationList     core's migration list
     * @param dlog              logging
     * @param sharedPreferences for saving whether a new migration should try to occur
     */
    public void configure(List<Migration> migrationList, Logger dlog, SharedPreferences sharedPreferences) {
        migrations = migrationList;
        this.dlog = dlog;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * try to migrate.
     *
     * @param lastVersion When migrating base on version changes, this is the last known version of app.
     * @param dataTrigger trigger
     */
    public void migrateIfNeeded(final String lastVersion, final String currentVersion, DownloadTrigger dataTrigger) {
        // A null or empty list is itself reported as an error, code 4, and no success callback
        // follows.
        if (migrations != null && !migrations.isEmpty()){
            for (Migration migration : migrations) {
                try {
                    if (null != migration) {
                        dlog.d(TAG, "doMigrateIfNeeded");
                        migration.migrate(lastVersion, currentVersion);
                    } else {
                        // A null entry is reported with code 3, but the loop goes on to the
                        // remaining migrations.
                        MigrationException exception = new MigrationException(3);
                        ((MigrationHelper)dataTrigger).onMigrationError(exception);
                    }
                } catch (MigrationException e) {
                    // A failing migration does not stop later ones; each error is passed to the
                    // trigger separately.
                    dlog.e(TAG, "migration exception : %s ", e.getMessage());
                    ((MigrationHelper)dataTrigger).onMigrationError(e);
                }
            }
            // The flag is cleared even when some migrations failed, so no retry is attempted on
            // that basis.
            if (sharedPreferences != null) {
                final SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("should_attempt_migration", false);
                edit.apply();
            } else {
                dlog.e(TAG, "value not saved - shared preference is null");
            }
            ((MigrationHelper)dataTrigger).onMigrationSuccess();
        } else {
            MigrationException exception = new MigrationException(4);
            ((MigrationHelper)dataTrigger).onMigrationError(exception);
        }
    }
}
