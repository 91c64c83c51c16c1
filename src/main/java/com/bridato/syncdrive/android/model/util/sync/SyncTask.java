/*
 * Runnable that carries out one backup run. It marks the shared SyncState running, picks message
 * types from settings, prepares the upload queue and starts the wrapper service. It can wait for
 * the initial media scan, then runs the message backup. Depending on the result and the start
 * mode, it either continues with media synchronization or finishes. Every path that does not throw
 * ends by stopping the sync service and calling startUpload. The constructor only stores its
 * arguments; the ServiceHelper parameter is not kept.
 */
package com.bridato.syncdrive.android.model.util.sync;

import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.util.OnceRunner;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.messageminder.MessageType;

import tracking.BackupAnalyticsTracker;
import app.config4.ConfigManager;
import app.rcs.RcsSettings;
import app.sync4.SyncConfigurationPreferences;

import java.util.ArrayList;

class SyncTask implements Runnable {
    private final String tag = SyncTask.class.getSimpleName();

    private final SyncBackUpTask backUpTask;

    private final Logger logger;
    private final SyncState syncState;

    private final boolean manualStart;
    private final BackupController backupController;
    private final ConfigManager configManager;
    private final UploadQueue uploadQueue;
    private final boolean waitForInitialScan;
    private final boolean restoreLastFileInProgress;
    private final BackupAnalyticsTracker backupAnalytics;
    private final SyncConfigurationPreferences syncConfigurationPreferences;
    private final RcsSettings rcsSettings;
    private final boolean remindMeLater;
    private final boolean initialBackup;

    public SyncTask(
            SyncBackUpTask backUpTask,
            Logger logger,
            SyncState syncState,
            boolean manualStart,
            BackupController backupController,
            ConfigManager configManager,
            UploadQueue uploadQueue,
            boolean waitForInitialScan,
            boolean restoreLastFileInProgress,
            BackupAnalyticsTracker backupAnalytics,
            SyncConfigurationPreferences syncConfigurationPreferences,
            ServiceHelper serviceHelper,
            RcsSettings rcsSettings,
            boolean remindMeLater,
            boolean initialBackup
    ) {
        this.backUpTask = backUpTask;
        this.logger = logger;
        this.syncState = syncState;
        this.manualStart = manualStart;
        this.backupController = backupController;
        this.configManager = configManager;
        this.uploadQueue = uploadQueue;
        this.waitForInitialScan = waitForInitialScan;
        this.restoreLastFileInProgress = restoreLastFileInProgress;
        this.backupAnalytics = backupAnalytics;
        this.syncConfigurationPreferences = syncConfigurationPreferences;
        this.rcsSettings = rcsSettings;
        this.remindMeLater = remindMeLater;
        this.initialBackup = initialBackup;
    }

    @Override
    public void run() {
        logger.debug(tag, "> run()");

        syncState.setRunning(true);

        // Message types to be backed up
        final ArrayList<MessageType> msgTypes = new ArrayList<>();
        // A type is backed up only when both the user setting and the config flag allow it.
        // Messages add SMS and MMS, plus RCS when RCS messages are enabled.
        if (syncConfigurationPreferences.getSettingAsBoolean("calllogs.sync") && configManager.isCallsEnabled()) {
            msgTypes.add(MessageType.CALL);
        }
        if (syncConfigurationPreferences.getSettingAsBoolean("messages.sync") && configManager.isMessagesEnabled()) {
            msgTypes.add(MessageType.SMS);
            msgTypes.add(MessageType.MMS);
            if (rcsSettings.isRcsMessagesEnabled()) {
                msgTypes.add(MessageType.RCS);
            }
        }

        // Notifications follow manualStart alone; initialBackup is logged beside it but has no
        // effect on the value.
        backUpTask.notifyEnabled = this.manualStart;
        logger.debug(tag, "ServiceWorker.run(): mUseNotifications=%b (mManualStart=%b||mInitialBackup=%b), mRestoreLastFileInProgress=%b", backUpTask.notifyEnabled, this.manualStart, this.initialBackup, this.restoreLastFileInProgress);
        // Old backup state is cleared before the wake lock is taken and anything is queued.
        backupController.clearBackupState();
        backUpTask.acquireWakeLock();

        // With chunk optimization off, all stored upload progress is cleared; with it on, the
        // chunk size preferences are saved instead.
        if (!configManager.isChunkOptimizationEnabled()) {
            logger.debug(tag, "clearing progress db as feature flag turned off");
            uploadQueue.clearAllProgress();
        } else {
            uploadQueue.saveChunkSizePreferences();
        }

        ItemRepositoryQuery queryRequest = new ItemRepositoryQuery();
        queryRequest.setName(configManager.getRepositoryName());

        uploadQueue.startWrapperService(SyncService.class.getName(), backUpTask.notifyEnabled, queryRequest);

        if (waitForInitialScan) {
            // The OnceRunner is stored in SyncState before the wait starts, so setCancelledByUser
            // on another thread can cancel the blocked wait.
            OnceRunner cancellable = new OnceRunner();
            syncState.cancellable = cancellable;
            LocalMediaManager.waitForInitialScan(logger, cancellable);
        }
        logger.debug(tag, "after wait!");

        // Checked after the wait, so a cancel during the scan skips the whole backup.
        if (!syncState.isCancelledByUser()) {
            // Pending state is cleared and a count of 1 is tracked only for a fresh message run.
            // An empty type list, or a restore of the last file in progress, skips both.
            if (!msgTypes.isEmpty() && !this.restoreLastFileInProgress) {
                backupController.clearPendingState();
                backupAnalytics.trackCount(1);
            }
            // Runs even when msgTypes is empty. A true result is treated as failure and skips all
            // media backup.
            boolean isMessageBackupFailure = backUpTask.runBackUp(msgTypes);
            // running is cleared right after the message step, before any media synchronization
            // starts.
            syncState.setRunning(false);
            // proceed with the media sync operation only if the message backup
            // is successfully completed
            if (!isMessageBackupFailure) {
                if (syncConfigurationPreferences.isMediaBackupEnabled()) {
                    // check if the media operation should be started or not
                    if (!this.manualStart) {
                        //user enabled auto sync setting only, check if doing RML.
                        if (this.remindMeLater) {
                            backupController.finishBackupWithMetrics();
                            logger.debug(tag, "in silent mode for remind me later, do nothing");
                        } else {
                            backUpTask.makeSecondPartOfSynchronization();
                            logger.debug(tag, "not in silent mode, make a sync now");
                        }
                    } else {
                        backUpTask.makeSecondPartOfSynchronization();
                    }
                } else {
                    logger.debug(tag, "No media data types selected, skipping makeSecondPartOfSynchronization");
                    // With media backup off, the run finishes with metrics, as in the
                    // remind-me-later case.
                    backupController.finishBackupWithMetrics();
                }
            } else {
                // On message failure, and likewise on cancel below, only the backup progress is
                // updated; finishBackupWithMetrics is not called on either path.
                backupController.updateBackupProgress();
                logger.warn(tag, "message backup exception thrown, skip all media backup!");
            }
        } else {
            backupController.updateBackupProgress();
            syncState.setRunning(false);
            logger.warn(tag, "backup cancelled by user");
        }
        // Reached on the success, failure and cancel paths alike, so the service is stopped and
        // startUpload is called after each of them.
        backupController.stopSyncService();
        backUpTask.startUpload();
        logger.debug(tag, "< run()");
    }
}
