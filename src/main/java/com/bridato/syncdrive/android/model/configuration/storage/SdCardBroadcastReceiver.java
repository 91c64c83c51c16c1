/*
 * Reacts to SD-card storage broadcasts and keeps transfers and the UI in step with the card. An
 * eject or unmount goes through handleMediaEject, which may cancel transfers, post an in-progress
 * notification and broadcast SD_CARD_CHANGED with insert set to false. A mount only updates the
 * write-access flag. The two static flags are shared by all receiver instances: handleMediaEject
 * clears mediaHandlingAllowed and onMediaScannerFinished sets it again, so repeated ejects are
 * handled once per scan cycle. Dependencies come through injectIfAvailable and must be present
 * before any handler runs.
 */
package com.bridato.syncdrive.android.model.configuration.storage;

import android.content.Context;
import android.content.Intent;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.account3.NotificationCenter;
import app.di.placeholder.Placeholder;
import app.quanetra.ConfigUpdater;
import app.stream.StreamCollectionCloser;
import app.transfer.DownloadQueue;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import mediascanner.receiver.MediaScannerFinishedReceiver;

public class SdCardBroadcastReceiver extends InjectingBroadcastReceiver implements MediaScannerFinishedReceiver.MediaScannerListener {
    private static final String TAG = "SdCardBroadcastReceiver";
    /**
     * Static, so eject handling is serialized across every receiver instance, not just within one.
     */
    private static final Object receiverLock = new Object();

    /**
     * Cleared by the first handled eject and restored when the media scanner finishes; while it is
     * false, later ejects only clear writeAccessAvailable.
     */
    static boolean mediaHandlingAllowed = true;
    static boolean writeAccessAvailable = true;

    BackupController backupStatus;
    DataStorage dataStorage;
    StorageLocator handsetStorageHandler;
    PreferenceStore preferences;
    ConfigManager foregroundChecker;
    StreamCollectionCloser transferManager;
    DownloadQueue syncController;
    UploadQueue uploadQueue;
    NotificationCenter notificationHelper;
    Placeholder broadcaster;
    ConfigUpdater sdCardHelper;
    Logger logger;

    @Override
    public boolean isListening() {
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without injected dependencies every field used below is unset, so the broadcast is
        // dropped.
        if (!injectIfAvailable(context)) {
            return;
        }

        logger.debug(TAG, "> onReceive");
        logger.debug(TAG, intent.getAction());
        logger.debug(TAG, intent.getDataString());

        logger.debug(TAG, "onReceive kestrel dataStorage.isAppAlive?: %b", dataStorage.appAlive);

        synchronized (receiverLock) {
            if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())
                    || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
                handleMediaEject(context);
            }
        }

        // On mount, write access is restored only if it was lost and external storage now reports
        // "mounted"; that path also re-enables the SD card helper according to isSyncSuppressed.
        // Any state other than "mounted" marks access as lost. If access was never lost and
        // storage is mounted, nothing changes.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            if (!writeAccessAvailable
                    && "mounted".equals(
                handsetStorageHandler.getExternalStorageState(
                        HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))) {
                writeAccessAvailable = true;
                sdCardHelper.setEnabled(foregroundChecker.isSyncSuppressed());
            } else if (!"mounted".equals(
                    handsetStorageHandler.getExternalStorageState(
                            HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))) {
                writeAccessAvailable = false;
            }
        }
        logger.debug(TAG, "< onReceive");
    }

    private void handleMediaEject(Context context) {
        // An eject or unmount can arrive while the card still reads as connected; in that case
        // nothing is changed, not even the write-access flag.
        if (dataStorage.isSdcardConnected(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS)) {
            logger.debug(TAG, "kestrel SD card is in fact mounted - returning.");
            return;
        }

        writeAccessAvailable = false;
        if (!mediaHandlingAllowed) {
            logger.debug(TAG, "kestrel Entry not allowed, returning");
            return;
        }
        mediaHandlingAllowed = false;
        logger.debug(TAG, "media out");
        if (dataStorage.appAlive) {
            logger.debug(TAG, "onReceive app is alive - sending CANCEL_UPLOAD_ACTION intent");
        }

        boolean isDownloadInProgress = preferences
                .getBoolean("is_download_in_progress_key");
        boolean isUploadInProgress = preferences
                .getBoolean("is_upload_in_progress_key");
        boolean isBackupInProgress = backupStatus.isBackupInProgress();
        boolean isAppForeground = this.foregroundChecker.isSyncSuppressed();
        // Asked of the upload queue only when isSyncSuppressed is true; otherwise it is false.
        boolean isUploadFromExtStorage = isAppForeground && this.uploadQueue.isHeadOnExternalStorage();

        logger.debug(TAG, "Upload in progress = %b, Download in progress = %b, Backup in progress = %b,App alive = %b, App in foreground = %b, Upload from ext storage = %b, Ext storage locked = %b", isUploadInProgress, isDownloadInProgress, isBackupInProgress, dataStorage.appAlive, isAppForeground, isUploadFromExtStorage, dataStorage.isExternalStorageLocked());

        sdCardHelper.start(context, isUploadInProgress, isDownloadInProgress,
                isBackupInProgress, dataStorage.appAlive, isAppForeground, isUploadFromExtStorage, dataStorage.isExternalStorageLocked());

        // Three exclusive cases. An alive app with locked storage cancels transfers and stops the
        // helper if phone storage is not mounted. An app that is not alive is marked alive and
        // gets the notification. An alive app with unlocked storage gets the notification when no
        // upload or backup is running, or when one is running but secondary storage is missing or
        // phone storage is not mounted.
        if (dataStorage.appAlive && dataStorage.isExternalStorageLocked()) {
            logger.debug(TAG, "onReceive isExternalStorageLocked true");

            transferManager.closeAndRemove2();
            syncController.cancelAll3();

            String state = handsetStorageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
            if (!"mounted".equals(state)) {
                logger.debug(TAG, "onReceive Sd Card is locked and unavailable");
                sdCardHelper.stop(context);
            }
        } else if (dataStorage.appAlive == false) {
            logger.debug(TAG, "onReceive kestrel app is dead - notification action");
            dataStorage.appAlive = true;
            showInProgressNotification();
        } else if (dataStorage.appAlive && !dataStorage.isExternalStorageLocked()) {
            boolean stateProblem = true;
            if (isUploadInProgress || isBackupInProgress) {
                boolean available = handsetStorageHandler.hasSecondaryStorage(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
                String state = handsetStorageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
                stateProblem = !available || !"mounted".equals(state);
            }
            if (stateProblem) {
                showInProgressNotification();
            }
        }

        logger.debug(TAG, "onReceive after isExternalStorageLocked");
        Intent intent = new Intent("com.bridato.syncdrive.android.ui.SD_CARD_CHANGED");
        intent.putExtra("com.bridato.syncdrive.android.ui.SD_CARD_INSERT_EXTRA", false);
        context.sendBroadcast(intent);
    }

    @Override
    public void onMediaScannerFinished(Context context, Intent intent) {
        logger.debug(TAG, "MEDIA_SCANNER_FINISHED");
        // Write access is recomputed from the card's current read-write state.
        writeAccessAvailable = dataStorage.isSdcardConnected(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
        mediaHandlingAllowed = true;

        // External storage mounted while phone storage is not marks public files as living on the
        // SD card.
        if ("mounted".equals(handsetStorageHandler.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))
                && !"mounted".equals(
                        handsetStorageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))) {
            dataStorage.setPublicFilesOnExternalSdCard(true);
        }

        Intent sdCardChanged = new Intent("com.bridato.syncdrive.android.ui.SD_CARD_CHANGED");
        sdCardChanged.putExtra("com.bridato.syncdrive.android.ui.SD_CARD_INSERT_EXTRA", true);
        context.sendBroadcast(sdCardChanged);
    }

    /**
     * Chooses one notification: a backup, or an upload with no backup running, overrides a
     * download, and the file name comes from the matching preference key. With nothing in progress
     * the id stays 0 and nothing is posted.
     */
    void showInProgressNotification() {
        int notificationId = 0;
        boolean isBackupInProgress = backupStatus.isBackupInProgress();
        boolean isDownloadInProgress = preferences
                .getBoolean("is_download_in_progress_key");
        boolean isUploadInProgress = preferences
                .getBoolean("is_upload_in_progress_key");

        String filename = null;
        if (isDownloadInProgress) {
            notificationId = 6559538;
            filename = preferences.getString("download_in_progress_name_key");
        }
        if (isBackupInProgress) {
            notificationId = 6558041;
            filename = preferences.getString("upload_in_progress_name_key");
        }
        if (isUploadInProgress && !isBackupInProgress) {
            notificationId = 6558737;
            filename = preferences.getString("upload_in_progress_name_key");
        }

        if (notificationId > 0) {
            logger.debug(TAG, "filename: %s", filename);
            notificationHelper.postNotification(notificationId, filename);
        }
    }
}
