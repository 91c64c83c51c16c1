/*
 * Drives backup runs for the media and file dataclasses and for contacts, starting from a
 * ParcelableBackupSession whose flags bitmask records what triggered the run. initiateBackup
 * either hands the session to the platform sync adapter or checks permissions and calls
 * checkPermissionAndStartBackup. That method runs a pre-check task whose Boolean result leads to
 * backupAfterChecking, which starts SyncService or a SyncBackUpTask. Contacts go through
 * startContactsBackupIfNeeded to the contacts scheduler, and ContactsBackupCallback reports the
 * outcome back. Run status is shared through preference keys such as backup_status and
 * contacts_backup_status and through BackupStatusStore, and each path must end the session's media
 * and contacts parts through mediaBackupFinished2 and contactsBackupFinished2.
 */
package com.bridato.syncdrive.android.model.util.sync;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import app.account4.AndroidAccountHelper;
import accountprefs.AccountPreferences;
import tracking.BackupAnalyticsTracker;
import analytics.backup.MediaBackupAnalytics;
import backup.report.BackupModel;
import backup.report.BackupSummaryMapper;
import backup.BackupProgressListener;
import backup.BackupSession;
import app.callback5.AbstractTaskCallback;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.contacts.sync.ContactsBackUpService;
import app.backup.tracking.ErrorCallback;
import app.backup.tracking.LoggingErrorListener;
import javax.inject.Provider;
import app.config5.SelectionController;
import app.account3.NotificationCenter;
import app.account3.SyncNotificationListener;
import app.permission.PermissionGroups;
import app.permission.PermissionItem;
import app.permission.PermissionManager;
import app.quanetra.PreferenceUtils;
import app.config3.AppConfigManager;
import app.di.placeholder.Placeholder;
import app.config.PreferenceStore;
import app.sync3.MediaSyncTask;
import app.sync3.SyncRequestFactory;
import app.sync4.AttributeModelReporter;
import app.sync4.Refreshable;
import app.sync4.BackupStatusStore;
import app.sync4.SyncConfigurationPreferences;
import app.transfer3.TransferTracker;
import transfer3.TransferListener;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandler;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.EmptyNabCallback;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.ContactAnalyticHandler;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.settings.provider.dataclasses.DataclassesContract;
import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Also registered as a BackupProgressListener on media sessions; its callbacks report summaries
 * and remove this listener again. Apart from the two content-check fields, the mutable fields
 * below are read and written without locking.
 */
public class BackupController implements BackupProgressListener {

    /**
     * 1 × 60 × 60 × 1000 = 3,600,000 ms; ContactsBackupCallback multiplies the configured
     * notification hours by it.
     */
    public static final long ONE_HOUR_IN_MILLIS = TimeUnit.HOURS.toMillis(1L);

    /**
     * Static, so one lock is shared by every instance; it makes the check-and-set of
     * contentCheckFinished and waitingForContentCheck atomic across the two startInitialBackupIf…
     * methods.
     */
    private static final Object CONTENT_CHECK_LOCK = new Object();

    /**
     * Set by checkPermissionAndStartBackup when the pre-check task is created; stopBackup cancels
     * it and sets it back to null.
     */
    private MediaSyncTask backupTask;
    /**
     * Last session passed to initiateBackup, null before the first call; markMediaBackupFinished
     * reads its alarm bit for the completion metric.
     */
    protected ParcelableBackupSession backupSession;
    /**
     * True only while an alarm-driven contacts schedule sync started from
     * checkPermissionAndStartBackup is under way; it suppresses user-facing contacts
     * notifications, selects sync state 2 and is cleared again in markContactBackupFinished and
     * startManualBackup.
     */
    private boolean scheduleSyncStarted;
    private volatile boolean contentCheckFinished;
    volatile boolean waitingForContentCheck;
    private NabSyncServiceHandler nabSyncServiceHandler;
    /**
     * When true, markMediaBackupError skips the usage fetch; initiateBackup clears it whenever
     * content backup is enabled.
     */
    private boolean manualBackupFlag;
    /**
     * Copied from flag bit 4 in backupAfterChecking and passed to every analytics summary; it also
     * keeps the "err_backup_aborted" error from being shown for alarm runs.
     */
    private boolean fromAlarm;
    /**
     * Gate for usageTracker.fetchUsage: checkPermissionAndStartBackup turns it on, and
     * updatePreventRepeatedUsage turns it off after a fetch when the "preventRepeatedUsageCall"
     * feature is enabled.
     */
    protected boolean usageAllowed;
    /**
     * One callback object reused for every contacts run; setBackupSession must be called before
     * the scheduler starts so its results go to the right session.
     */
    private final ContactsBackupCallback contactsBackupCallback = new ContactsBackupCallback();
    /**
     * Not final: the non-sync-adapter branch of initiateBackup replaces it with the caller's
     * context, which may be an Activity that resolveCallback then uses as the error callback.
     */
    private Context context;
    private final SyncNotificationListener notifier;
    private final SyncRequestFactory syncUtilsTaskFactory;
    private final Logger logger;
    private final SelectionController networkStatus;
    protected final ConfigManager featureConfig;
    private final StorageLocator handsetStorage;
    private final DataStorage storagePaths;
    private final BackupStatusStore backupStateStore;
    final Provider<SyncConfigurationPreferences> settingsProvider;
    private final Provider<UploadQueue> uploadQueueProvider;
    /**
     * Shared progress, results and counters models passed to analytics, plus running, Wi-Fi and
     * cancellation state.
     */
    private final SyncState backupTargets;
    private final NabUtil nabUtil;
    protected PreferenceManager2 appPreferences;
    public final PreferenceStore keyValueStore;
    protected final AppFeedbackSender appFeedback;
    private final NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory;
    private final BackupAnalyticsTracker analyticsTracker;
    final ContactAnalyticHandler contactAnalyticHandler;
    protected final ActivityManager activityManager;
    private final AccountPropertiesManager accountPropertiesManager;
    final Provider<PermissionManager> dataclassProvider;
    private final AndroidAccountHelper accountProvider;
    private final StorageUpgradeNotificationUtil usageTracker;
    private final NotificationCenter errorNotifier;
    private final AppConfigManager remoteConfig;
    /**
     * Used by resolveCallback when the context itself is not an ErrorCallback; a
     * LoggingErrorListener here counts as no callback.
     */
    protected ErrorCallback fallbackCallback;
    private final BackupSummaryMapper attributesBuilder;
    private final AttributeModelReporter analyticsReporter;
    private final ContactsBackUpService contactsSyncScheduler;
    private final Refreshable syncRequestCallback;
    private final BackUpSkipAnalyticsProvider backupSkipAnalytics;
    public final Provider<FeatureManager> featureFlagsProvider;
    private final Placeholder serviceIntentFactory;
    private final ServiceHelper serviceHelper;
    private final MediaBackupAnalytics contactSyncMetrics;
    private final Provider<SyncBackUpTask> backupHelperProvider;

    /**
     * Only stores the dependencies; nothing is started or read until a backup method is called.
     */
    public BackupController(Context context, SyncNotificationListener notifier, SyncRequestFactory syncUtilsTaskFactory,
            Logger logger, SelectionController networkStatus, ConfigManager featureConfig, StorageLocator handsetStorage,
            DataStorage storagePaths, BackupStatusStore backupStateStore,
            Provider<SyncConfigurationPreferences> settingsProvider, Provider<UploadQueue> uploadQueueProvider,
            SyncState backupTargets, NabUtil nabUtil, PreferenceManager2 appPreferences, PreferenceStore keyValueStore,
            AppFeedbackSender appFeedback, NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory,
            BackupAnalyticsTracker analyticsTracker, ContactAnalyticHandler contactAnalyticHandler,
            ActivityManager activityManager, AccountPropertiesManager accountPropertiesManager,
            NotificationCenter errorNotifier, Provider<PermissionManager> dataclassProvider,
            AndroidAccountHelper accountProvider, StorageUpgradeNotificationUtil usageTracker,
            AppConfigManager remoteConfig, BackupSummaryMapper attributesBuilder,
            AttributeModelReporter analyticsReporter, ContactsBackUpService contactsSyncScheduler,
            ErrorCallback fallbackCallback, Refreshable syncRequestCallback,
            BackUpSkipAnalyticsProvider backupSkipAnalytics, Provider<FeatureManager> featureFlagsProvider,
            Placeholder serviceIntentFactory, ServiceHelper serviceHelper,
            MediaBackupAnalytics contactSyncMetrics, Provider<SyncBackUpTask> backupHelperProvider) {
        this.context = context;
        this.notifier = notifier;
        this.syncUtilsTaskFactory = syncUtilsTaskFactory;
        this.logger = logger;
        this.networkStatus = networkStatus;
        this.featureConfig = featureConfig;
        this.handsetStorage = handsetStorage;
        this.storagePaths = storagePaths;
        this.backupStateStore = backupStateStore;
        this.settingsProvider = settingsProvider;
        this.uploadQueueProvider = uploadQueueProvider;
        this.backupTargets = backupTargets;
        this.nabUtil = nabUtil;
        this.appPreferences = appPreferences;
        this.keyValueStore = keyValueStore;
        this.appFeedback = appFeedback;
        this.nabSyncServiceHandlerFactory = nabSyncServiceHandlerFactory;
        this.analyticsTracker = analyticsTracker;
        this.contactAnalyticHandler = contactAnalyticHandler;
        this.activityManager = activityManager;
        this.accountPropertiesManager = accountPropertiesManager;
        this.dataclassProvider = dataclassProvider;
        this.accountProvider = accountProvider;
        this.usageTracker = usageTracker;
        this.errorNotifier = errorNotifier;
        this.remoteConfig = remoteConfig;
        this.fallbackCallback = fallbackCallback;
        this.attributesBuilder = attributesBuilder;
        this.analyticsReporter = analyticsReporter;
        this.contactsSyncScheduler = contactsSyncScheduler;
        this.syncRequestCallback = syncRequestCallback;
        this.backupSkipAnalytics = backupSkipAnalytics;
        this.featureFlagsProvider = featureFlagsProvider;
        this.serviceIntentFactory = serviceIntentFactory;
        this.serviceHelper = serviceHelper;
        this.contactSyncMetrics = contactSyncMetrics;
        this.backupHelperProvider = backupHelperProvider;
    }

    /**
     * Writes flag under keyName, but first, if the stored value was 1, handles completion.
     * Example: stored 1, flag 2 and no schedule sync gives a contacts-synced notification and a
     * recorded success; stored 1 with a schedule sync only clears scheduleSyncStarted; any other
     * stored value just gets overwritten.
     */
    private void markContactBackupFinished(String keyName, int flag, boolean initialBackup) {
        if (1 == this.appPreferences.getChPreferences().getInt(keyName, 0)) {
            if (2 == flag && !this.scheduleSyncStarted) {
                this.notifier.onContactsSynced(initialBackup);
                Map<String, String> values = this.attributesBuilder.toSummaryMap(this.backupTargets.getSyncResults());
                this.backupStateStore.recordContactsBackupSucceeded(this.appPreferences, values);
            }
            this.scheduleSyncStarted = false;
        }
        // The write happens after the check so the check still sees the previous value; apply()
        // persists asynchronously, but the in-memory value is updated at once.
        SharedPreferences.Editor editor = this.appPreferences.getChPreferences().edit();
        editor.putInt(keyName, flag);
        editor.apply();
        this.logger.debug("SyncUtils", "markContactBackupFinished.called");
    }

    /**
     * Called right after a usage fetch: with the feature enabled usageAllowed becomes false, so
     * later finish or error marks skip the fetch until checkPermissionAndStartBackup allows it
     * again.
     */
    private void updatePreventRepeatedUsage() {
        boolean allowed = this.usageAllowed = !this.featureFlagsProvider.get().isFeatureEnabled("preventRepeatedUsageCall");
        this.logger.debug("SyncUtils", "preventRepeatedUsage  : %b", !allowed);
    }

    /**
     * Decodes the session flags, checks connectivity unless a restore is in progress, optionally
     * starts the contacts backup, then starts the media service or ends the media part. Every
     * early return calls mediaBackupFinished2 so the session does not wait for media forever.
     */
    private void backupAfterChecking(ParcelableBackupSession backupSession) {
        // Bits read here: 2 manual, 4 alarm, 8 initial, 0x10 restore, 0x100 contacts only, 0x200
        // rerun, and 1 or 0x80 for remote or manual. For example 520 = 0x200 | 0x8 is an initial
        // rerun.
        int flags = backupSession.getFlags();
        boolean anyConnection = this.networkStatus.containsId("Any");
        boolean manualSync = (flags & 2) > 0;
        boolean isInitialBackup = (flags & 8) > 0;
        boolean contactsOnlyBackup = (flags & 0x100) > 0;
        boolean rerunBackup = (flags & 0x200) > 0;
        boolean fromAlarm = (flags & 4) > 0;
        boolean restoreInProgress = (flags & 0x10) > 0;
        boolean isRemoteBackup = isRemoteOrManualFlag(flags);
        this.fromAlarm = fromAlarm;
        this.backupTargets.setManualUpload(manualSync);
        // Stored so the onItemError callback, which gets no flags, can read the same flags later.
        this.backupStateStore.setBackupFlags(flags);
        this.logger.debug("SyncUtils", "backupAfterChecking ::flags :%d", flags);
        // With the restore bit set, the network and Wi-Fi checks are skipped and control goes
        // straight to the media start decision.
        if (!restoreInProgress) {
            boolean wifiOnly = this.settingsProvider.get().getSettingAsBoolean("is.wifi.on");
            boolean isWifiConnected = this.networkStatus.containsId("WiFi");
            this.backupTargets.setWifiAvailable(isWifiConnected);
            this.logger.verbose("SyncUtils", "Wi-Fi Only: %b,  data connection: %b,  wifi: %b", wifiOnly, anyConnection, isWifiConnected);
            // No network of any kind: posts a status, shows an error only for a foreground app not
            // started by an alarm, and ends the media part.
            if (!anyConnection) {
                this.logger.warn("SyncUtils", "Error! Can't make backup without WiFi or Mobile Network connected. Turn on WiFi or Mobile Network");
                this.notifier.onBackupStatus(isRemoteBackup ? 6558034 : 6558018);
                ErrorCallback callback = resolveCallback(this.context);
                if (callback != null && isAppInForeground() && !fromAlarm) {
                    callback.onError("err_backup_aborted");
                }
                backupSession.mediaBackupFinished2();
                return;
            }
            this.logger.warn("SyncUtils", "isRemoteOrManualBackup ::%b---isInitialBackup ::%b -- manualStartConfirmed ::%b ", isRemoteBackup, isInitialBackup, manualSync);
            // The two conditions exclude each other through isInitialBackup. Flags 8 takes this
            // one, flags 1 or 2 the next one, while 520 (rerun) and 4 (alarm only) take neither,
            // so no contacts backup starts here.
            if (isInitialBackup && !rerunBackup) {
                startManualBackup(backupSession, isInitialBackup, this.context, wifiOnly, isWifiConnected, manualSync, isRemoteBackup, flags);
            }
            if (!isInitialBackup && (isRemoteBackup || manualSync)) {
                startManualBackup(backupSession, isInitialBackup, this.context, wifiOnly, isWifiConnected, manualSync, isRemoteBackup, flags);
            }
            // A remote start on a Wi-Fi-only setting without Wi-Fi stops the media part only when
            // some media dataclass is enabled; with a UI callback an error is shown, otherwise a
            // waiting notification whose status depends on bit 0x80.
            if (isRemoteBackup && wifiOnly && !isWifiConnected && !manualSync) {
                ErrorCallback callback = resolveCallback(this.context);
                if (hasEnabledDataclass()) {
                    if (callback != null) {
                        this.logger.debug("SyncUtils", "showing backup on mobile data error");
                        callback.onError("err_backup_on_mobile");
                    } else {
                        this.logger.debug("SyncUtils", "showing backup waiting for wifi notification");
                        int status = (flags & 0x80) > 0 ? 6558042 : 6558033;
                        this.notifier.onBackupStatus(status);
                    }
                    backupSession.mediaBackupFinished2();
                    return;
                }
            }
        }
        // Media backup starts only for an active account that is not a contacts-only run and that
        // has a media or document dataclass enabled; otherwise the media part is ended at once.
        if (!this.appPreferences.isDvAccountDeactivated() && !contactsOnlyBackup
                && (hasEnabledDataclass() || this.featureConfig.isDocumentsEnabled() && this.settingsProvider.get().getSettingAsBoolean("document.sync"))) {
            this.analyticsReporter.reportStart(this.backupTargets.getSyncProgress());
            this.logger.debug("SyncUtils", "start backup after checking preconditions");
            int sessionFlags = backupSession.getFlags();
            boolean alarmFlag = hasAlarmFlag(sessionFlags);
            boolean fromSyncAdapter = (sessionFlags & 0x40) > 0;
            this.logger.debug("SyncUtils", "shouldUseSyncService called with sync initiated flags - fromAlarm: %b and fromSyncAdapter: %b", alarmFlag, fromSyncAdapter);
            // Only a run that is both alarm-triggered and from the sync adapter (bit 0x40) goes to
            // SyncBackUpTask in-process. For example flags 0x44 uses the helper, while flags 4
            // starts SyncService.
            if (!(alarmFlag && fromSyncAdapter)) {
                this.logger.debug("SyncUtils", "SyncService : backup started ");
                Intent intent = new Intent(this.context, SyncService.class);
                intent.putExtra("com.bridato.syncdrive.android.model.util.sync.extra.BACKUP_SESSION", backupSession);
                // Any exception from starting the service ends the media part, since SyncService
                // would never run to finish it.
                try {
                    if (this.featureFlagsProvider.get().isForegroundServiceEnabled()) {
                        this.logger.debug("SyncUtils", "start SyncService in foreground as configured from feature flag");
                        this.serviceHelper.startService(SyncService.class, intent);
                    } else {
                        this.logger.debug("SyncUtils", "start SyncService in background");
                        this.context.startService(intent);
                    }
                } catch (Exception e) {
                    this.logger.error("SyncUtils", "Exception at startService(SyncService.class): %s", e.getMessage());
                    backupSession.mediaBackupFinished2();
                }
            } else {
                this.logger.debug("SyncUtils", "backup initiated from alarm and sync adapter, start backup using backup helper");
                Intent backUpIntent = new Intent();
                backUpIntent.putExtra("com.bridato.syncdrive.android.model.util.sync.extra.BACKUP_SESSION", backupSession);
                this.backupHelperProvider.get().startBackUp(backUpIntent);
            }
        } else {
            this.logger.debug("SyncUtils", "SyncService : backupSession.mediaBackupFinished()");
            backupSession.mediaBackupFinished2();
        }
        // Reached on every path that did not return early, including right after the service start
        // was requested.
        this.backupStateStore.resetBackupStatus();
    }

    /**
     * Adds getStatus() of each item; an empty list gives 0. The result is passed as the count
     * argument of reportSummary.
     */
    int totalFileCount(List<TransferTracker> sessionItems) {
        int retVal = 0;
        for (TransferTracker sessionItem : sessionItems) {
            retVal += sessionItem.getStatus();
        }
        return retVal;
    }

    /**
     * Adds getElapsedTime() of each item as a long; callers pass it as the size argument of
     * reportSummary.
     */
    long totalFileSize(List<TransferTracker> sessionItems) {
        long retVal = 0L;
        for (TransferTracker sessionItem : sessionItems) {
            retVal += sessionItem.getElapsedTime();
        }
        return retVal;
    }

    /**
     * Builds a BackupPathMatcher from the primary and fallback storage for READ_ONLY_ACCESS. A
     * null root is concatenated as the text "null" in front of the suffix, which is why matches()
     * checks the root before using the derived paths.
     */
    public BackupPathMatcher createBackupPathMatcher() {
        HandsetStorageHandler.DetectionReason readOnlyAccess = HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS;
        String primarySyncRoot = this.handsetStorage.getPath(readOnlyAccess);
        File primaryStorage = this.handsetStorage.getDirectory(readOnlyAccess);
        String primaryStorageRoot = primaryStorage == null ? null : primaryStorage.getAbsolutePath();
        String primaryStorageDwmPath = primaryStorageRoot + this.storagePaths.getDownloadsAppPath();
        String primaryStorageConfigPath = primaryStorageRoot + this.storagePaths.getConfigDownloadFolder();
        boolean extendedSyncEnabled = this.handsetStorage.isAvailable(readOnlyAccess);
        String extendedSyncRoot = this.storagePaths.getExternalRootPath(readOnlyAccess);
        File extendedStorage = this.handsetStorage.getFallbackDirectory(readOnlyAccess);
        String extendedStorageRoot = extendedStorage == null ? null : extendedStorage.getAbsolutePath();
        String extendedStorageDwmPath = extendedStorageRoot + this.storagePaths.getDownloadsAppPath();
        String extendedStorageConfigPath = extendedStorageRoot + this.storagePaths.getConfigDownloadFolder();
        return new BackupPathMatcher(primarySyncRoot, primaryStorageRoot, primaryStorageDwmPath, extendedSyncEnabled, extendedSyncRoot, extendedStorageRoot, extendedStorageDwmPath, primaryStorageConfigPath, extendedStorageConfigPath);
    }

    /**
     * A context that implements ErrorCallback wins; otherwise the injected fallback is used unless
     * it is a LoggingErrorListener. A null result means no UI is available, and callers then skip
     * the error or post a notification.
     */
    ErrorCallback resolveCallback(Context context) {
        if (context instanceof ErrorCallback) {
            return (ErrorCallback) context;
        }
        ErrorCallback errorCallback = this.fallbackCallback;
        return errorCallback instanceof LoggingErrorListener ? null : errorCallback;
    }

    /**
     * Returns the flags saved by startWaitingForWifi, i.e. the original flags with bit 0x40
     * cleared.
     */
    public int getBackupStatus() {
        return this.backupStateStore.getWaitingForWifiFlags();
    }

    public void setManualBackupFlag(boolean manualBackupFlag) {
        this.manualBackupFlag = manualBackupFlag;
    }

    /**
     * Importance 100 is ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND. Only a
     * process named exactly like the package counts, and a null process list gives false.
     */
    public boolean isAppInForeground() {
        List<ActivityManager.RunningAppProcessInfo> processInfo = this.activityManager.getRunningAppProcesses();
        if (processInfo == null) {
            return false;
        }
        String packageName = this.context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfo) {
            if (100 == runningAppProcessInfo.importance && runningAppProcessInfo.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while the backup models say a run is in progress or the upload queue still holds a
     * backup item.
     */
    public boolean hasPendingUploads() {
        return this.backupTargets.isRunning() || this.uploadQueueProvider.get().hasBackupItemInQueue();
    }

    public boolean isBackupInProgress() {
        return this.backupStateStore.isBackupRunning();
    }

    /**
     * Requires both the user setting "contacts.sync" and the contacts feature in config.
     */
    public boolean isContactsDcSupported() {
        boolean isContactDCSupported = this.settingsProvider.get().getSettingAsBoolean("contacts.sync") && this.featureConfig.isContactsEnabled();
        this.logger.debug("SyncUtils", "isContactDCSupported %b", isContactDCSupported);
        return isContactDCSupported;
    }

    /**
     * When contacts are unsupported, -1 is passed so only the media and file statuses decide the
     * result.
     */
    public boolean isBackupNeeded() {
        if (isContactsDcSupported()) {
            return isBackupRequired(this.appPreferences.getChPreferences().getInt("contacts_backup_status", -1));
        }
        return isBackupRequired(-1);
    }

    /**
     * Reads the flags stored by backupAfterChecking rather than from the session. Code 321
     * restarts with flags 16, the restore bit, so the new run skips network checks; 322 only
     * reports; 302 handles lost Wi-Fi; 311 mirrors the no-network case without ending the session;
     * any other code reports and marks a media error. The listener is removed in every branch.
     */
    @Override
    public void onItemError(BackupSession session, int error) {
        int backupFlags = this.backupStateStore.getBackupFlags();
        boolean isRemoteBackup = isRemoteOrManualFlag(backupFlags);
        boolean manualSync = (backupFlags & 2) > 0;
        if (error == 321) {
            startInitialBackup(this.context, 16);
        } else if (error == 322) {
            resetUploadState();
        } else if (error == 302) {
            // For a remote, non-manual run only an error dialog is possible; otherwise the run
            // waits for Wi-Fi and, when the session is a TransferListener, backup_status is set to
            // 3.
            this.backupTargets.setWifiAvailable(false);
            if (isRemoteBackup && !manualSync) {
                ErrorCallback callback = resolveCallback(this.context);
                if (hasEnabledDataclass() && callback != null) {
                    callback.onError("err_backup_on_mobile");
                }
            } else {
                this.logger.warn("SyncUtils", "Can't make scheduled backup without WiFi.");
                startWaitingForWifi(backupFlags);
                if (session instanceof TransferListener) {
                    this.keyValueStore.putInt("backup_status", 3);
                }
            }
        } else if (error == 311) {
            this.logger.warn("SyncUtils", "Error! Can't make backup without WiFi or Mobile Network connected. Turn on WiFi or Mobile Network");
            this.notifier.onBackupStatus(isRemoteBackup ? 6558034 : 6558018);
            ErrorCallback callback = resolveCallback(this.context);
            if (callback != null && isAppInForeground() && !this.fromAlarm) {
                callback.onError("err_backup_aborted");
            }
        } else {
            this.analyticsReporter.reportSummary(this.backupTargets.getSyncProgress(), totalFileSize(session.getItems()), totalFileCount(session.getItems()), totalOtherCount(session.getItems()), this.fromAlarm);
            markMediaBackupError(this.backupTargets.getSyncProgress());
        }
        session.removeListener(this);
    }

    /**
     * Value 1 marks a running backup in any of the three stores; a missing key reads as -1.
     * Example: backup_status 1 with the others -1 gives true.
     */
    public boolean isBackupRequired(int contactBackupStatus) {
        int mediaBackupStatus = this.keyValueStore.getSharedPreferences().getInt("backup_status", -1);
        int fileBackupStatus = this.keyValueStore.getSharedPreferences().getInt("mm_backup_status", -1);
        return 1 == mediaBackupStatus || 1 == fileBackupStatus || 1 == contactBackupStatus;
    }

    /**
     * With recalculate, a stored nonzero time is recomputed when the configured maximum days
     * changed since it was calculated, and both the new time and the new day count are saved. A
     * stored time of 0 always counts as over, since the current time is greater.
     */
    public boolean isFirstSyncRandomizeTimeOver(boolean recalculate) {
        if (recalculate) {
            Date nextRandSyncDate = new Date();
            nextRandSyncDate.setTime(this.nabUtil.getUpgradeFirstSyncRandomizeTime());
            this.logger.debug("SyncUtils", "recalculateRandomizationTime : Stored randomization time : " + nextRandSyncDate);
            if (0L != this.nabUtil.getUpgradeFirstSyncRandomizeTime()) {
                int oldConfigDays = this.nabUtil.getCalculatedRandomizationConfigDays();
                int currentConfigDays = this.featureConfig.getMaxUpgradeContactSyncRandomizeTime2();
                this.logger.debug("SyncUtils", "recalculateRandomizationTime : oldConfigDays : " + oldConfigDays + " currentConfigDays : " + currentConfigDays);
                if (oldConfigDays != currentConfigDays) {
                    long newRandomizationTime = this.nabUtil.calculateFirstSyncTimeOnUpgrade();
                    nextRandSyncDate.setTime(newRandomizationTime);
                    this.logger.debug("SyncUtils", "randomization time recalculated : " + nextRandSyncDate);
                    this.nabUtil.setUpgradeFirstSyncRandomizeTime(newRandomizationTime);
                    this.nabUtil.setCalculatedRandomizationConfigDays(this.featureConfig.getMaxUpgradeContactSyncRandomizeTime2());
                }
            }
        }
        if (System.currentTimeMillis() > this.nabUtil.getUpgradeFirstSyncRandomizeTime()) {
            this.logger.debug("SyncUtils", "randomization : isFirstSyncRandomizeTimeOver : " + recalculate);
            return true;
        }
        this.logger.debug("SyncUtils", "randomization : isFirstSyncRandomizeTimeOver : " + recalculate);
        return false;
    }

    /**
     * A nonzero stored randomize time is consumed: it is reset to 0 and the sync is due, so the
     * next call goes on to the account checks. For a deactivated account, the sync is due unless
     * the contacts stats show a positive last success time; missing permissions leave that time at
     * 0, so due. An active account gives false.
     */
    public boolean isFirstSyncDue() {
        boolean firstSyncDue = true;
        if (0L != this.nabUtil.getUpgradeFirstSyncRandomizeTime()) {
            this.nabUtil.setUpgradeFirstSyncRandomizeTime(0L);
            return true;
        }
        if (this.appPreferences.isDvAccountDeactivated()) {
            long lastSuccessSyncTime = 0L;
            if (this.dataclassProvider.get().hasPermissions(this.context, PermissionGroups.contactsAccountsPermissions)) {
                ContentResolver resolver = this.context.getContentResolver();
                DataclassesContract.DataclassStatsEntry statsEntry = DataclassesContract.DataclassStatsEntry.queryFirst(resolver, DataclassesContract.DataclassStatsEntry.getStatsUri(this.context), "contacts", this.nabUtil.getAccountName());
                if (statsEntry != null) {
                    lastSuccessSyncTime = statsEntry.getLastSuccessSyncTime();
                }
            }
            this.logger.debug("SyncUtils", "LastSuccessSyncTime:%d", lastSuccessSyncTime);
            if (0L < lastSuccessSyncTime) {
                firstSyncDue = false;
            }
            return firstSyncDue;
        }
        return false;
    }

    public boolean isScheduleSyncStarted() {
        return this.scheduleSyncStarted;
    }

    public boolean isFromAlarm() {
        return this.fromAlarm;
    }

    /**
     * If both stored times are 0 and the interval is positive, the next time is set to now plus
     * the interval in hours. Example: 24 hours gives now + 86,400,000 ms. With interval 0 and
     * nothing stored, the next time stays 0 and any call returns true.
     */
    protected boolean isScheduleSyncTime(AccountPreferences accountPrefs) {
        long lastSyncIntervalTime = accountPrefs.getLong("last_sync_interval_time", 0L);
        long nextSyncIntervalTime = accountPrefs.getLong("nextSyncIntervalTime", 0L);
        if (0L == nextSyncIntervalTime && 0L == lastSyncIntervalTime && this.accountPropertiesManager.getNabSyncInterval() > 0) {
            accountPrefs.putLong("nextSyncIntervalTime", System.currentTimeMillis() + this.accountPropertiesManager.getNabSyncInterval() * 3600 * 1000);
            nextSyncIntervalTime = accountPrefs.getLong("nextSyncIntervalTime", 0L);
        }
        boolean isTimeForScheduleSync = System.currentTimeMillis() > nextSyncIntervalTime;
        this.logger.debug("SyncUtils", "sync: isTimeForScheduleSync :" + isTimeForScheduleSync);
        return isTimeForScheduleSync;
    }

    public boolean isWaitingForWifi() {
        return this.backupStateStore.isWaitingForWifi();
    }

    /**
     * Reports a summary from the upload queue totals, then the results and counters with error 0,
     * then the media summary of all three models. Used by stopBackup and by error code 322.
     */
    public void resetUploadState() {
        this.analyticsReporter.reportSummary(this.backupTargets.getSyncProgress(), this.uploadQueueProvider.get().getTotalSize(), this.uploadQueueProvider.get().getSuccessCount(), this.uploadQueueProvider.get().getPendingCount(), this.fromAlarm);
        this.analyticsReporter.reportStatus(this.backupTargets.getSyncResults(), this.fromAlarm, 0);
        this.analyticsReporter.reportStatus(this.backupTargets.getSyncCounters(), this.fromAlarm, 0);
        this.analyticsTracker.reportMediaSummary(this.attributesBuilder.toSummaryMap(this.backupTargets.getSyncProgress()), this.attributesBuilder.toSummaryMap(this.backupTargets.getSyncResults()), this.attributesBuilder.toSummaryMap(this.backupTargets.getSyncCounters()));
    }

    /**
     * Same summary as finishBackupWithMetrics, but follows it with markMediaBackupError instead of
     * markMediaBackupFinished.
     */
    public void updateBackupProgress() {
        UploadQueue uploadQueue = this.uploadQueueProvider.get();
        this.analyticsReporter.reportSummary(this.backupTargets.getSyncProgress(), uploadQueue.getUploadedSize(), uploadQueue.getSuccessCount(), uploadQueue.getFailedCount(), this.fromAlarm);
        markMediaBackupError(this.backupTargets.getSyncProgress());
    }

    public void finishBackupWithMetrics() {
        UploadQueue uploadQueue = this.uploadQueueProvider.get();
        this.analyticsReporter.reportSummary(this.backupTargets.getSyncProgress(), uploadQueue.getUploadedSize(), uploadQueue.getSuccessCount(), uploadQueue.getFailedCount(), this.fromAlarm);
        markMediaBackupFinished(this.backupTargets.getSyncProgress());
    }

    /**
     * Saves the first completion time only once, sends the completion metric only when analytics
     * are enabled and a session is known, records success, and fetches usage if allowed.
     */
    public void markMediaBackupFinished(BackupModel attributes) {
        this.logger.debug("SyncUtils", "markMediaBackupFinished.called");
        if (0L == this.keyValueStore.getLong2("initial_sync_key", 0L)) {
            this.keyValueStore.putLong("initial_sync_key", System.currentTimeMillis());
        }
        Map<String, String> values = this.attributesBuilder.toSummaryMap(attributes);
        if (this.analyticsTracker.isEnabled() && this.backupSession != null) {
            this.contactSyncMetrics.reportBackupCompleted(hasAlarmFlag(this.backupSession.getFlags()));
        }
        this.backupStateStore.recordBackupSucceeded(values);
        this.logger.debug("SyncUtils", "markMediaBackupFinished.called attributes : %s , isUsageAllowed : %b ", values, this.usageAllowed);
        if (this.usageAllowed) {
            this.usageTracker.fetchUsage(false);
            updatePreventRepeatedUsage();
        }
    }

    /**
     * Delegates to BackupStatusStore.markBackupRunning; the method name and the store call are
     * kept as they are.
     */
    public void clearBackupState() {
        this.backupStateStore.markBackupRunning();
    }

    public void markContactBackupStatus(String keyName, int flag) {
        markContactBackupFinished(keyName, flag, false);
    }

    /**
     * Records the summary as a failed mm backup; stopBackup calls it with the counters.
     */
    public void sendBackupAttributes(BackupModel attributes) {
        Map<String, String> values = this.attributesBuilder.toSummaryMap(attributes);
        this.backupStateStore.recordMmBackupFailed(values);
    }

    public void sendPendingAttributes(BackupModel attributes) {
        Map<String, String> values = this.attributesBuilder.toSummaryMap(attributes);
        this.backupStateStore.recordMmBackupSucceeded(values);
    }

    @Override
    public void onItemProgress(BackupSession session, float progress) {
        this.logger.debug("SyncUtils", "onBackUpProgress");
    }

    public void clearPendingState() {
        this.backupStateStore.markMmBackupRunning();
    }

    /**
     * Marks the first sync time once; the rest runs only while backup_status is 1, and a missing
     * key reads as 0. For a non-manual run, a set "resetPending" flag is cleared and used up,
     * skipping the usage fetch this once.
     */
    public void markMediaBackupError(BackupModel attributes) {
        if (0L == this.keyValueStore.getLong2("initial_sync_key", 0L)) {
            this.keyValueStore.putLong("initial_sync_key", System.currentTimeMillis());
        }
        int backupStatus = this.keyValueStore.getIntOrZero("backup_status");
        if (1 == backupStatus) {
            this.backupStateStore.recordBackupFailed(this.attributesBuilder.toSummaryMap(attributes));
            this.logger.debug("SyncUtils", "markMediaBackupError isUsageAllowed : %b", this.usageAllowed);
            if (!this.manualBackupFlag) {
                SharedPreferences preferences = this.appPreferences.getGeneralPreferences();
                boolean resetAll = preferences.getBoolean("resetPending", false);
                if (resetAll) {
                    PreferenceUtils.clearFlag(preferences, "resetPending");
                }
                if (!resetAll && this.usageAllowed) {
                    this.usageTracker.fetchUsage(false);
                    updatePreventRepeatedUsage();
                }
            }
        }
    }

    public void resetSyncStatus() {
        this.backupStateStore.markUpdateCheckRunning();
    }

    public void completeBackupCleanup() {
        this.backupStateStore.markUpdateCheckFailed();
    }

    /**
     * Contacts-side start for initial, remote or manual runs. A remote or manual run off Wi-Fi
     * stops only when contacts are supported, the Wi-Fi warning feature is on and a UI callback
     * exists; other runs wait for Wi-Fi unless remote config allows contacts on any connection.
     */
    protected void startManualBackup(ParcelableBackupSession backupSession, boolean isInitialBackup, Context context, boolean isWifiOnly, boolean wifiConnection, boolean manualStartConfirmed, boolean isRemoteOrManualBackup, int flags) {
        this.analyticsReporter.reportStart(this.backupTargets.getSyncResults());
        this.logger.warn("SyncUtils", "manualStart ::%b---isInitialBackup ::%b -- manualStartConfirmed ::%b ", isRemoteOrManualBackup, isInitialBackup, manualStartConfirmed);
        if (isRemoteOrManualBackup) {
            if (isWifiOnly && !wifiConnection && !manualStartConfirmed) {
                ErrorCallback callback = resolveCallback(context);
                if (isContactsDcSupported() && this.featureFlagsProvider.get().isFeatureEnabled("contactBackupWiFiWarning") && callback != null) {
                    callback.onError("err_backup_on_mobile");
                    backupSession.mediaBackupFinished2();
                    return;
                }
            }
        } else if (isWifiOnly && !wifiConnection && !Boolean.parseBoolean(this.remoteConfig.getConfigValue("contactsync_on_anyconnection"))) {
            // Boolean.parseBoolean returns false for null or any text other than "true", so a
            // missing config value also leads to waiting for Wi-Fi.
            this.logger.warn("SyncUtils", "Can't make scheduled backup without WiFi.");
            startWaitingForWifi(flags);
            backupSession.mediaBackupFinished2();
            return;
        }
        // The run counts as user-facing, and the status is reset to -1 so
        // startContactsBackupIfNeeded does not treat a stale 1 as already running; contacts are
        // then allowed unconditionally.
        this.scheduleSyncStarted = false;
        SharedPreferences.Editor editor = this.appPreferences.getChPreferences().edit();
        editor.putInt("contacts_backup_status", -1);
        editor.apply();
        startContactsBackupIfNeeded(backupSession, true, isInitialBackup);
    }

    /**
     * Same summary as the default branch of onItemError, but marks the media backup finished; the
     * listener is then removed.
     */
    @Override
    public void onBackupFinished(BackupSession session) {
        this.analyticsReporter.reportSummary(this.backupTargets.getSyncProgress(), totalFileSize(session.getItems()), totalFileCount(session.getItems()), totalOtherCount(session.getItems()), this.fromAlarm);
        markMediaBackupFinished(this.backupTargets.getSyncProgress());
        session.removeListener(this);
    }

    /**
     * Releases only a held lock, and any Throwable from release is logged rather than thrown to
     * the caller; a null lock is only logged.
     */
    public void releaseWakeLock(PowerManager.WakeLock wakeLock, String tag) {
        this.logger.debug(tag, "releaseWakeLock #wlfs");
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                this.logger.debug(tag, "releaseWakeLock: releasing wakeLock #wlfs");
                try {
                    wakeLock.release();
                } catch (Throwable e) {
                    this.logger.error(tag, "Exception releasing the wakelock: " + e);
                }
            } else {
                this.logger.debug(tag, "releaseWakeLock: wakeLock is not held. #wlfs");
            }
        } else {
            this.logger.debug(tag, "releaseWakeLock: wakeLock is null! #wlfs");
        }
    }

    /**
     * Wraps the flags in a new session; used for initial starts, restarts after code 321, and
     * server-error recovery.
     */
    public void startInitialBackup(Context context, int flags) {
        initiateBackup(context, new ParcelableBackupSession(flags));
    }

    /**
     * Records skip analytics, stores the session, and does nothing more when content backup is
     * disabled. Sync-adapter hand-off passes the flags in the extras and keeps the old context;
     * otherwise the caller's context is stored.
     */
    public void initiateBackup(Context context, ParcelableBackupSession backupSession) {
        this.backupSkipAnalytics.launchCheckConditionsAndTag(this.dataclassProvider);
        this.backupSession = backupSession;
        if (this.featureConfig.isBackupContentEnabled()) {
            this.manualBackupFlag = false;
            int flags = backupSession.getFlags();
            // Backups not started by the sync adapter itself are handed over to it where supported
            if (this.featureConfig.isMarshmallowOrNewer() && (hasAlarmFlag(flags) || this.featureConfig.isSyncAdapterBackupEnabled())
                    && (flags & 0x40) <= 0 && !this.appPreferences.isDvAccountDeactivated()) {
                // "force" and "expedited" are the standard ContentResolver sync extras, requesting
                // an immediate sync that ignores backoff.
                int sessionFlags = backupSession.getFlags();
                Bundle extras = new Bundle();
                extras.putBoolean("force", true);
                extras.putBoolean("expedited", true);
                extras.putBoolean("com.bridato.syncdrive.android.model.util.sync.extra.FLAG_SYNC_FROM_APP", true);
                extras.putInt("com.bridato.syncdrive.android.model.util.sync.extra.FLAGS", sessionFlags);
                String cloudContentAuthority = this.context.getString(com.minonia.syncdrive.btcloud.R.string.backup_content_authority);
                ContentResolver.requestSync(this.accountProvider.getCloudAccount(), cloudContentAuthority, extras);
            } else {
                this.context = context;
                int sessionFlags = backupSession.getFlags();
                this.logger.debug("SyncUtils", "initiateBackup ::flags : " + sessionFlags);
                boolean isRemoteBackup = isRemoteOrManualFlag(sessionFlags);
                boolean isManualSync = (sessionFlags & 2) > 0;
                boolean fromAlarm = (sessionFlags & 4) > 0;
                // A user-started remote or manual run from an Activity with contacts or messages
                // enabled may first show the permission request; BackupCompletionCallback
                // continues it. Alarm runs check permissions silently, and all other runs start
                // directly.
                if (!fromAlarm && (isRemoteBackup || isManualSync) && (isContactsDcSupported() || this.settingsProvider.get().getSettingAsBoolean("messages.sync")) && context instanceof Activity) {
                    PermissionItem item = this.dataclassProvider.get().buildSyncPermissionRequest(context);
                    if (item != null) {
                        this.dataclassProvider.get().requestWithCallback((Activity) context, new BackupCompletionCallback(this, item, backupSession, context), "optionalDataclass");
                    } else {
                        checkPermissionAndStartBackup(backupSession);
                    }
                } else if (fromAlarm) {
                    if (checkPermissionBeforeStart(context)) {
                        checkPermissionAndStartBackup(backupSession);
                    }
                } else {
                    checkPermissionAndStartBackup(backupSession);
                }
            }
        } else {
            this.logger.debug("SyncUtils", "Backup not starting since content backup disabled");
        }
    }

    /**
     * Returns whether a contacts sync counts as started, and ends the session's contacts part when
     * it does not. Callers pass the any-connection state as contactsBackupAllowed, so no network
     * means no start, and an alarm run also needs the sync interval to have passed.
     */
    protected boolean startContactsBackupIfNeeded(ParcelableBackupSession backupSession, boolean contactsBackupAllowed, boolean initialBackup) {
        boolean startSync = false;
        boolean triggeredByAlarm = hasAlarmFlag(backupSession.getFlags());
        AccountPreferences accountPrefs = AccountPreferences.open(this.context, "Account_props");
        this.logger.debug("SyncUtils", " startContactsBackupIfNeeded*******: , fromAlarm = %b", triggeredByAlarm);
        if (isContactsDcSupported()) {
            if (contactsBackupAllowed && 1 == this.nabUtil.getContactsSyncStatsFromDatabase()) {
                if (!triggeredByAlarm || isScheduleSyncTime(accountPrefs)) {
                    // This reads the status from the contacts preferences, the same store the
                    // write below goes to.
                    if (1 == this.appPreferences.getChPreferences().getInt("contacts_backup_status", 0)) {
                        // A run already marked 1 counts as started, but this session's contacts
                        // part ends right away and the running sync is left alone.
                        backupSession.contactsBackupFinished2();
                    } else {
                        SharedPreferences.Editor editor = this.appPreferences.getChPreferences().edit();
                        editor.putInt("contacts_backup_status", 1);
                        editor.apply();
                        this.errorNotifier.cancelNotification(6558208);
                        if (!this.scheduleSyncStarted) {
                            this.notifier.onBackupStateChanged(initialBackup);
                        }
                        this.analyticsTracker.trackCount(2);
                        // Sync state 2 only for a non-initial schedule sync; initial or user runs
                        // get 1. Example: scheduleSyncStarted true and initialBackup false gives
                        // 2.
                        int syncState = initialBackup || !this.scheduleSyncStarted ? 1 : 2;
                        this.contactsBackupCallback.setBackupSession(backupSession, initialBackup);
                        this.contactsSyncScheduler.setSyncState(syncState);
                        // Listeners are added on every start; ContactsBackupCallback removes
                        // itself after its error or finish callback.
                        this.contactsSyncScheduler.addListener(this.backupSkipAnalytics);
                        this.contactsSyncScheduler.addListener(this.contactsBackupCallback);
                        this.contactsSyncScheduler.startBackup();
                    }
                    startSync = true;
                } else {
                    this.logger.debug("SyncUtils", "Sync triggered from alarm but nab sync interval not crossed");
                }
            }
        } else {
            // With contacts unsupported, the contacts part is treated as a success so its status
            // ends at 2 instead of staying pending.
            this.keyValueStore.putLong("last_schedule_sync_sucess_time", System.currentTimeMillis());
            markContactBackupFinished("contacts_backup_status", 2, initialBackup);
        }
        if (!startSync) {
            backupSession.contactsBackupFinished2();
        }
        this.logger.debug("SyncUtils", " startContactsBackupIfNeeded*******: %s ", startSync);
        return startSync;
    }

    /**
     * A session with flags 0 has no alarm bit, so the sync-interval check is skipped and contacts
     * start whenever allowed and pending.
     */
    public boolean startContactsBackupNow(boolean contactsBackupAllowed, boolean initialBackup) {
        return startContactsBackupIfNeeded(new ParcelableBackupSession(0), contactsBackupAllowed, initialBackup);
    }

    /**
     * Half of a handshake with startInitialBackupIfWaitingForContentCheck: whichever runs second
     * starts the initial backup. Example: this runs first, sets waiting, and the later finish call
     * starts the backup. contentCheckFinished is never reset, so once finished every later call
     * here starts a backup.
     */
    public void startInitialBackupIfContentCheckFinished(boolean rerunBackup) {
        this.logger.debug("SyncUtils", "startInitialBackupIfContentCheckFinished #ccib");
        synchronized (CONTENT_CHECK_LOCK) {
            if (this.contentCheckFinished) {
                this.logger.debug("SyncUtils", "startInitialBackupIfContentCheckFinished: Starting initial backup #ccib");
                this.waitingForContentCheck = false;
                // 520 = 0x200 | 0x8, initial plus rerun; backupAfterChecking then skips the
                // contacts start. 8 is a plain initial backup.
                int flags = rerunBackup ? 520 : 8;
                startInitialBackup(this.context, flags);
            } else {
                this.logger.debug("SyncUtils", "startInitialBackupIfContentCheckFinished: Content check did not finish yet, not starting initial backup #ccib");
                this.waitingForContentCheck = true;
            }
        }
    }

    public void startInitialBackupIfWaitingForContentCheck(boolean rerunBackup) {
        this.logger.debug("SyncUtils", "startInitialBackupIfWaitingForContentCheck #ccib");
        synchronized (CONTENT_CHECK_LOCK) {
            // Set before the waiting check so a later startInitialBackupIfContentCheckFinished
            // call starts the backup itself.
            this.contentCheckFinished = true;
            if (this.waitingForContentCheck) {
                this.logger.debug("SyncUtils", "startInitialBackupIfWaitingForContentCheck: Starting initial backup #ccib");
                this.waitingForContentCheck = false;
                int flags = rerunBackup ? 520 : 8;
                startInitialBackup(this.context, flags);
            } else {
                this.logger.debug("SyncUtils", "startInitialBackupIfWaitingForContentCheck: Not waiting for content check, not starting initial backup #ccib");
            }
        }
    }

    /**
     * Acquires without a timeout, hence the lint suppression. Acquiring only when not held keeps
     * this at one count on the lock, matching the single release in releaseWakeLock.
     */
    @SuppressLint("WakelockTimeout")
    public void acquireWakeLock(PowerManager.WakeLock wakeLock, String tag) {
        this.logger.debug(tag, "acquireWakeLock #wlfs");
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                this.logger.debug(tag, "acquireWakeLock: acquiring wakeLock #wlfs");
                wakeLock.acquire();
            } else {
                this.logger.debug(tag, "acquireWakeLock: wakeLock is already held. #wlfs");
            }
        } else {
            this.logger.debug(tag, "acquireWakeLock: wakeLock is null! #wlfs");
        }
    }

    public void handleServer500Error(Context context) {
        // Clears the stored server-error flag and restarts with flags 1, which
        // isRemoteOrManualFlag treats as a manual start.
        this.keyValueStore.putBoolean("server 500 error", false);
        this.backupStateStore.markUpdateCheckRunning();
        startInitialBackup(context, 1);
        this.appFeedback.setEmail("MANUAL_SYNC_INITIATED");
    }

    /**
     * Checks calls, messages, documents, music, photos and videos in turn, each needing both the
     * feature and its setting; the first match returns. Contacts are not counted.
     */
    public boolean hasEnabledDataclass() {
        if (this.featureConfig.isCallsEnabled() && this.settingsProvider.get().getSettingAsBoolean("calllogs.sync")) {
            return true;
        }
        if (this.featureConfig.isMessagesEnabled() && this.settingsProvider.get().getSettingAsBoolean("messages.sync")) {
            return true;
        }
        if (this.featureConfig.isDocumentsEnabled() && this.settingsProvider.get().getSettingAsBoolean("document.sync")) {
            return true;
        }
        if (this.featureConfig.isMusicEnabled() && this.settingsProvider.get().getSettingAsBoolean("music.sync")) {
            return true;
        }
        if (this.featureConfig.isPhotosEnabled() && this.settingsProvider.get().getSettingAsBoolean("photos.sync")) {
            return true;
        }
        return this.featureConfig.isVideosEnabled() && this.settingsProvider.get().getSettingAsBoolean("videos.sync");
    }

    /**
     * Example: flags 0x44 are stored as 0x04. The waiting state is set before the service starts,
     * so it stays set even if the start throws, which is only logged.
     */
    public void startWaitingForWifi(int flags) {
        // The sync adapter flag is not kept for the retry
        int waitFlags = flags & ~0x40;
        this.logger.debug("SyncUtils", "startWaitingForWifi(%d) #WFW", waitFlags);
        this.backupStateStore.setWaitingForWifi(true);
        this.backupStateStore.setWaitingForWifiFlags(waitFlags);
        Intent intent = new Intent(this.context, WaitForWifiService.class);
        try {
            this.context.startService(intent);
        } catch (Exception e) {
            this.logger.debug("SyncUtils", "Exception at startService(WaitForWifiService.class): %s", e.getMessage());
        }
    }

    /**
     * Order matters: metrics are reported and cancellation is recorded before the task and the
     * contacts sync are stopped, and only then are the items cancelled and progress reported.
     */
    public void stopBackup(boolean isScheduledSyncCancelled) {
        this.logger.debug("SyncUtils", "stopBackup.called");
        resetUploadState();
        SharedPreferences.Editor editor = this.nabUtil.getNabPreferences().edit();
        editor.putBoolean("BACKUP_CANCELLED_NEEDED", true);
        editor.apply();
        // A running mm backup or running contacts sync counts as a completed schedule run, so its
        // time is saved.
        if (this.backupStateStore.isMmBackupRunning() || 1 == this.appPreferences.getChPreferences().getInt("contacts_backup_status", -1)) {
            this.keyValueStore.putLong("last_schedule_sync_sucess_time", System.currentTimeMillis());
        }
        BackgroundTask task = this.backupTask;
        if (task != null) {
            task.cancel();
            this.backupTask = null;
        }
        int contactsBackupStatus = this.appPreferences.getChPreferences().getInt("contacts_backup_status", 0);
        // Only a user stop with contacts running pauses, fails the update check, sets the contacts
        // status to 3 and cancels the contacts scheduler.
        if (!isScheduledSyncCancelled && 1 == contactsBackupStatus) {
            if (2 != contactsBackupStatus) {
                this.notifier.onSyncPaused();
            }
            this.backupStateStore.markUpdateCheckFailed();
            if (1 == contactsBackupStatus) {
                markContactBackupFinished("contacts_backup_status", 3, false);
            }
            this.logger.debug("SyncUtils", "cancelContactSync");
            this.contactsSyncScheduler.cancel();
        }
        this.backupTargets.setCancelledByUser(true);
        this.uploadQueueProvider.get().cancelBackupItems(isScheduledSyncCancelled);
        updateBackupProgress();
        sendBackupAttributes(this.backupTargets.getSyncCounters());
        this.backupTargets.setRunning(false);
    }

    /**
     * Only stops WaitForWifiService when the store says the app is waiting; the flag is cleared
     * first.
     */
    public void cancelWaitingForWifi() {
        if (this.backupStateStore.isWaitingForWifi()) {
            this.logger.debug("SyncUtils", "cancelWaitingForWifi: Canceling... #WFW");
            this.backupStateStore.setWaitingForWifi(false);
            Intent intent = new Intent(this.context, WaitForWifiService.class);
            this.context.stopService(intent);
        } else {
            this.logger.debug("SyncUtils", "cancelWaitingForWifi: App is not waiting for WiFi. #WFW");
        }
    }

    /**
     * Uses the same foreground-service feature flag as the start in backupAfterChecking, read
     * again at the time of the stop.
     */
    public void stopSyncService() {
        if (this.featureFlagsProvider.get().isForegroundServiceEnabled()) {
            this.logger.debug("SyncUtils", "stop SyncService in foreground as configured from feature flag");
            this.serviceHelper.stopService(SyncService.class);
        } else {
            this.logger.debug("SyncUtils", "stop SyncService in background");
            Intent intent = new Intent(this.context, SyncService.class);
            this.context.stopService(intent);
        }
    }

    /**
     * Entry after permission checks. Ends both session parts if a backup is already running.
     * Remote runs skip the pre-check task and go straight to backupAfterChecking. Other runs may
     * start an alarm schedule sync for contacts, then run the pre-check task, whose result decides
     * the media start.
     */
    public void checkPermissionAndStartBackup(final ParcelableBackupSession backupSession) {
        int flags = backupSession.getFlags();
        this.logger.debug("SyncUtils", "checkPermissionAndStartBackup ::flags : " + flags);
        // Contacts analytics are uploaded once, a week after installation
        if (isContactsDcSupported() && (flags & 4) > 0 && !this.keyValueStore.getBoolean2("contacts_analytics_uploaded")
                && this.appPreferences.getGeneralPreferences().getLong("app_installed_time", 0L) + 604800000L < System.currentTimeMillis()) {
            // The week is measured from "app_installed_time"; a missing value reads as 0, so the
            // condition then depends only on the flag and alarm bit.
            new Thread(new ContactsAnalyticsUploader(this)).start();
        }
        // Any pending wait for Wi-Fi is dropped before a new run begins.
        cancelWaitingForWifi();
        if (isBackupInProgress()) {
            this.logger.debug("SyncUtils", "Backup already in progress");
            backupSession.mediaBackupFinished2();
            backupSession.contactsBackupFinished2();
            return;
        }
        boolean manualSync = (flags & 2) > 0;
        boolean fromAlarm = (flags & 4) > 0;
        final boolean initialBackup = (flags & 8) > 0;
        boolean restoreInProgress = (flags & 0x10) > 0;
        boolean missingLocationUri = TextUtils.isEmpty(this.featureConfig.getLocationUri());
        final boolean anyConnection = this.networkStatus.containsId("Any");
        boolean contactSyncOnAnyConnection = Boolean.parseBoolean(this.remoteConfig.getConfigValue("contactsync_on_anyconnection"));
        AccountPreferences accountPrefs = AccountPreferences.open(this.context, "Account_props");
        boolean isRemoteBackup = isRemoteOrManualFlag(flags);
        this.logger.debug("SyncUtils", "startBackup start: isRemoteOrManualBackup=%b, manualStartConfirmed=%b, fromAlarm=%b, restoreLastFileInProgress=%b", isRemoteBackup, manualSync, fromAlarm, restoreInProgress);
        Refreshable appInfoProvider = this.syncRequestCallback;
        if (appInfoProvider != null) {
            appInfoProvider.refresh();
        }
        this.logger.debug("SyncUtils", "checkPermissionAndStartBackup restoreLastFileInProgress : %b", restoreInProgress);
        // Usage fetch is allowed again except for a restore run while "preventRepeatedUsageCall"
        // is enabled.
        if (!restoreInProgress || !this.featureFlagsProvider.get().isFeatureEnabled("preventRepeatedUsageCall")) {
            this.usageAllowed = true;
        }
        if (isRemoteBackup) {
            this.logger.debug("SyncUtils", "REMOTE_BACKUP : calling syncStateChanged from checkPermissionAndStartBackup ");
            this.notifier.onBackupStatus(6558018);
            backupAfterChecking(backupSession);
        } else {
            // The task result must be a Boolean. True continues to backupAfterChecking; false for
            // an initial run tries contacts only, finishing metrics if they do not start; false
            // otherwise ends both parts.
            AbstractTaskCallback callback = new AbstractTaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    Boolean response = (Boolean) result;
                    BackupController.this.logger.debug("SyncUtils", "AbstractGuiCallback :: onSuccess , response = %s", response);
                    if (response) {
                        BackupController.this.backupAfterChecking(backupSession);
                    } else if (initialBackup) {
                        BackupController.this.logger.debug("SyncUtils", " isInitialBackup : response*******: %s", response);
                        if (!BackupController.this.startContactsBackupIfNeeded(backupSession, anyConnection, true)) {
                            BackupController.this.finishBackupWithMetrics();
                        }
                        BackupController.this.logger.debug("SyncUtils", " media backup is not started -> signal media backup finished ");
                        backupSession.mediaBackupFinished2();
                    } else {
                        BackupController.this.logger.debug("SyncUtils", " backupSession.finished() ");
                        backupSession.mediaBackupFinished2();
                        backupSession.contactsBackupFinished2();
                    }
                }
            };
            boolean maintainConfig;
            if (fromAlarm) {
                boolean mobileAllowed = !this.settingsProvider.get().getSettingAsBoolean("is.wifi.on");
                boolean wifiConnection = this.networkStatus.containsId("WiFi");
                this.logger.debug("SyncUtils", "sync: Alarm triggered");
                this.appFeedback.setEmail("SCHEDULED_BACKUP");
                // Schedule sync needs contacts support, the first-sync randomization to have
                // passed and the interval to have passed. Otherwise, or with nothing pending, the
                // contacts part ends here.
                if (isContactsDcSupported() && isFirstSyncRandomizeTimeOver(true) && isScheduleSyncTime(accountPrefs)) {
                    if (this.nabUtil.getContactPendingCount()) {
                        this.logger.debug("SyncUtils", "sync: schedule sync started");
                        SharedPreferences.Editor editor = this.appPreferences.getChPreferences().edit();
                        editor.putInt("contacts_backup_status", -1);
                        editor.apply();
                        this.analyticsReporter.reportStart(this.backupTargets.getSyncResults());
                        this.scheduleSyncStarted = true;
                        startContactsBackupIfNeeded(backupSession, anyConnection, initialBackup);
                        // The next time is last plus the interval in hours. Example: 24 hours
                        // gives last + 86,400,000 ms.
                        accountPrefs.putLong("last_sync_interval_time", System.currentTimeMillis());
                        accountPrefs.putLong("nextSyncIntervalTime", accountPrefs.getLong("last_sync_interval_time", 0L) + this.accountPropertiesManager.getNabSyncInterval() * 3600 * 1000);
                        Date lastScheduleSyncTime = new Date();
                        lastScheduleSyncTime.setTime(accountPrefs.getLong("last_sync_interval_time", 0L));
                        this.logger.debug("SyncUtils", "sync: Last sync Time = " + lastScheduleSyncTime);
                        this.logger.debug("SyncUtils", "sync: Nab sync Interval = %d", this.accountPropertiesManager.getNabSyncInterval());
                        Date nextSchedulerDate = new Date();
                        nextSchedulerDate.setTime(accountPrefs.getLong("nextSyncIntervalTime", 0L));
                        this.logger.debug("SyncUtils", "sync: Next sync time from UI LastSync + NabSyncInterval = " + nextSchedulerDate);
                    } else {
                        this.logger.debug("SyncUtils", "sync: No pending count found, Please add contacts");
                        backupSession.contactsBackupFinished2();
                    }
                } else {
                    backupSession.contactsBackupFinished2();
                }
                // True for an alarm run when the location URI is missing, Wi-Fi is connected, or
                // mobile data is allowed with a connection; non-alarm runs use false.
                maintainConfig = missingLocationUri || wifiConnection || (anyConnection && mobileAllowed);
                this.logger.debug("SyncUtils", "Starting SyncUtilsTask with maintainConfig=%b (mobileAllowed=%b, anyConnection=%b, wifiConnection=%b, missingSncLocationUri=%b)", maintainConfig, mobileAllowed, anyConnection, wifiConnection, missingLocationUri);
            } else {
                this.logger.debug("SyncUtils", "Starting SyncUtilsTask with maintainConfig=false (since we are not started from an Alarm)");
                maintainConfig = false;
            }
            // A deactivated account does contacts only on an initial run; for other runs on a
            // deactivated account nothing more starts here.
            if (initialBackup && this.appPreferences.isDvAccountDeactivated()) {
                if (!startContactsBackupIfNeeded(backupSession, anyConnection, initialBackup)) {
                    finishBackupWithMetrics();
                }
            } else if (!this.appPreferences.isDvAccountDeactivated()) {
                boolean wifiOnly = this.settingsProvider.get().getSettingAsBoolean("is.wifi.on");
                boolean wifiConnection = this.networkStatus.containsId("WiFi");
                this.logger.verbose("SyncUtils", "Wi-Fi Only1: %b,  data connection: %b,  wifi: %b, contactSyncOnAnyConnection: %b", wifiOnly, anyConnection, wifiConnection, contactSyncOnAnyConnection);
                // An initial run on a Wi-Fi-only setting without Wi-Fi waits, unless remote config
                // allows contacts on any connection.
                if (initialBackup && wifiOnly && !wifiConnection && !contactSyncOnAnyConnection) {
                    this.logger.warn("SyncUtils", "Initial backup requested on WiFi, but no WiFi available, startingWaitingForWifi.");
                    startWaitingForWifi(flags);
                } else {
                    this.logger.debug("SyncUtils", " mSyncUtilsTaskFactory.create :  ");
                    // The task is created anew each time, and executeIfNotRunning leaves an
                    // already running task alone.
                    this.backupTask = this.syncUtilsTaskFactory.create(callback, maintainConfig);
                    this.backupTask.executeIfNotRunning();
                }
            }
        }
    }

    /**
     * The first check decides the result and may post a notification. Without phone-number
     * permission it posts the other notification and turns showNotification off, so the second
     * check then returns false without posting again. The second check only fails early when a
     * permission request exists and notifications are off.
     */
    public boolean checkPermissionBeforeStart(Context context) {
        boolean showNotification = this.context.getResources().getBoolean(com.minonia.syncdrive.btcloud.R.bool.show_notification_permissions);
        String[] requiredPermissions = this.dataclassProvider.get().getRequiredPermissions();
        boolean tablet = this.featureConfig.isTablet();
        // Tablets check contacts permissions only; other devices also need SMS and call log
        // permissions.
        String[] syncPermissions = tablet ? PermissionGroups.contactsPermissions : PermissionGroups.contactsSmsCallLogPermissions;
        boolean requiredPermissionsPassed = this.dataclassProvider.get().hasPermissions(context, requiredPermissions);
        boolean backupPermitted;
        if (!requiredPermissionsPassed) {
            if (showNotification) {
                if (!this.dataclassProvider.get().isPhoneNumbersPermissionGranted(context)) {
                    this.errorNotifier.postNotification(6554624);
                    showNotification = false;
                } else {
                    this.errorNotifier.postNotification(6554368);
                }
            } else {
                this.logger.error("SyncUtils", "checkPermissionBeforeStart: missing permissions");
            }
            backupPermitted = false;
        } else {
            backupPermitted = true;
        }
        if (!this.dataclassProvider.get().hasPermissions(context, syncPermissions) && this.dataclassProvider.get().buildSyncPermissionRequest(context) != null) {
            if (!showNotification) {
                this.logger.error("SyncUtils", "checkPermissionBeforeStart: missing permissions");
                return false;
            }
            this.errorNotifier.postNotification(6554368);
        }
        return backupPermitted;
    }

    public AppFeedbackSender getAppFeedback() {
        return this.appFeedback;
    }

    /**
     * Adds getFailures() of each item; callers pass it as the last count argument of
     * reportSummary.
     */
    int totalOtherCount(List<TransferTracker> sessionItems) {
        int retVal = 0;
        for (TransferTracker sessionItem : sessionItems) {
            retVal += sessionItem.getFailures();
        }
        return retVal;
    }

    /**
     * Bit 4 is the alarm trigger. Example: 0x44 gives true and 0x40 gives false.
     */
    public boolean hasAlarmFlag(int flags) {
        return (flags & 4) > 0;
    }

    // Remote (0x80) or manual (0x1) start
    boolean isRemoteOrManualFlag(int flags) {
        // Example: 0x81 gives true and 0x02 (manual sync alone) gives false.
        return (flags & 1) > 0 || (flags & 0x80) > 0;
    }

    @Override
    public void onBackupStarted(BackupSession session) {
    }

    /**
     * Inner listener on the contacts scheduler that uses the outer controller's fields. It reports
     * contacts results and ends the contacts part of the session set by setBackupSession.
     */
    private class ContactsBackupCallback implements BackupProgressListener {
        private ParcelableBackupSession backupSession;
        private boolean initialBackup;

        @Override
        public void onItemError(BackupSession session, int error) {
            logger.debug("SyncUtils", " onBackUpFailed: %d", error);
            // Error 0 is not a failure: the update check is marked failed and a running status
            // becomes 3, without a notification.
            if (error != 0) {
                // Schedule sync failures are throttled. The first failure only records its time;
                // later ones notify once more than the configured hours have passed. Example: 24
                // hours, last failure 25 hours ago gives a notification and a new time; 10 hours
                // ago stays silent.
                if (isScheduleSyncStarted()) {
                    SharedPreferences chPrefs = context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = chPrefs.edit();
                    long lastFailureTime = chPrefs.getLong("last_schedule_sync_failure_time", 0L);
                    if (0L < lastFailureTime && System.currentTimeMillis() - lastFailureTime > featureConfig.getContactsNotificationHours() * ONE_HOUR_IN_MILLIS) {
                        notifier.onContactsSyncError(error);
                        editor.putLong("last_schedule_sync_failure_time", System.currentTimeMillis());
                        editor.apply();
                    }
                    if (0L == lastFailureTime) {
                        editor.putLong("last_schedule_sync_failure_time", System.currentTimeMillis());
                        editor.apply();
                    }
                } else {
                    notifier.onContactsSyncError(error);
                }
                // Reports the failure with its error code, records the failure, then signals
                // manual sync completion before ending the contacts part.
                analyticsReporter.reportStatus(backupTargets.getSyncResults(), fromAlarm, error);
                backupStateStore.recordContactsBackupFailed(appPreferences, attributesBuilder.toSummaryMap(backupTargets.getSyncResults()));
                logger.debug("SyncUtils", "markContactsBackupError.called");
                backupSession.emitManualSyncCompleted(BackupController.this, logger);
                backupSession.contactsBackupFinished2();
            } else {
                completeBackupCleanup();
                if (1 == appPreferences.getChPreferences().getInt("contacts_backup_status", 0)) {
                    markContactBackupStatus("contacts_backup_status", 3);
                }
            }
            contactsSyncScheduler.removeListener(this);
        }

        public void setBackupSession(ParcelableBackupSession session, boolean initial) {
            this.backupSession = session;
            this.initialBackup = initial;
        }

        @Override
        public void onItemProgress(BackupSession session, float progress) {
            logger.debug("SyncUtils", "OnBackupProgress: %f", progress);
        }

        @Override
        public void onBackupStarted(BackupSession session) {
            logger.debug("SyncUtils", "onBackUpStarted");
            analyticsReporter.reportStart(backupTargets.getSyncResults());
        }

        /**
         * Resets the failure time to 0 so the next schedule failure starts a fresh throttle
         * window, then marks success with status 2.
         */
        @Override
        public void onBackupFinished(BackupSession session) {
            logger.debug("SyncUtils", " OnBackupcompleted");
            SharedPreferences.Editor editor = context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE).edit();
            editor.putLong("last_schedule_sync_failure_time", 0L);
            editor.apply();
            keyValueStore.putLong("last_schedule_sync_sucess_time", System.currentTimeMillis());
            analyticsReporter.reportStatus(backupTargets.getSyncResults(), fromAlarm, 0);
            markContactBackupFinished("contacts_backup_status", 2, initialBackup);
            nabSyncServiceHandler = nabSyncServiceHandlerFactory.create(new EmptyNabCallback());
            // The nab sync service is unbound only while the app is in the background and the
            // handler reports no ongoing tasks.
            if (!isAppInForeground() && !nabSyncServiceHandler.checkForOnGoingTasks()) {
                nabSyncServiceHandler.unBindService();
            }
            analyticsTracker.track("Successful", 2, attributesBuilder.toSummaryMap(backupTargets.getSyncResults()));
            backupSession.contactsBackupFinished2();
            backupSession.emitManualSyncCompleted(BackupController.this, logger);
            contactsSyncScheduler.removeListener(this);
        }
    }

    /**
     * Immutable set of path prefixes from createBackupPathMatcher, used to test whether a file
     * path lies under the sync roots or the app's download or config folders.
     */
    public static class BackupPathMatcher {
        private final String primarySyncRoot;
        private final String primaryStorageRoot;
        private final String primaryStorageDwmPath;
        private final boolean extendedSyncEnabled;
        private final String extendedSyncRoot;
        private final String extendedStorageRoot;
        private final String extendedStorageDwmPath;
        private final String primaryStorageConfigPath;
        private final String extendedStorageConfigPath;

        BackupPathMatcher(String primarySyncRoot, String primaryStorageRoot, String primaryStorageDwmPath, boolean extendedSyncEnabled, String extendedSyncRoot, String extendedStorageRoot, String extendedStorageDwmPath, String primaryStorageConfigPath, String extendedStorageConfigPath) {
            this.primarySyncRoot = primarySyncRoot;
            this.primaryStorageRoot = primaryStorageRoot;
            this.primaryStorageDwmPath = primaryStorageDwmPath;
            this.extendedSyncEnabled = extendedSyncEnabled;
            this.extendedSyncRoot = extendedSyncRoot;
            this.extendedStorageRoot = extendedStorageRoot;
            this.extendedStorageDwmPath = extendedStorageDwmPath;
            this.primaryStorageConfigPath = primaryStorageConfigPath;
            this.extendedStorageConfigPath = extendedStorageConfigPath;
        }

        /**
         * Prefix test, so path must be non-null. Primary roots always count, and extended roots
         * only when extendedSyncEnabled. Example: root "/storage/x" matches "/storage/x/a.jpg". An
         * empty or null root disables its own checks.
         */
        public boolean matches(String path) {
            if (!TextUtils.isEmpty(primarySyncRoot) && path.startsWith(primarySyncRoot)
                    || !TextUtils.isEmpty(primaryStorageRoot) && (path.startsWith(primaryStorageDwmPath) || path.startsWith(primaryStorageConfigPath))) {
                return true;
            }
            return extendedSyncEnabled && (!TextUtils.isEmpty(extendedSyncRoot) && path.startsWith(extendedSyncRoot)
                    || !TextUtils.isEmpty(extendedStorageRoot) && (path.startsWith(extendedStorageDwmPath) || path.startsWith(extendedStorageConfigPath)));
        }
    }
}
