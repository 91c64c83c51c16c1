/*
 * Runs the app's versioned data migrations and reacts to how they end. doMigrationIfNeeded2 reads
 * the previously stored app version and compares it with the current version name. When both are
 * known, it configures the shared MigrationManager with the SNC, settings, database and shortcut
 * migrations and then runs it. The constructor registers the helper with the ConfigurationFacade,
 * so a finished configuration download reaches configurationUpdated. On success that method
 * configures the same manager again with only the highlights migration and runs it. A migration
 * failure with code 1, 2 or 4 starts the wipe service.
 */
package app.stories.migration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.util.AppInfo;
import com.minonia.android.features.logout.WipeService;
import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator;
import com.minonia.android.migrate.MigrationException;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.snc.SncErrorAnalytics;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.exception.SncException;
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

import observer.ConfigurationObserver;
import app.migrate.MigrateDatabases;
import app.migrate.MigrateSettings;
import app.migrate.MigrateSnc;
import app.migrate.PreferencesInfo;
import app.migrate.ProvisioningTable;
import app.migrate.SettingsBundle;
import app.migrate.ShortcutsMigration;
import migration.DownloadTrigger;
import migration.Migration;
import migration.MigrationManager;
import app.settings3.SettingsContract;
import text.TextUtils2;

public class MigrationHelper implements DownloadTrigger, ConfigurationObserver {

    private final MigrationManager migrationManager;
    private final Context context;
    private final Logger logger;
    private final AppInfo versionProvider;
    private final TextUtils2 appSettings;

    private final EvdaRelRequest evdaRelRequest;
    private final SncErrorAnalytics errorHandler;
    private final ClientHighlightsMigrator highlightsMigrator;

    /**
     * Preference keys handed to MigrateSettings inside the SettingsBundle that
     * doMigrationIfNeeded2 builds.
     */
    private final String[] syncKeys = new String[] {
            "contacts.sync",
            "photos.sync",
            "videos.sync",
            "music.sync",
            "document.sync",
            "messages.sync",
            "calllogs.sync",
            "is.wifi.on",
            "instant.photo.upload",
            "sync.interval.seconds"};

    /**
     * Only stores the collaborators; the ConfigurationFacade is not kept and is used solely to
     * register this helper as its observer.
     */
    public MigrationHelper(final MigrationManager migrationManager,
                           final Context context,
                           final Logger logger,
                           final AppInfo versionProvider,
                           final TextUtils2 appSettings,
                           final EvdaRelRequest evdaRelRequest,
                           final SncErrorAnalytics errorHandler,
                           final ClientHighlightsMigrator highlightsMigrator,
                           final ConfigurationFacade snmanager) {
        this.context = context;
        this.logger = logger;
        this.versionProvider = versionProvider;
        this.migrationManager = migrationManager;
        this.appSettings = appSettings;
        this.evdaRelRequest = evdaRelRequest;
        this.errorHandler = errorHandler;
        this.highlightsMigrator = highlightsMigrator;
        // Registration comes after every field is assigned, so a configurationUpdated callback
        // that arrives at once finds the logger, version provider and manager already set.
        snmanager.register(this);
    }

    /**
     * Asks WipeService to run with the clear_hash_table extra set. From API 26 (Android O) the
     * platform limits background service starts, so there the foreground variant is used, together
     * with the notification id and foreground extras; older releases use a plain startService. Any
     * exception from starting is logged and swallowed, so onMigrationError never throws because of
     * it.
     */
    private void startWipeService() {
        final Intent wipeServiceIntent = new Intent(context, WipeService.class);
        wipeServiceIntent.putExtra("clear_hash_table", true);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wipeServiceIntent.putExtra("notification_id", 6566912);
                wipeServiceIntent.putExtra("foreground", true);
                context.startForegroundService(wipeServiceIntent);
            } else {
                context.startService(wipeServiceIntent);
            }
        } catch (Exception e) {
            logger.e("MigrationHelper", "Exception while starting the service: %s", e, e);
        }
    }

    /**
     * Both versions must be non-empty or nothing runs. For example, with neither a stored version
     * name nor a stored version code, getLastVersionFromPreference2 returns "" and only the
     * "ignored" line is logged. The migration list is built anew on each call as an anonymous
     * ArrayList subclass, and configure is always called before migrateIfNeeded on this path.
     */
    public void doMigrationIfNeeded2() {

        logger.d("MigrationHelper", "doMigrationIfNeeded()");

        String lastVersion = getLastVersionFromPreference2();
        final String currentVersion = versionProvider.getVersionName();
        logger.d("MigrationHelper", "doMigrationIfNeeded() lastVersion=%s, currentVersion=%s ",
                lastVersion, currentVersion);

        if (!TextUtils.isEmpty(lastVersion) && !TextUtils.isEmpty(currentVersion)) {

                migrationManager.configure(new ArrayList<Migration>() {{
                    // Receives the key names it works with, the "ch_prefs" and general
                    // preferences, the settings store and this helper itself.
                    add(new MigrateSnc(logger,
                            "location.uri",
                            "user_login_status_key",
                            "nab_auth_status_key",
                            context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE),

                            getGeneralPreferences(),
                            "snc_client_version_key",
                            "snc_local_version_key",
                            appSettings,
                            MigrationHelper.this));

                    // The dataclass_settings_actioned flag is read from the legacy preferences at
                    // the moment the list is built, so MigrateSettings gets its value as of this
                    // call; ProvisioningTable carries the settings content URI and its column
                    // names.
                    add(new MigrateSettings(logger,
                            context,
                            new SettingsBundle(
                                    syncKeys,
                                    new PreferencesInfo(context.getSharedPreferences("SyncConfigurationPrefHelperSharedPreference", Context.MODE_PRIVATE),
                                            context.getSharedPreferences(context.getString(R.string.legacy_preference_name), Context.MODE_PRIVATE).getBoolean("dataclass_settings_actioned", false)),
                                    new ProvisioningTable(
                                            SettingsContract.buildSettingsUri(context),
                                            "name",
                                            "value",
                                            "type",
                                            "dirty",
                                            "app.state",
                                            1,
                                            BaseColumns._ID)),
                            appSettings,
                            getGeneralPreferences()));

                    // The old database file names come from a string-array resource, so the set of
                    // files handed over changes with the resources rather than with this code.
                    add(new MigrateDatabases(logger,
                            context,
                            context.getResources().getStringArray(R.array.old_database_files_to_delete),
                            "initial_sync_finished",
                            "partially_sync_started",
                            getGeneralPreferences(),
                            appSettings));

                    add(new ShortcutsMigration(logger,
                            context,
                            appSettings,
                            getGeneralPreferences()));
                }},
                        logger,
                        getGeneralPreferences());

                migrationManager.migrateIfNeeded(lastVersion, currentVersion, MigrationHelper.this);
            }
            else{
                logger.d("MigrationHelper", "doMigrationIfNeeded() ignored");
            }

    }

    /**
     * Every call asks the context for "GeneralPref"; Android returns the same SharedPreferences
     * object for one name within a process, so the manager and all migrations share one preference
     * store.
     */
    protected SharedPreferences getGeneralPreferences() {
        return context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE);
    }

    /**
     * Returns the version name stored in the legacy preferences. If that name is empty, it derives
     * one from the stored version code. Codes from 1 to 1612309999 all map to "15.4". A missing
     * code (-1), 0, or any code of 1612310000 or more gives "", which makes both callers skip
     * migration. Example: stored code 1500 with no name gives "15.4"; stored code 1612310000 gives
     * "".
     */
    protected String getLastVersionFromPreference2() {
        logger.d("MigrationHelper", "getLastVersionFromPreference()");
        final SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.legacy_preference_name), Context.MODE_PRIVATE);

        String result = preferences.getString("app_version_name", "");
        logger.d("MigrationHelper", "getLastVersionFromPreference(), value: %s", result);

        if (TextUtils.isEmpty(result)) {
            // No stored version name: fall back to the stored version code.
            final int versionCode = preferences.getInt("app_version_code", -1);
            logger.d("MigrationHelper", "fallbackToAppVersionCode(%d)", versionCode);

            if ((versionCode > 0) && (1612310000 > versionCode)) {
               result = "15.4";
            } else {
                result = "";
            }
        }

        return result;
    }

    /**
     * Runs after a configuration download. On failure the exception is only reported and no
     * migration runs. On success both versions are read again. If neither is empty, the manager is
     * configured with a single highlights migration and run with this helper, in the same
     * configure-then-migrate order as doMigrationIfNeeded2.
     */
    @Override
    public void configurationUpdated(final boolean pIsUpdated, final SncException sncException) {
        logger.d("MigrationHelper", "configurationUpdated() : %b", pIsUpdated);

        if (sncException != null) {
            logger.d("MigrationHelper", "onError() downloading snc config");
            errorHandler.reportSncException(sncException);
        } else {
            logger.d("MigrationHelper", "onSuccess() downloading snc config");

            final String lastVersion = getLastVersionFromPreference2();
            final String currentVersion = versionProvider.getVersionName();
            logger.d("MigrationHelper", "runMigrationAfterSNCDownload() lastVersion=%s, currentVersion=%s ",
                    lastVersion, currentVersion);

            if (!TextUtils.isEmpty(lastVersion) && !TextUtils.isEmpty(currentVersion)) {
                migrationManager.configure(new ArrayList<Migration>() {{
                    add(new ClientHighlightsMigrationListener(highlightsMigrator));
                }}, logger, getGeneralPreferences());

                migrationManager.migrateIfNeeded(lastVersion, currentVersion, MigrationHelper.this);
            } else{
                logger.d("MigrationHelper", "runMigrationAfterSNCDownload() ignored");
            }
        }
    }

    /**
     * The exception message is logged first, whatever the code. Codes 1, 2 and 4 then start the
     * wipe service, 0 and 3 need no action, and any other code is only logged.
     */
    public void onMigrationError(final MigrationException migrationException) {
        logger.d("MigrationHelper", "onMigrationError");
        logger.d("MigrationHelper", "onMigrationError - migrationException : %s ", migrationException.getMessage());

        final int migrationExceptionCode = migrationException.getCode();
        switch (migrationExceptionCode) {
            case 1:
                startWipeService();
                break;

            case 2:
                startWipeService();
                break;

            case 4:
                startWipeService();
                break;

            case 0:
            case 3:
                // These codes need no action.
                break;

            default:
                logger.d("MigrationHelper", "onMigrationError - error code not known");
                break;
        }
    }

    public void onMigrationSuccess() {
        logger.d("MigrationHelper", "onMigrationSuccess");
    }

    /**
     * Requests a fresh configuration with mode false and this helper as the callback target.
     */
    public void onSncLocalVersionReset2() {
        logger.d("MigrationHelper", "onSncLocalVersionReset()");
        evdaRelRequest.fetchConfigForMode(false, this);
    }
}
