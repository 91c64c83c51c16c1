/*
 * Runs a version migration that first sets the login flag and the sync flag to false in the given
 * preferences. It then deletes the database files named in databaseNames. needsMigration,
 * inherited from VersionMigration, decides from the old version, the new version and "18.0.0"
 * whether any of this happens. If it says no, nothing is written or deleted.
 */
package app.migrate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.minonia.android.util.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import text.TextUtils2;

public class MigrateDatabases extends VersionMigration {

    private static final String TAG = "migrate.MigrateDatabasesWLtoSingleClient";

    private final Context context;
    private final String[] databaseNames;
    private final Logger logger;
    private final String loginFlagKey;
    private final String syncFlagKey;
    private final SharedPreferences preferences;

    public MigrateDatabases(Logger logger, Context context, String[] databaseNames,
                            String loginFlagKey, String syncFlagKey, SharedPreferences preferences, TextUtils2 textUtils) {
        super(textUtils, logger, preferences);
        this.logger = logger;
        this.context = context;
        this.databaseNames = databaseNames;
        this.loginFlagKey = loginFlagKey;
        this.syncFlagKey = syncFlagKey;
        this.preferences = preferences;
    }

    /**
     * Resets the login and sync flags and deletes the listed database files from the app's
     * 'databases' directory.
     */
    @Override
    public void doMigrate(String oldVersion, String newVersion) {

        logger.d(TAG, "doMigrateIfNeeded");
        if(!needsMigration(oldVersion, newVersion, "18.0.0", logger)) {
            logger.d(TAG, "doMigrateIfNeeded - not needed");
            return;
        }

        String keyLoginFlag = loginFlagKey;
        // The two flags are written with separate editors, and apply() stores each one
        // asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(keyLoginFlag, false);
        editor.apply();

        String keySyncFlag = syncFlagKey;
        SharedPreferences.Editor editorSyncFlag = preferences.edit();
        editorSyncFlag.putBoolean(keySyncFlag, false);
        editorSyncFlag.apply();


        // A null or empty name list skips the deletion, but the flags have already been reset.
        if (databaseNames != null && databaseNames.length != 0) {
            logger.d(TAG, "deleteUncommonDatabaseFiles");

            for (String filename : databaseNames) {
                logger.d(TAG, "deleteUncommonDatabaseFiles - files : %s ", filename);
            }

            List<String> neededFiles = Arrays.asList(databaseNames);
            deleteAppDataFiles(context, neededFiles, "databases", logger);
        }
        else {
            logger.d(TAG, "deleteUncommonDatabaseFiles - no db file to delete");
        }

    }

    // Deletes the given files from the named directory inside the app's data directory.
    private void deleteAppDataFiles(Context context, List<String> fileNames, String directoryName, Logger logger) {
        if (fileNames != null && fileNames.size() != 0 && !TextUtils.isEmpty(directoryName)) {
            // The app's data directory is taken as the parent of the cache directory.
            File appDirectory = new File(context.getCacheDir().getParent());
            if (appDirectory.exists()) {
                for (String name : appDirectory.list()) {
                    // The names are scanned for the requested subdirectory, here "databases". Only
                    // that one match is searched, and the method returns right after it.
                    if (name.equals(directoryName)) {
                        File directory = new File(appDirectory, name);
                        if (directory.exists()) {
                            for (String fileName : fileNames) {
                                // Empty names and files that do not exist are skipped, and the
                                // result of delete() is ignored, so a file that cannot be deleted
                                // fails silently.
                                if (!TextUtils.isEmpty(fileName)) {
                                    File file = new File(directory, fileName);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                        return;
                    }
                }
                // Also reached when the subdirectory is absent, and in that case nothing is
                // logged.
                return;
            }
            if (logger != null) {
                logger.e(TAG, "deleteAppDataFiles - app directory doesn't exist");
            }
            return;
        }
        if (logger != null) {
            logger.e(TAG, "deleteAppDataFiles - returning back due to directoryName :  %s ", directoryName);
        }
    }

}
