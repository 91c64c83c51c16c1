/*
 * Keeps an in-memory copy of the name/value settings table read from the settings content
 * provider, and starts, restarts or cancels the recurring backup timer to match it. start() loads
 * the table and sets up the timer. It then registers a content observer on the settings URI and a
 * listener on the config manager. After that, each provider change reloads the cache and calls
 * restartTimer, and each config change compares the running timer's schedule with the current one.
 * reloadSettings compares the new table with the previous one, switches the timer when the sync
 * flags go from all off to some on or back, and tells registered listeners which keys changed.
 * Writes go only to the provider and reach the cache when the observer fires.
 */
package app.sync4;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.config.SharedPreferenceStore;
import app.config4.ConfigManager;
import app.settings3.SettingsContract;

import com.elsadex.libs.spa.ListFactory;
import com.bridato.syncdrive.android.model.util.TimerManager;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Caches the sync settings and keeps the recurring backup timer in line with them.
 */
public class SyncConfigurationPreferences {
    private final Context context;
    private final ConfigManager configuration;
    private final Logger logger;
    private final BackupController syncManager;
    private final TimerManager backupTimer;
    /**
     * Guarded by synchronizing on the list itself. reloadSettings and setMediaSyncEnabled iterate
     * under the same lock, so add or remove calls from other threads wait until every callback has
     * returned.
     */
    private final List<SyncConfigurationListener> listeners = ListFactory.newList();
    /**
     * Not set by the constructor. The factory assigns it right after construction, and
     * checkScheduledSync dereferences it, so it must be set before that call.
     */
    protected SharedPreferenceStore preferences;


    public SyncConfigurationPreferences(Context context,
                                        ConfigManager configuration,
                                        Logger logger,
                                        BackupController syncManager,
                                        TimerManager backupTimer) {
        this.context = context;
        this.configuration = configuration;
        this.logger = logger;
        this.syncManager = syncManager;
        this.backupTimer = backupTimer;

    }


    /**
     * Observes backup settings changes.
     */
    private final ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Reloading first lets restartTimer read the new sync flags and interval from the
            // cache. The no-argument Handler binds this observer to the Looper of the thread that
            // constructs the object, so callbacks arrive on that thread.
            reloadSettings();
            restartTimer(false);
        }
    };

    /**
     * Matches content provider Settings table
     */
    private static final String[] settingColumns = new String[]{
            "name",
            "value"
    };

    /**
     * The seven per-type sync flags, where a value of "1" means on. If any one of them is on,
     * isAnyBackupEnabled and the enable/disable check in reloadSettings treat backup as enabled.
     */
    public static final String[] allSyncSettingKeys = new String[]{
            "contacts.sync",
            "photos.sync",
            "videos.sync",
            "music.sync",
            "document.sync",
            "messages.sync",
            "calllogs.sync",
    };

    /**
     * Every flag except contacts. setMediaSyncEnabled writes all six, so it also switches messages
     * and call logs, not just file media.
     */
    public static final String[] nonContactSyncKeys = new String[]{
            "photos.sync",
            "videos.sync",
            "music.sync",
            "document.sync",
            "messages.sync",
            "calllogs.sync"
    };

    /**
     * Only the four file-media flags, which are the only ones isMediaBackupEnabled reads.
     */
    public static final String[] mediaSyncKeys = new String[]{
            "photos.sync",
            "videos.sync",
            "music.sync",
            "document.sync",
    };

    /**
     * The map is swapped as a whole and never edited after being published. It stays null until
     * the first successful non-empty load, and until then the getters return null or false.
     */
    private HashMap<String, String> settings;


    /**
     * Queries the settings from the content provider and caches them locally.
     * Compares the new settings to old settings and initiates backups as necessary.
     */
    protected void reloadSettings() {

        // Snapshot of the previous cache. It is null on the first load, which makes that load
        // cache-only: no change detection, no timer switch and no listener calls.
        HashMap<String, String> oldSet = settings;

        HashMap<String, String> currentSet = null;
        List<String> changedKeys = null;

        ContentResolver r = context.getContentResolver();
        try {
            Uri uri = SettingsContract.buildSettingsUri(context);
            // Projection order matters, because column 0 is read as the name and column 1 as the
            // value. Rows come back sorted by name.
            Cursor cursor = r.query(
                    uri,
                    settingColumns,
                    null,
                    null,
                    "name"
            );

            // A null cursor leaves currentSet null, so the existing cache is kept.
            if (cursor != null) {
                HashMap<String, String> loadedSet = new HashMap<String, String>();
                changedKeys = new ArrayList<String>();

                try {
                    while (cursor.moveToNext()) {
                        String key = cursor.getString(0);
                        String value = cursor.getString(1);
                        // Rows with a null name are dropped. A null value is stored, and it counts
                        // as changed against a non-null old value, because TextUtils.equals treats
                        // null versus text as different.
                        if (key != null) {

                            loadedSet.put(key, value);
                            // Only keys present in the new table are compared, so a key that
                            // disappeared is not reported. Example: old photos.sync "0" and new
                            // "1" adds photos.sync to changedKeys.
                            if (oldSet != null && !TextUtils.equals(value, oldSet.get(key))) {
                                changedKeys.add(key);
                            }


                        }
                    }
                } finally {
                    cursor.close();
                }
                // Only a completely read settings table replaces the cache.
                currentSet = loadedSet;
            }
        } catch (Exception e) {
            // A query or read failure is only logged. currentSet stays null and the cached map is
            // left as it was.
            logger.error("SyncConfigurationPreferences",
                    "Failed to reloadSettings", e);
        }

        // An empty table is treated like a failed read and never replaces the cache. changedKeys
        // is non-null past this check, because currentSet is only assigned after the list was
        // created.
        if (currentSet != null && !currentSet.isEmpty()) {
            settings = currentSet;

            if (oldSet != null && !changedKeys.isEmpty()) {
                logger.debug("SyncConfigurationPreferences",
                        "onSettingsChanged");

                // Log lines
                logger.debug("SyncConfigurationPreferences",
                        "dumpChangedSettings:");
                for (String k : changedKeys) {
                    String v = currentSet.get(k);
                    logger.debug("SyncConfigurationPreferences",
                    " - %s => %s", k, TextUtils.isEmpty(v) ? "empty" : v);
                }

                // Checks if recurring BS needs to be enabled/disabled
                // Even if one item selected, ensure recurring BS setup
                boolean wasEnabled = false;
                // wasEnabled and isEnabled become true if any of the seven flags equals "1" in the
                // old and the new table respectively.
                boolean isEnabled = false;
                for (String key : allSyncSettingKeys) {
                    String ov = oldSet.get(key);
                    String nv = currentSet.get(key);

                    boolean wasItemBS = "1".equals(ov);
                    boolean isItemBS = "1".equals(nv);

                    wasEnabled |= wasItemBS;
                    isEnabled |= isItemBS;
                }

                // Acts only when the overall state flips. Example: all flags "0" before and
                // photos.sync "1" now gives false to true and starts the timer. Turning on a
                // second flag while one is already on changes nothing here.
                if (wasEnabled != isEnabled) {
                    if (isEnabled) {
                        logger.debug("SyncConfigurationPreferences",
                                "Enabling recurring backup");
                        startTimer(false);
                    } else {
                        logger.debug("SyncConfigurationPreferences",
                                "Disabling recurring backup");
                        // When the last flag goes off, the timer is cancelled, resetConfig is
                        // called on it, and any wait for Wi-Fi is dropped.
                        backupTimer.cancelTimer();
                        backupTimer.resetConfig();
                        syncManager.cancelWaitingForWifi();
                    }
                }

                // If enabled and the network has been set to any, start initial backup.
                if (changedKeys.contains("is.wifi.on")
                        && isEnabled
                        && !"1".equals(currentSet.get("is.wifi.on"))) {
                    // If this was a wifi-only BS and we are currently waiting for wifi, start now.
                    if (syncManager.isWaitingForWifi()) {
                        // Reached only when is.wifi.on has just changed to something other than
                        // "1", some sync flag is on, and the controller reports it is waiting for
                        // Wi-Fi. The controller's own current backup status is passed back to it.
                        logger.debug("SyncConfigurationPreferences",
                                "Backup allowed on any network; Waiting for WiFi; " +
                                        "Start backup #WFW");
                        syncManager.startInitialBackup(context, syncManager.getBackupStatus());
                    }
                }

                // Every listener receives the same changedKeys list object, and all of them run
                // while the list lock is held.
                synchronized (listeners) {
                    if (!listeners.isEmpty()) {
                        for (SyncConfigurationListener l : listeners) {
                            l.onSettingsChanged(changedKeys);
                        }
                    }
                }
            }
        }
    }

    /**
     * onSettingsChanged is called from reloadSettings with the changed keys, but only when a
     * previous cache existed; the boolean it returns is ignored here.
     */
    public static interface SyncConfigurationListener {
        /**
         * @param keys the list of settings that changed during this call
         */
        boolean onSettingsChanged(List<String> keys);

        /**
         * Called by setMediaSyncEnabled right after it writes the flags, before the provider
         * change has reached the cache.
         */
        void onMediaSyncStateChanged(boolean newState);
    }


    /**
     * Monitors the config manager for changes to the backup settings and restarts the backup timer if necessary.
     */
    private final ConfigManager.ConfigListener configChangeListener = new ConfigManager.ConfigListener() {
        @Override
        public void onChanged() {
            // If a timer is running with a schedule that no longer matches the don't-start delay,
            // the interval and the nightly window, it is cancelled. restartTimer then starts it
            // again if any sync flag is on.
            logger.debug("SyncConfigurationPreferences", "onConfigChanged");

            if (backupTimer.isTimerSet()) {
                int curDontStart2Secs = configuration.getBackupDontStartSecs();
                int curIntervalSecs = getSyncIntervalSeconds();

                if (!isTimerConfigurationCurrent(curDontStart2Secs, curIntervalSecs)) {
                    logger.debug("SyncConfigurationPreferences",
                            "onConfigChanged: Timer is set, but needs to be restarted " +
                                    "due to configuration changes to %d,%d",
                            curDontStart2Secs, curIntervalSecs);

                    backupTimer.cancelTimer();
                } else {
                    logger.debug("SyncConfigurationPreferences",
                            "onConfigChanged: Timer is set and does not need to be restarted. " +
                                    "Configuration still set to %d,%d",
                            curDontStart2Secs, curIntervalSecs);
                }
            }

            restartTimer(false);
        }
    };

    /**
     * True when the running timer was set with exactly these four values: the two passed in plus
     * the current nightly window start and end.
     */
    boolean isTimerConfigurationCurrent(int curDontStart2Secs, int curIntervalSecs) {
        return backupTimer.isTimerSetWithConfig(curDontStart2Secs,
                curIntervalSecs,
                configuration.getNightlyBackupWindowStartSec(),
                configuration.getNightlyBackupWindowEndSec());
    }

    public int getSyncIntervalSeconds() {
        // Only three interval values are accepted, and anything else falls back to 3600. Examples:
        // missing or empty stays -1 and becomes 3600; "abc" logs a parse error and becomes 3600;
        // "7200" becomes 3600; "86400" and "-86400" are returned as they are.
        int backupIntervalSeconds = -1;
        // A local reference, so a concurrent reload that swaps the map cannot change it partway
        // through the read.
        HashMap<String, String> oldSet = settings;

        if (oldSet != null) {
            String s = oldSet.get("sync.interval.seconds");
            if (!TextUtils.isEmpty(s)) {
                try {
                    backupIntervalSeconds = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    logger.error("SyncConfigurationPreferences",
                            "Failed to getSettingAsInt", e);
                }
            }
        }

        if (3600 != backupIntervalSeconds
                && 86400 != backupIntervalSeconds
                && -86400 != backupIntervalSeconds) {
            return 3600;
        }

        return backupIntervalSeconds;
    }


    /**
     * Allows monitoring of backup settings changes.
     */
    public void addListener(SyncConfigurationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a settings monitor.
     */
    public void removeListener(SyncConfigurationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Loads user settings and begins monitoring them.
     */
    public void start() {

        // Order matters. The cache must be loaded before restartTimer reads the flags and
        // interval, and the observer and config listener are registered afterwards, so nothing
        // calls back before the first load.
        reloadSettings();


        restartTimer(false);

        // Passing true for notifyForDescendants also reports changes to URIs below the settings
        // URI.
        context.getContentResolver().registerContentObserver(
                SettingsContract.buildSettingsUri(context),
                true,
                settingsObserver);

        configuration.addListener(configChangeListener);
    }

    /**
     * Retrieves the raw value of a setting by key.
     *
     * @param key case sensitive key
     * @return null if key is missing
     */
    public String getSetting(String key) {
        // Returns null both for a missing key and before the first successful load.
        return settings != null ? settings.get(key) : null;
    }

    /**
     * Returns true if the setting's value is "1".
     *
     * @param key case sensitive key
     * @return false if key is missing
     */
    public boolean getSettingAsBoolean(String key) {
        // Only the exact string "1" is true; "0", "true", empty or missing are all false.
        return settings != null && "1".equals(settings.get(key));
    }

    /**
     * Checks the media backup flag for syncing.
     */
    public boolean isMediaBackupEnabled() {
        boolean backupMedia = false;

        // Stops at the first of the four media flags set to "1"; messages, call logs and contacts
        // are not consulted.
        for (String mediaSyncKey : mediaSyncKeys) {
            if (getSettingAsBoolean(mediaSyncKey)) {
                backupMedia = true;
                break;
            }
        }

        return backupMedia;
    }

    /**
     * Checks whether any backup flag is set for syncing.
     */
    public boolean isAnyBackupEnabled() {
        boolean backupMedia = false;

        // Checks all seven flags, including contacts, messages and call logs.
        for (String allSyncSetting : allSyncSettingKeys) {
            if (getSettingAsBoolean(allSyncSetting)) {
                backupMedia = true;
                break;
            }
        }

        return backupMedia;
    }

    void startTimer(boolean restarttimer) {
        // No timer is set when the config manager reports backup content disabled, even if sync
        // flags are on. restarttimer is handed to the timer unchanged.
        if (configuration.isBackupContentEnabled()) {
            backupTimer.startTimer(configuration.getBackupDontStartSecs(),
                    getSyncIntervalSeconds(),
                    configuration.getNightlyBackupWindowStartSec(),
                    configuration.getNightlyBackupWindowEndSec(), restarttimer);
        } else {
            logger.debug("SyncConfigurationPreferences",
                    " startTimer not setting alarm schedule for content " +
                            "backup since backup disabled for client");
        }
    }

    /**
     * Saves an updated information to the settings provider by name, not id.
     * Does not update the local cache.  This change is propagated back via
     * the content observer registered on the provider.
     *
     * @param name  non-null setting name
     * @param value non-null value to save
     */
    public void saveSetting(String name, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("value", value);

            // The cache changes only after the provider notifies the observer, so getSetting right
            // after this call still returns the old value. Failures are logged and swallowed, so
            // callers get no error.
            SettingsContract.updateByName(name, values, context);
        } catch (Exception e) {
            logger.error("SyncConfigurationPreferences",
                    "Could not save setting %s => %s", e, name, value);
        }
    }

    public void setMediaSyncEnabled(boolean isEnabled) {
        // Each flag is a separate provider write, and a failed write is only logged. Some flags
        // can therefore end up changed while others are not.
        for (String key : nonContactSyncKeys) {
            setSettingAsBoolean(key, isEnabled);
        }

        // Listeners hear the new state immediately, while the cache still holds the old flags
        // until the observer triggers a reload.
        synchronized (listeners) {
            if (!listeners.isEmpty()) {
                for (SyncConfigurationListener l : listeners) {
                    l.onMediaSyncStateChanged(isEnabled);
                }
            }
        }
    }

    public void setSettingAsBoolean(String key, boolean isTrueish) {
        // Stores "1" or "0", the encoding getSettingAsBoolean reads as on or off.
        saveSetting(key, isTrueish ? "1" : "0");
    }

    public void checkScheduledSync() {
        Integer timeInterval = getSyncIntervalSeconds();

        // For the -86400 interval, a stored success time that is missing (default 0) cancels the
        // timer first, so restartTimer below decides from the cancelled state instead of keeping
        // the old timer.
        if (-86400 == timeInterval.intValue()) {

            long successTime = preferences.getSharedPreferences().
                    getLong("last_schedule_sync_sucess_time",
                            0);

            if (0 == successTime) {
                backupTimer.cancelTimer();
            }
        }
        restartTimer(false);

    }

    public void restartTimer(boolean restarttimer) {
        logger.debug("SyncConfigurationPreferences", "restartTimer start");
        // Three outcomes. With no timer and some flag on, a timer is started. A timer whose four
        // schedule values still match is left alone. A mismatched timer is cancelled and started
        // again only if some flag is still on; otherwise it stays cancelled.
        if (!backupTimer.isTimerSet()) {
            if (isAnyBackupEnabled()) {
                logger.debug("SyncConfigurationPreferences",
                        "restartTimer before start timer.");
                startTimer(restarttimer);
            }
        } else {
            logger.info("SyncConfigurationPreferences", "timer already running");
            int curDontStart2Secs = configuration.getBackupDontStartSecs();
            int curIntervalSecs = getSyncIntervalSeconds();


            if(backupTimer.isTimerSetWithConfig(curDontStart2Secs,
                    curIntervalSecs,
                    configuration.getNightlyBackupWindowStartSec(),
                    configuration.getNightlyBackupWindowEndSec())) {
                logger.info("SyncConfigurationPreferences",
                        "timer already running with same setting");
            } else {
                logger.info("SyncConfigurationPreferences",
                       "timer already running with different settings - cancelling.");
                backupTimer.cancelTimer();
                if (isAnyBackupEnabled()) {
                    logger.debug("SyncConfigurationPreferences", "restartTimer before start timer.");
                    startTimer(restarttimer);
                }
            }
        }
    }
}
