/*
 * Runs a version migration of SNC state held in preferences. It resets the two version keys to
 * "0", copies a true login status to the new key, and removes one trailing slash from the stored
 * SNC location. The location is read from preferences first and from oldPreferences if that is
 * empty. If either the login status or the location is missing, it throws MigrationException with
 * code 1 or 2. Only when both succeed does it ask downloadTrigger to start the download.
 */
package app.migrate;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.minonia.android.migrate.MigrationException;
import com.minonia.android.util.Logger;

import migration.DownloadTrigger;
import text.TextUtils2;

public class MigrateSnc extends VersionMigration {

    private static final String TAG = "migrate.MigrateSncWLtoSingleClient";
    private final Logger logger;
    private final String sncLocationKey;
    private final String oldLoginStatusKey;
    private final String newLoginStatusKey;
    private final SharedPreferences oldPreferences;
    private final SharedPreferences preferences;
    private final String sncVersionKey;
    private final String localVersionKey;
    private final DownloadTrigger downloadTrigger;

    public MigrateSnc(Logger logger, String sncLocationKey, String oldLoginStatusKey, String newLoginStatusKey,
                      SharedPreferences oldPreferences, SharedPreferences preferences,
                      String sncVersionKey, String localVersionKey, TextUtils2 textUtils,
                      DownloadTrigger hamburgerWrapper) {
        super(textUtils, logger, preferences);
        this.logger = logger;
        this.sncLocationKey = sncLocationKey;
        this.oldLoginStatusKey = oldLoginStatusKey;
        this.newLoginStatusKey = newLoginStatusKey;
        this.oldPreferences = oldPreferences;
        this.preferences = preferences;
        this.sncVersionKey = sncVersionKey;
        this.localVersionKey = localVersionKey;
        downloadTrigger = hamburgerWrapper;
    }

    /**
     * Removes at most one trailing slash, so "abc/" becomes "abc" and "abc//" becomes "abc/". Null
     * or empty input is returned unchanged.
     */
    private String stripTrailingSlash(String sncLocationUri) {
        logger.d(TAG, "getSncLocationUriExcludingTrailingSlash called with sncLocationUri: %s", sncLocationUri);
        if (!TextUtils.isEmpty(sncLocationUri) && sncLocationUri.endsWith("/")) {
            sncLocationUri = sncLocationUri.substring(0, sncLocationUri.length() - 1);
        }
        logger.d(TAG, "getOldWLSncLocationUri : getString() return %s", sncLocationUri);
        return sncLocationUri;
    }

    /**
     * -update sncLocalVersion to 0 for agnostic part for version migration.
     * -copy loginStatus to agnostic
     * -update sncLocationUri by stripping ending "/" (if any)
     * -trigger the SNC download of lists
     */
    @Override
    public void doMigrate(String oldVersion, String newVersion) throws MigrationException {
        logger.d(TAG, "migrateIfNeeded");
        if(!needsMigration(oldVersion, newVersion, "18.0.0", logger)) {
            logger.d(TAG, "migrateIfNeeded - not needed");
            return;
        }

        logger.d(TAG, "resetSncLocalVersion to 0");
        SharedPreferences.Editor editor = preferences.edit();
        // These resets are applied before any check below that can throw, so they stay in place
        // even when the migration fails.
        editor.putString(sncVersionKey, "0");
        editor.apply();
        SharedPreferences.Editor editorLocalVersion = preferences.edit();
        editorLocalVersion.putString(localVersionKey, "0");
        editorLocalVersion.apply();

        /*
            Migrate loginStatus
         */
        boolean isNabAuthStatusUpdated;
        // The old status is read from the new preferences as a string. Boolean.valueOf accepts
        // "true" in any case and treats a missing value as false.
        boolean oldLoginStatus = Boolean.valueOf(preferences.getString(oldLoginStatusKey, "false"));
        if (oldLoginStatus) {
            isNabAuthStatusUpdated = true;
            logger.d(TAG, "old loginStatus : true ");
            SharedPreferences.Editor editorNewLog = preferences.edit();
            editorNewLog.putString(newLoginStatusKey, "true");
            editorNewLog.apply();

        } else {
            isNabAuthStatusUpdated = false;
            logger.d(TAG, "loginStatus : false ");
        }

        /*
            Update the sncLocationUri to strip out the trailing / if any.
         */
        String sncLocationUri = preferences.getString(sncLocationKey, null);
        String oldWLSncLocationUri;
        boolean isSncLocationUriUpdated;
        if(!TextUtils.isEmpty(sncLocationUri)) {
            oldWLSncLocationUri = stripTrailingSlash(sncLocationUri);
        } else { // sncLocationUri is empty
            // try reading from old settings file
            sncLocationUri = oldPreferences.getString(sncLocationKey, null);
            oldWLSncLocationUri = stripTrailingSlash(sncLocationUri);
        }
        logger.d(TAG, "oldWLSncLocationUri :  %s  ", oldWLSncLocationUri);

        if(!TextUtils.isEmpty(oldWLSncLocationUri)) {
            isSncLocationUriUpdated = true;
            // The stripped value is written under the same key into oldPreferences, not
            // preferences.
            oldPreferences.edit().putString(sncLocationKey, oldWLSncLocationUri).apply();
        } else {
            isSncLocationUriUpdated = false;
            logger.d(TAG, "oldWLSncLocationUri is null");
        }

        logger.d(TAG, "migrateIfNeeded - isNabAuthStatusUpdated : %b, isSncLocationUriUpdated : %b ",
                isNabAuthStatusUpdated, isSncLocationUriUpdated);

        // The login check comes first, so when both the status and the location are missing, the
        // code is 1.
        if(!isNabAuthStatusUpdated) {
            throw new MigrationException(1);
        } else if(!isSncLocationUriUpdated) {
            throw new MigrationException(2);
        }

        logger.d(TAG, "startGlobalSncDownload");
        // The download is started only after both checks pass and when a trigger was supplied.
        if(downloadTrigger != null) {
            downloadTrigger.onSncLocalVersionReset2();
        }
    }
}
