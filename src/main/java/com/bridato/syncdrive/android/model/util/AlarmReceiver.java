/*
 * Handles the periodic sync alarm. On each broadcast it re-registers stories and premium-storage
 * alarms when their upgrade flags ask for it, records the next scheduled sync time and restarts
 * the sync timer. Then, if NAB auth has finished, it works toward an initial backup by one of
 * three routes: a config fetch that resumes in configurationUpdated, a blocked-domain ping given
 * this receiver as listener, or performSyncCheck directly. performSyncCheck validates tokens or
 * re-authenticates, and checkAndRegisterAlarm then starts the backup. The context stored by
 * onReceive is shared by the later callbacks, so onReceive must run first.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.features.refinepaths.MediaNewFolderHandler;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.exception.SncException;

import java.util.HashMap;

import app.alarm2.StoryAlarmScheduler;
import app.analytics.Lifecycle;
import auth.AuthRequestSender;
import analytics.backup.MessageCenterCountHandler;
import app.callback5.NoOpTaskCallback;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.contacts.sync.SyncController;
import app.contacts.sync.SyncResultCallback;
import app.contacts.sync.SyncStatus;
import app.model2.NameHolder;
import app.network.converter.LifecycleListener;
import app.account3.SyncNotificationListener;
import app.permission.PermissionManager;
import javax.inject.Provider;
import app.sync4.SyncConfigurationPreferences;
import observer.ConfigurationObserver;

public class AlarmReceiver extends InjectingBroadcastReceiver implements ConfigurationObserver, LifecycleListener {

    private static final String TAG = "AlarmReceiver";

    Lifecycle syncCompletionCallback;
    BackupController syncManager;
    PreferenceManager2 appPreferences;
    AuthenticationStorage authInfo;
    /**
     * Set in onReceive and read by configurationUpdated and onStart, which run later; it stays
     * null until a broadcast has arrived.
     */
    Context context;
    Logger logger;
    SyncConfigurationPreferences syncSettings;
    ConfigManager appConfig;
    StoryAlarmScheduler storiesAlarmScheduler;
    StorageUpgradeNotificationUtil premiumStorageAlarmScheduler;
    EvdaRelRequest evdaRelRequest;
    NabSyncServiceHandlerFactory serviceHandlerFactory;
    NetworkManager networkMonitor;
    AuthRequestSender authenticator;
    SyncController contactsPendingChecker;
    NabUtil nabUtil;
    Provider<FeatureManager> featureSwitchProvider;
    SyncNotificationListener scheduler;
    TimerManager memoriesHelper;
    MessageCenterCountHandler syncTrigger;
    MediaNewFolderHandler refinePathsHelper;
    Provider<PermissionManager> analyticsSession;
    BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider;

    @Override
    public void configurationUpdated(boolean updated, SncException sncException) {
        // On success this follows the same branch onReceive uses: ping when the network manager is
        // ready, else check sync directly. On failure it only logs and runs no sync check.
        if (sncException == null) {
            logger.debug(TAG, "configurationUpdated sncException is null");
            if (networkMonitor.isReady()) {
                networkMonitor.pingBlockedDomainsAsync(this);
            } else {
                performSyncCheck(context);
            }
        } else {
            logger.error(TAG, "configurationUpdated globalSnc failed !", sncException, new Object[0]);
        }

        // Runs for both outcomes, so this receiver stops being notified and a later config update
        // cannot start the sync check again.
        evdaRelRequest.removeConfigUpdateObserver(true, this);
    }

    /**
     * Nothing starts while a mandatory upgrade is pending. When contacts DC is supported, the last
     * contacts sync status is fetched first and decides how the backup starts.
     */
    void checkAndRegisterAlarm(final Context context) {
        if (appConfig.isMandatoryUpgrade()) {
            return;
        }
        if (syncManager.isContactsDcSupported()) {
            final String username = nabUtil.getAccountName();
            contactsPendingChecker.retrieveLastSyncInformation(new SyncResultCallback() {
                @Override
                public void onSyncStatus(SyncStatus syncStatus) {
                    int pendingCount = syncStatus.getPendingCount();
                    // Only a flag is kept: a pending count of 3 stores true, and 0 stores false.
                    nabUtil.setContactPendingCount(pendingCount > 0);
                    // Contacts are pending and the randomized first-sync wait is over, so NAB
                    // service call 26 is made instead of a direct start. The wrapper holds this
                    // receiver and the alarm context.
                    if ((pendingCount > 0) && syncManager.isFirstSyncRandomizeTimeOver(false)) {
                        NabCallbackWrapper nabCallbackWrapper = new NabCallbackWrapper(
                                new InitialBackupStarter(AlarmReceiver.this, context));
                        HashMap<String, Object> args = new HashMap<String, Object>();
                        args.put("appInForeground", Boolean.FALSE);
                        args.put("type", "config");
                        serviceHandlerFactory.create(nabCallbackWrapper).makeServiceCall(26, args);
                    } else {
                        // No pending contacts and a still-running randomized wait both end in the
                        // same direct start with code 4.
                        syncManager.startInitialBackup(context, 4);
                    }
                }
            }, username);
        } else {
            syncManager.startInitialBackup(context, 4);
        }
    }

    protected void performSyncCheck(final Context context) {
        // True in two cases: login status false with both context and short-lived tokens
        // non-empty, or login status true with the NAB auth flag set. For example, status false
        // with a context token but an empty short-lived token gives false.
        boolean validToken = (!authInfo.getLoginStatus() && !TextUtils.isEmpty(authInfo.getContextToken()) &&
                !TextUtils.isEmpty(authInfo.getShortLivedToken())) || (authInfo.getLoginStatus() && appPreferences.isNabAuthStatus());
        logger.debug(TAG, "isDvAccountDeactivated:%b, validDvToken:%b, validRefreshToken:%b, nabAuthStatus:%b",
                authInfo.getLoginStatus(), !TextUtils.isEmpty(authInfo.getContextToken()),
                !TextUtils.isEmpty(authInfo.getShortLivedToken()), appPreferences.isNabAuthStatus());
        try {
            // An MDN change wins over everything else. Error code 15 is reported and no backup is
            // attempted, even with valid tokens.
            if (nabUtil.checkMDNChange(false)) {
                scheduler.onErrorCode(15);
            } else if (validToken) {
                checkAndRegisterAlarm(context);
            } else if (!authInfo.getLoginStatus()) {
                authenticator.authenticate(new NoOpTaskCallback() {

                    @Override
                    public boolean handleError(Exception notifier) {
                        logger.warn(TAG, "auth to live server failed, just ignore");
                        return false;
                    }

                    @Override
                    public void onSuccess(Object responseObject) {
                        NameHolder holder = (NameHolder) responseObject;
                        logger.warn(TAG, "auth to live server success");
                        checkAndRegisterAlarm(context);
                    }

                }, true);
            } else {
                // Reached only when login status is true but the NAB auth flag is false.
                logger.warn(TAG, "user is not login, just ignore");
            }
        } catch (SecurityException e) {
            // Thrown while reading the MDN; the permission check is handed to the backup
            // controller and no sync check runs.
            syncManager.checkPermissionBeforeStart(context);
            logger.error(TAG, "Permission to read user mdn denied : user is not login, just ignore");
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // If injection is unavailable nothing else runs, because the fields used below depend on
        // it.
        if (!injectIfAvailable(context)) {
            return;
        }
        this.context = context;
        logger.debug(TAG, "onReceive - Alarm event received");
        refinePathsHelper.handleNewFolderInsertOnScheduleBackup();
        backUpSkipAnalyticsProvider.launchCheckConditionsAndTag(analyticsSession);
        // Stories alarms are re-registered only while the upgrade flag is set and smartAlbums is
        // on. A saved time of 0 means none was stored, so the standard schedule is used.
        if (appPreferences.getChPreferences().getBoolean(
                "upgrade_for_stories_alarm_registration", false)) {
            if (featureSwitchProvider.get().isFeatureEnabled("smartAlbums")) {
                long storiesAlarmTime = nabUtil.getNabPreferences().getLong(
                        "save_stories_alarm_time", 0L);
                if (0L == storiesAlarmTime) {
                    storiesAlarmScheduler.scheduleStandardStories();
                } else {
                    storiesAlarmScheduler.scheduleStoriesAlarm(storiesAlarmTime);
                }
            }
        }
        SharedPreferences.Editor editor = appPreferences.getChPreferences()
                .edit();
        // Cleared even when smartAlbums is off, so re-registration is tried on one alarm only and
        // not on later ones.
        editor.putBoolean("upgrade_for_stories_alarm_registration", false);
        editor.apply();
        // Needs a recorded previous percentage. Usage is fetched only when the upgrade flag is set
        // and no premium storage alarm time has been saved.
        if (0L != nabUtil.getNabPreferences().getLong("previous_percentage", 0L)) {
            boolean premiumStorageUpgrade = appPreferences.getChPreferences()
                    .getBoolean("upgrade_for_premium_storage_alarm_registration", false);
            long premiumStorageAlarmTime = nabUtil.getNabPreferences().getLong(
                    "premium_storage_alarm_time", 0L);
            if (premiumStorageUpgrade && 0L == premiumStorageAlarmTime) {
                premiumStorageAlarmScheduler.fetchUsage(true);
            }
        }
        SharedPreferences.Editor editorPremiumStorage = appPreferences.getChPreferences()
                .edit();
        // Cleared on every run, like the stories flag, whatever branch was taken above.
        editorPremiumStorage.putBoolean("upgrade_for_premium_storage_alarm_registration", false);
        editorPremiumStorage.apply();
        if (appConfig.isMarshmallowOrNewer()) {
            memoriesHelper.start();
        }
        // Now plus the interval in milliseconds; abs keeps a negative setting from giving a past
        // time. An interval of 3600 s gives now + 3,600,000 ms.
        long lastScheduledTime = System.currentTimeMillis() + Math.abs(
                syncSettings.getSyncIntervalSeconds() * 1000L);
        syncManager.keyValueStore.putLong("last_schedule_sync_start_time",
                lastScheduledTime);

        // Runs before the auth check, so the timer is re-armed even when the method returns early
        // below.
        syncSettings.restartTimer(appConfig.isMarshmallowOrNewer());
        if (!appPreferences.isNabAuthStatus()) {
            logger.warn(TAG, "nab auth not finished yet, ignore");
            return;
        }
        // A true result leaves the sync check to configurationUpdated, which this receiver
        // receives as the config observer; otherwise it goes on here.
        boolean forceConfigUpdate = evdaRelRequest.fetchConfigIfPinsExpired(this);

        if (!forceConfigUpdate) {
            if (networkMonitor.isReady()) {
                networkMonitor.pingBlockedDomainsAsync(this);
            } else {
                performSyncCheck(this.context);
            }
        }
        // Reached whether or not a config fetch was started, but never when NAB auth was
        // unfinished.
        syncTrigger.register();
    }

    @Override
    public void onStart() {
        // The pin mismatch status is reset before the sync check, and the lifecycle callback is
        // ended only after it.
        appPreferences.savePinMismatchStatus(false);
        performSyncCheck(context);
        syncCompletionCallback.end();
    }

    @Override
    public void onStop() {
    }

    /**
     * The receiver and the alarm's context that the initial backup is started with once the NAB
     * contacts call has answered.
     */
    static final class InitialBackupStarter {
        final AlarmReceiver receiver;
        final Context context;

        InitialBackupStarter(AlarmReceiver receiver, Context context) {
            this.receiver = receiver;
            this.context = context;
        }
    }
}
