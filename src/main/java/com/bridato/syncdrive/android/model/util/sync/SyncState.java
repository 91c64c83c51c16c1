/*
 * Holds the shared state of one backup run: running, initial, manual, Wi-Fi and user-cancelled
 * flags, plus three report models handed out by getters. The flag accessors are synchronized on
 * the instance, except isInitialBackup. Two volatile handles are stored here by other code: the
 * initial-scan wait and the messaging backup session. Cancelling by the user cancels both handles
 * and clears them.
 */
package com.bridato.syncdrive.android.model.util.sync;

import backup.report.BackupModel;
import backup.report.BucketedBackupModel;
import backup.report.EmptyBackupModel;
import backup.report.PlaceholderBackupModel;
import backup.BackupSession;

import com.bridato.syncdrive.android.model.util.OnceRunner;
import com.minonia.android.util.Logger;

public class SyncState {

    protected volatile BackupSession messageOperation; //cancels messaging backup
    protected volatile OnceRunner cancellable; //cancels initial scan waiting

    protected Logger logger;

    /**
     * The three models are created once and never reassigned, so each getter returns the same
     * object on every call.
     */
    private BucketedBackupModel syncProgress = new BucketedBackupModel();
    private EmptyBackupModel syncCounters = new EmptyBackupModel();
    private PlaceholderBackupModel syncResults = new PlaceholderBackupModel();

    /**
     * SyncTask sets this true when it starts, and false after the message backup or on cancel.
     */
    private boolean running;
    private boolean initialBackup;

    private boolean cancelledByUser;

    // The running backup was started by the user (BackupController's flag 2), not by a schedule.
    private boolean manualUpload;
    // Cleared when the running backup loses Wi-Fi (BackupController's error 302).
    private boolean wifiAvailable = true;

    /**
     * The logger must be non-null, because isRunning, setRunning and setCancelledByUser call it
     * without a check.
     */
    public SyncState(Logger logger) {
        this.logger = logger;
    }

    public BackupModel getSyncResults() {
        return syncResults;
    }

    public BucketedBackupModel getSyncProgress() {
        return syncProgress;
    }

    public BackupModel getSyncCounters() {
        return syncCounters;
    }

    /**
     * Reads under the lock, pairing with setters, including setCancelledByUser.
     */
    public synchronized boolean isCancelledByUser() {
        return cancelledByUser;
    }

    public boolean isInitialBackup() {
        return initialBackup;
    }

    public synchronized boolean isRunning() {
        logger.debug("SyncState", "isRunning %b", running);
        return running;
    }

    public synchronized void setCancelledByUser(boolean isCancelledByUser) {
        logger.debug("SyncState", "setCancelledByUser %b", isCancelledByUser);
        this.cancelledByUser = isCancelledByUser;

        // Only a true value cancels anything; passing false clears the flag but leaves any stored
        // handles in place.
        if (isCancelledByUser) {
            // Each handle is cancelled and nulled under the lock, so a repeated cancel finds null
            // and skips it.
            if (cancellable != null) {
                cancellable.cancel();
                logger.debug("SyncState", "cancellable canceled");
                cancellable = null;
            }
            if (messageOperation != null) {
                messageOperation.cancel();
                logger.debug("SyncState", "messageOperation canceled");
                messageOperation = null;
            }
        }
    }

    public synchronized boolean isManualUpload() {
        return manualUpload;
    }

    public synchronized void setManualUpload(boolean manualUpload) {
        this.manualUpload = manualUpload;
    }

    public synchronized boolean isWifiAvailable() {
        return wifiAvailable;
    }

    public synchronized void setWifiAvailable(boolean wifiAvailable) {
        this.wifiAvailable = wifiAvailable;
    }

    public synchronized void setInitialBackup(boolean isInitialBackup) {
        this.initialBackup = isInitialBackup;
    }

    public synchronized void setRunning(boolean backupInProgress) {
        this.running = backupInProgress;
        logger.debug("SyncState", "setRunning is %b", backupInProgress);
    }
}
