/*
 * Coordinates a restore scan that startScan launches in one of three modes. SCAN_ALL and
 * SCAN_INITIAL request message stats and a media scan, running the media scan only once the vault
 * sync is finished. SCAN_MEDIA only scans media, and only when preference gates and a 24-hour
 * back-off allow it. The stats callback, the media task callbacks and the sync listener all write
 * shared flags and call publishResults. publishResults acts only when the flags the mode needs are
 * set, either refreshing the RestoreActivity or posting a notification.
 */
package com.minonia.android.features.restore;


import app.callback5.AbstractTaskCallback;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import kotlin.jvm.functions.Function2;
import app.factory.sync.MessageSyncController;
import app.account3.NotificationCenter;
import app.config.PreferenceStore;
import navigation.RestoreNavigator;
import app.restore3.RestoreComponentFactory;
import app.restore3.RestoreViewFactory;
import app.api.model.MessageCounts;
import app.api.model.UsageStatsDto;
import app.clientsync.query.VaultSyncManager;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.gui.activities.RestoreActivity;
import com.minonia.android.util.Logger;

import description4.DescriptionBuffer;

import kotlin.Unit;
import javax.inject.Provider;

public class RestoreScannerManager implements VaultSyncManager.VaultSyncListener {

    /**
     * Set by onStatsResult when the message-stats half of the scan is finished.
     */
    boolean scanDone;
    private RestoreNavigator activityHost;
    private PreferenceStore preferences;
    private Logger logger;
    private final VaultSyncManager syncController;
    private ConfigManager settings;
    /**
     * Checked only in scanMedia before the task executes; an already running task is stopped
     * through cancel().
     */
    private boolean cancelled;
    private DescriptionBuffer scanResult;
    private NotificationCenter notificationHelper;
    private AllMediaScanTask mediaScanTask;
    /**
     * Set when the media half finishes, by task success, task error or sync failure.
     */
    private boolean scanComplete;
    private MODE_SCAN scanMode;
    protected RestoreTimeRangePlanner restoreResult;
    private final PreferenceManager2 networkState;
    private MessageCounts mediaStats;
    private UsageStatsDto messageStats;
    private final RestoreViewFactory resultFactory;
    private MessageSyncController mediaSync;
    private Provider<FeatureManager> repositoryProvider;
    private RestoreComponentFactory taskRunner;

    /**
     * Passed to mediaSync.startSync in startScan for SCAN_ALL and SCAN_INITIAL.
     */
    Function2<UsageStatsDto, Throwable, Unit> statsCallback =
            (statsDto, throwable) -> onStatsResult(this, statsDto, throwable);

    // Handles the message stats result: an error or valid stats both mark the stats part as done
    public static Unit onStatsResult(RestoreScannerManager manager, UsageStatsDto statsDto, Throwable throwable) {
        // No error and a null statsDto does neither, so scanDone stays false
        // and the complete screen never shows for SCAN_ALL or SCAN_INITIAL.
        if (throwable != null) {
            manager.logger.d("RestoreScannerManager", "error in executing message stats completion block is %s",
                    throwable.getMessage());
            manager.scanDone = true;
            manager.publishResults();
        } else if (statsDto != null) {
            int sumCount = 0;
            manager.messageStats = statsDto;
            manager.mediaStats = new MessageCounts();
            int callsCount = 0, smsCount = 0, mmsCount = 0, rcsCount = 0;

            if (statsDto.getCalls() != null && statsDto.getCalls().size() > 0) {
                callsCount = (int) statsDto.getCalls().get(0).getCount();
                manager.mediaStats.setCall(callsCount);
            }
            if (statsDto.getSms() != null && statsDto.getSms().size() > 0) {
                smsCount = (int) statsDto.getSms().get(0).getCount();
                manager.mediaStats.setSms(smsCount);
            }
            if (statsDto.getMms() != null && statsDto.getMms().size() > 0) {
                mmsCount = (int) statsDto.getMms().get(0).getCount();
                manager.mediaStats.setMms(mmsCount);
            }
            if (statsDto.getRcs() != null && statsDto.getRcs().size() > 0) {
                rcsCount = (int) statsDto.getRcs().get(0).getCount();
                manager.mediaStats.setRcs(rcsCount);
            }
            // RCS is always added here, with no RCS setting check; for example calls 2, sms 10,
            // mms 3 and rcs 0 give a total of 15.
            sumCount = callsCount + smsCount + mmsCount + rcsCount;
            manager.mediaStats.setTotal(sumCount);
            manager.scanDone = true;
            manager.publishResults();
        }
        return Unit.INSTANCE;
    }

    public RestoreScannerManager(RestoreComponentFactory taskRunner, PreferenceStore preferences, NotificationCenter notificationHelper,
                          ConfigManager settings, Logger logger,
                          VaultSyncManager syncController, PreferenceManager2 networkState
            , RestoreViewFactory resultFactory, MessageSyncController mediaSync, Provider<FeatureManager> repositoryProvider) {
        this.taskRunner = taskRunner;
        this.preferences = preferences;
        this.settings = settings;
        this.logger = logger;
        this.syncController = syncController;
        this.notificationHelper = notificationHelper;
        this.networkState = networkState;
        this.resultFactory = resultFactory;
        this.mediaSync = mediaSync;
        this.repositoryProvider = repositoryProvider;
    }

    public enum MODE_SCAN {
        SCAN_INITIAL, SCAN_ALL, SCAN_MEDIA
    }

    private void publishResults() {

        // For SCAN_ALL and SCAN_INITIAL both halves must be done. If media finishes first, nothing
        // happens until the stats callback calls this again. SCAN_MEDIA needs only scanComplete.
        boolean showCompleteScreen = (MODE_SCAN.SCAN_ALL == scanMode || MODE_SCAN.SCAN_INITIAL == scanMode) ? scanDone && scanComplete : scanComplete;
        if (showCompleteScreen) {
            if (MODE_SCAN.SCAN_ALL == scanMode || MODE_SCAN.SCAN_INITIAL == scanMode) {
                restoreResult = resultFactory.create(mediaStats, messageStats, null, scanResult);
                // activityHost must be a RestoreActivity in these modes, or the cast throws.
                RestoreActivity activity = (RestoreActivity) activityHost;
                // A final copy is captured so the posted refresh uses this result even if
                // restoreResult is reassigned later.
                final RestoreTimeRangePlanner result = restoreResult;
                activity.runOnUiThread(() -> RestoreActivity.setRestoreStateAndRefresh(activity, result));
            } else if (scanResult != null && scanResult.getPageNumber() > 0) {
                // Remember when the restore notification was shown
                long restoreTime = System.currentTimeMillis();
                preferences.putLong("preferencesBackOff",
                        restoreTime);
                // SCAN_MEDIA posts only when the scan returned at least one page. The time stored
                // above drives the 24-hour back-off in startScan.
                notificationHelper.postNotification(6559520);
            }
        }
    }

    private void scanMedia() {
            // A new task is created on each call, and its callbacks write the shared fields before
            // publishing.
            mediaScanTask = taskRunner.create(new AbstractTaskCallback<DescriptionBuffer>() {
                @Override
                public boolean handleError(Exception exception) {
                        logger.d("RestoreScannerManager", "mAllMediaScanTask error");
                    scanResult = new DescriptionBuffer();
                    // An error still counts as complete with an empty result.
                    scanComplete = true;
                    publishResults();
                    return false;
                }

                @Override
                public void onSuccess(DescriptionBuffer buffer) {
                    scanResult = buffer;
                    scanComplete = true;
                    logger.d("RestoreScannerManager", "Mode: %s. Results Scan Media: %d photos, %d videos, %d music, %d documents", scanMode.name(),
                            buffer.getItems().size(), buffer.getHeaders().size(),
                            buffer.getPending().size(), buffer.getCompleted().size());
                    publishResults();
                }
            });
        // After cancel(), the task is still created but never executed, so neither callback fires.
        if (!cancelled) {
            logger.d("RestoreScannerManager", "scanMedia execute");
            mediaScanTask.execute();
        }
    }

    public void cancel() {
        logger.d("RestoreScannerManager", "scanner manager cancel");
        cancelled = true;
        if (mediaScanTask != null) {
            mediaScanTask.cancel(true);
        }
        // Also stops the message sync service that feeds statsCallback.
        mediaSync.stopService();
    }

    public RestoreTimeRangePlanner getRestoreResult() {
        return restoreResult;
    }

    public void startScan(RestoreNavigator activityHost, MODE_SCAN scanMode) {
        // When restore content is disabled, no state is reset and nothing starts.
        if (settings.isRestoreContentEnabled()) {
            // Clearing the flags keeps a new scan from publishing with results left from a
            // previous one.
            cancelled = false;
            scanComplete = false;
            scanDone = false;
            this.activityHost = activityHost;
            this.scanMode = scanMode;
            if (MODE_SCAN.SCAN_ALL == scanMode || MODE_SCAN.SCAN_INITIAL == scanMode) {
                mediaSync.startSync(statsCallback, true);
                // With the vault synced and idle, the media scan starts at once. Otherwise the
                // manager listens for the sync and scans from onSyncSucceed.
                if (syncController.isInitialSyncDone() && !syncController.isSyncInProgress()) {
                    logger.d("RestoreScannerManager", "don't request sync");
                    scanMedia();
                } else {
                    logger.d("RestoreScannerManager", "do request sync");
                    syncController.addSyncListener(this);
                    // When a sync is already running, the manager only waits for it instead of
                    // starting another.
                    if (!syncController.isSyncInProgress()) {
                        if (MODE_SCAN.SCAN_INITIAL == this.scanMode) {
                            syncController.startInitialSync();
                        } else {
                            syncController.markLocalDbDirty();
                            syncController.requestSync2(null);
                        }
                    }
                }
            } else {
                // This flag is set by RestoreContentCheckTask.onPreExecute.
                boolean didAttemptGet = preferences.getBoolean2("restore_notif_chk_attempted");
                boolean isTapForRestoreEnabled = settings.isRestoreEnabled();
                // Only scan again once 24 hours have passed since the last restore notification
                long lastRestoreTime = preferences.getLong2("preferencesBackOff", 0);
                long currentTimeMillis = System.currentTimeMillis();
                // A default of 0 passes on the first run. For example, a last time of 1,000,000
                // allows a scan only once now exceeds 87,400,000.
                boolean isHoursElapsed = lastRestoreTime + 86400000L < currentTimeMillis;
                if (didAttemptGet && isTapForRestoreEnabled && isHoursElapsed) {
                    // This reads the flag that didAttemptGet just required to be true, so
                    // doShowNotif is always true here and scanMedia is reached.
                    boolean doShowNotif = preferences
                            .getBoolean2("restore_notif_chk_attempted");
                    if (doShowNotif) {
                        scanMedia();
                    }
                }
            }
        }else{
            logger.d("RestoreScannerManager","init Restore is disabled so not starting scanning");
        }
    }

    @Override
    public void onSyncStarted() {

    }

    @Override
    public void onSyncFailed() {
        logger.d("RestoreScannerManager", "onSyncFailed");
        // The media half is marked done without scanning, and publishResults is not called here.
        // The screen can still appear when the stats callback publishes, using whatever scanResult
        // holds.
        scanComplete = true;
        syncController.removeSyncListener(this);
    }

    @Override
    public void onSyncSucceed(boolean toRefreshUi, String msisdn) {
        logger.d("RestoreScannerManager", "onSyncSucceed(toRefreshUi)");
        if (!networkState.isInitialSyncFinished()) {
            // The listener stays registered, so a later success after the initial sync finishes
            // still triggers the scan.
            return;
        }
        scanMedia();
        syncController.removeSyncListener(this);
    }
}
