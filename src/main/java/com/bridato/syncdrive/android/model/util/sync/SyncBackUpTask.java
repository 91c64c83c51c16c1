/*
 * Backs up messages, call logs and media in one pass on a worker thread, and reports the outcome
 * to a listener as status codes. startBackUp reads option bits from the intent's backup session,
 * decides whether the run is silent and starts a thread on the worker from createWorker. runBackUp
 * may start the message backup through a messages service, which calls this object back as a
 * listener, and then scans media. The media work is split across calls that share fields:
 * makeSyncNow fills syncList, makeSecondPartOfSynchronization filters it into backUpBundle, and
 * startUpload hands that bundle to an upload action. initializeBackUp creates a partial wake lock;
 * notifyStatus releases it on any final status, and so does startUpload.
 */
package com.bridato.syncdrive.android.model.util.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.actions.UploadFileAction;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.messageminder.MessageType;
import com.minonia.mobilecomponents.android.messageminder.MessagesService;
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory;
import com.minonia.mobilecomponents.android.messageminder.exception.AuthNotReadyException;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import com.minonia.mobilecomponents.android.messageminder.exception.NetworkNotAllowedException;
import com.minonia.mobilecomponents.android.messageminder.exception.NotEnoughSpaceException;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import app.asset.ContentItem;
import app.auth6.AuthSession;
import app.account3.SyncNotificationListener;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.description.list.FileController;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import app.rcs.RcsSettings;
import app.sync4.SyncConfigurationPreferences;
import app.sync4.AttributeModelReporter;
import app.transfer3.TransferTracker;
import app.upload.di.UploadActionFactory;
import app.config5.SelectionController;
import tracking.BackupAnalyticsTracker;
import media.description.Analytics2;
import javax.inject.Provider;
import settings.AppSettings;
import backup.BackupProgressListener;
import backup.BackupSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadFactory;

/**
 * Implements BackupProgressListener so the messages service can report start, progress, item
 * errors and completion to it. startBackUp rewrites the run flags below on each start.
 */
public class SyncBackUpTask implements BackupProgressListener {
    private final UploadQueue uploadQueue;

    private final PreferenceStore preferences;

    private final ConfigManager configuration;

    private final AuthSession mediaHelper;

    private final BackupController backUpStateHandler;

    private final LocalItemResolver itemFilter;

    private final StorageLocator storage;

    /**
     * When false, most listener notifications are suppressed and startUpload builds its action
     * without the mobile flag. It also decides whether the upload queue reuses a saved chunk size.
     */
    public boolean notifyEnabled;

    private final FileController sizeChecker;

    private final Analytics2 fileResolver;

    /**
     * Set from bit 2 of the session flags. When true it overrides wifiOnly both for messages,
     * where Wi-Fi-only is turned off, and for media, where the network is set to "Any".
     */
    protected boolean mobileAllowed;

    private final SyncNotificationListener backUpListener;

    private final SyncConfigurationPreferences mediaSelection;

    /**
     * Set from bit 0x10. When true, runBackUp skips the message backup entirely, and the value is
     * written into the upload bundle as "restore_last_fp".
     */
    protected boolean restoreLastFingerprint;

    /**
     * Created in initializeBackUp, which must run before acquireWakeLock or any release so that
     * they act on this run's lock.
     */
    private PowerManager.WakeLock wakeLock;

    private final Logger logger;

    private final SyncState syncState;

    private final UploadActionFactory actionFactory;

    /**
     * Makes finishBackUp send completion attributes only once per message backup. syncMessages2
     * clears it just before starting the service.
     */
    public boolean finished;

    private final ThreadFactory threadFactory;

    /**
     * Worker started by startBackUp. While this thread is alive, a new start request ends its
     * session at once instead of starting a second worker.
     */
    Thread backUpThread;

    private final PowerManager powerManager;

    /**
     * Candidate media items. makeSyncNow produces them and makeSecondPartOfSynchronization prunes
     * them in place. Null or empty means nothing to upload, and startUpload resets the list to
     * null.
     */
    private List<DescriptionItem> syncList;

    /**
     * Set when a run stops on a reported failure. It suppresses the later no-data status and the
     * space-low notification, so the earlier error is not overwritten; initializeBackUp clears it.
     */
    private boolean errorOccurred;

    private final RcsSettings capabilities;

    private final MessagesServiceFactory messagesServiceFactory;

    /**
     * Created in syncMessages2 only when call logs or messages are enabled, so it may be null; the
     * null checks before removeListener cover that case.
     */
    private MessagesService messagesService;

    private final MessageLooperThread handler;

    private final BackupAnalyticsTracker statsTracker;

    private final ServiceHelper serviceHelper;

    private boolean forceUpload;

    private final SelectionController networkChecker;

    /**
     * Session read from the start intent. Most paths that end media work call mediaBackupFinished2
     * on it, and startUpload passes it to a cancel listener before clearing it.
     */
    protected ParcelableBackupSession backUpSession;

    private final AttributeModelReporter syncStatusReporter;

    private final AppSettings messageSettings;

    /**
     * Read from the "is.wifi.on" setting in initializeBackUp. In the network choices made in this
     * class it only takes effect while mobileAllowed is false.
     */
    boolean wifiOnly;

    /**
     * manualStart comes from flag bit 1 and retryOnFailure from bit 0x80. Either one makes
     * isUserInitiated true.
     */
    boolean manualStart;

    boolean retryOnFailure;

    /**
     * True only for an automatic run started within the remind-me-later interval. Such a run gets
     * no worker, and if it reaches startUpload it uploads nothing.
     */
    boolean silentMode;

    /**
     * Upload arguments that makeSecondPartOfSynchronization builds and startUpload consumes once.
     * Null means no upload is pending.
     */
    protected Bundle backUpBundle;

    private final BackUpSkipAnalyticsProvider skipAnalytics;

    private final Provider<PermissionManager> permissionProvider;

    private final FileSizeComparator itemComparator;

    private final Context context;

    private final BackupProgressListener backUpCallback;

    private final AssetScannerSdkManager assetScanner;

    private final EvdaRelRequest configRequest;

    /**
     * Only stores collaborators; nothing runs until startBackUp is called with an intent.
     */
    public SyncBackUpTask(UploadQueue uploadQueue, PreferenceStore preferences, ConfigManager configuration,
            AuthSession mediaHelper, BackupController backUpStateHandler, LocalItemResolver itemFilter,
            StorageLocator storage, Analytics2 fileResolver, FileController sizeChecker,
            ThreadFactory threadFactory, SyncNotificationListener backUpListener,
            SyncConfigurationPreferences mediaSelection, Logger logger, SyncState syncState,
            PowerManager powerManager, MessageLooperThread messageLooperThread, BackupAnalyticsTracker statsTracker,
            RcsSettings capabilities, UploadActionFactory actionFactory,
            AttributeModelReporter syncStatusReporter, AssetScannerSdkManager assetScanner,
            MessagesServiceFactory messagesServiceFactory, AppSettings messageSettings,
            BackUpSkipAnalyticsProvider skipAnalytics, Provider<PermissionManager> permissionProvider,
            SelectionController networkChecker, EvdaRelRequest configRequest,
            BackupProgressListener backUpCallback, Context context, ServiceHelper serviceHelper,
            FileSizeComparator itemComparator) {
        this.uploadQueue = uploadQueue;
        this.preferences = preferences;
        this.configuration = configuration;
        this.mediaHelper = mediaHelper;
        this.backUpStateHandler = backUpStateHandler;
        this.itemFilter = itemFilter;
        this.storage = storage;
        this.fileResolver = fileResolver;
        this.sizeChecker = sizeChecker;
        this.threadFactory = threadFactory;
        this.backUpListener = backUpListener;
        this.mediaSelection = mediaSelection;
        this.logger = logger;
        this.syncState = syncState;
        this.powerManager = powerManager;
        this.handler = messageLooperThread;
        this.statsTracker = statsTracker;
        this.capabilities = capabilities;
        this.actionFactory = actionFactory;
        this.syncStatusReporter = syncStatusReporter;
        this.assetScanner = assetScanner;
        this.messagesServiceFactory = messagesServiceFactory;
        this.messageSettings = messageSettings;
        this.skipAnalytics = skipAnalytics;
        this.permissionProvider = permissionProvider;
        this.networkChecker = networkChecker;
        this.configRequest = configRequest;
        this.backUpCallback = backUpCallback;
        this.context = context;
        this.serviceHelper = serviceHelper;
        this.itemComparator = itemComparator;
    }

    /**
     * Starts the message and call-log backup when at least one of the two is fully enabled,
     * meaning its runtime permission, user setting and configuration switch are all true. A
     * failure ends the message backup as unsuccessful. Selected MessageException causes are
     * rethrown for runBackUp to handle; everything else is logged and swallowed.
     */
    private void syncMessages2(List<MessageType> backupTypes) throws MessageException, ModelException {
        logger.v("a", "> syncMessages()");
        try {
            boolean callLogsEnabled = permissionProvider.get().hasPermissions(context, PermissionGroups.callLogPermissions)
                    && mediaSelection.getSettingAsBoolean("calllogs.sync")
                    && configuration.isCallsEnabled();
            boolean messagesEnabled = permissionProvider.get().hasPermissions(context, PermissionGroups.smsPermissions)
                    && mediaSelection.getSettingAsBoolean("messages.sync")
                    && configuration.isMessagesEnabled();
            // With neither type enabled, no service is created and the method returns before its
            // closing log line.
            if (callLogsEnabled || messagesEnabled) {
                messagesService = messagesServiceFactory.createMessagesService(null, null);
                // Messages and media follow the same network rule: mobile permission from the
                // session wins over the user's Wi-Fi-only setting.
                if (mobileAllowed) {
                    messageSettings.setWifiOnly(false);
                } else {
                    messageSettings.setWifiOnly(wifiOnly);
                }
                // Type mask: 9 = call logs and messages, 1 = call logs only, 8 = messages only
                for (TransferTracker transferTracker : messagesService.getItems()) {
                    if (callLogsEnabled && messagesEnabled) {
                        transferTracker.setTypeMask(9L);
                    } else if (callLogsEnabled) {
                        transferTracker.setTypeMask(1L);
                    } else if (messagesEnabled) {
                        transferTracker.setTypeMask(8L);
                    } else {
                        transferTracker.setTypeMask(-1L);
                    }
                    // Trackers in PENDING keep their state, and every other tracker is reset to
                    // UNKNOWN before status resolution and the backup start.
                    if (!transferTracker.getState().equals("PENDING")) {
                        transferTracker.setState("UNKNOWN");
                    }
                }
                // Cleared here so that the finishBackUp triggered by this run's completion or
                // error callback is not skipped because an earlier run already set the flag.
                finished = false;
                syncStatusReporter.reportStart(syncState.getSyncCounters());
                syncState.messageOperation = messagesService;
                // Three listeners are registered, but the later removeListener calls detach only
                // this object; the skip analytics provider and the external callback stay
                // attached.
                messagesService.addListener(this);
                messagesService.addListener(skipAnalytics);
                messagesService.addListener(backUpCallback);
                messagesService.resolveStatus();
                messagesService.startBackup();
            } else {
                logger.d("a", "Either No permission given or dataclasses not selected for messages and call logs");
                return;
            }
        } catch (Exception e) {
            // Any failure, including one thrown while starting the service, ends the message
            // backup through finishBackUp(false), which does not record pending attributes.
            logger.e("a", e.getMessage(), e, new Object[0]);
            finishBackUp(false);
            if (notifyEnabled) {
                backUpListener.onCallNotification(backupTypes);
            }
            // Only the cause of the caught exception is examined, together with one more cause
            // level, against the three exception types below.
            if (e.getCause() instanceof MessageException) {
                MessageException me = (MessageException) e.getCause();
                if (backUpListener != null) {
                    if ((me instanceof NotEnoughSpaceException)
                            || (me.getCause() instanceof NotEnoughSpaceException)) {
                        // The out-of-space popup is shown unless this is a silent automatic run.
                        // The exception is rethrown in both cases.
                        if (!silentMode || isUserInitiated()) {
                            backUpListener.onNotEnoughSpace();
                        } else {
                            logger.d("a", "in silent mode, no pop up!");
                        }
                        throw me;
                    } else if ((me instanceof NetworkNotAllowedException)
                            || (me.getCause() instanceof NetworkNotAllowedException)) {
                        if (!mediaSelection.getSettingAsBoolean("is.wifi.on")) {
                            wifiOnly = false; // turn off WiFi check for MessagesSync, if user change
                            // settings from wifi only to Any of cellular-wifi
                        }
                        // Wi-Fi is required but not connected, and mobile data is not allowed.
                        // Automatic runs only log; user-initiated runs also send attributes and a
                        // status chosen by retryOnFailure. The exception is rethrown either way.
                        if (wifiOnly && !networkChecker.containsId("WiFi") && !mobileAllowed) {
                            errorOccurred = true;
                            logger.w("a", "Error! Can't make backup without WiFi connected. Turn on WiFi or change settings to WiFi and Mobile Network");
                            if (!isUserInitiated()) {
                                logger.w("a", "MMS & SMS backup no waiting for wifi!");
                            } else {
                                backUpStateHandler.sendBackupAttributes(syncState.getSyncCounters());
                                if (retryOnFailure) {
                                    notifyStatus(6558042);
                                } else {
                                    notifyStatus(6558033);
                                }
                            }
                            throw me;
                        }

                        // With neither Wi-Fi nor cellular present, status 6558034 is sent however
                        // the run started. If neither network check applies, the
                        // NetworkNotAllowedException is swallowed and the method ends normally.
                        if (!networkChecker.containsId("WiFi") &&
                                !networkChecker.containsId("Cellular")){
                            errorOccurred = true;
                            logger.w("a", "Error! Can't make backup without WiFi or Mobile Network connected. Turn on WiFi or Mobile Network");
                            backUpStateHandler.sendBackupAttributes(syncState.getSyncCounters());
                            notifyStatus(6558034);
                            throw me;
                        }

                    } else if ((me instanceof AuthNotReadyException)
                            || (me.getCause() instanceof AuthNotReadyException)) {
                        logger.d("a", "handleMessageException: AuthNotReadyException, aborting backup");
                        throw me;
                    } else {
                        logger.w("a", "just log unhandled MessageException: %s", me, new Object[0]);
                    }
                }
            } else {
                logger.e("a", e.getMessage(), e, new Object[0]);
            }
        }
        logger.v("a", "< syncMessages()");
    }

    @Override
    public void onItemError(BackupSession task, int errorCode) {
        logger.d("a", "onBackUpFailed");
        // The media session, if any, is marked finished before the error code is handled.
        if (backUpSession != null) {
            backUpSession.mediaBackupFinished2();
        }
        if (306 == errorCode) {
            errorOccurred = true;
            preferences.putInt("mm_backup_status", 3);
            notifyStatus(6558035);
        } else if (302 == errorCode) {
            errorOccurred = true;

            preferences.putInt("mm_backup_status", 3);
            if (backUpStateHandler.hasEnabledDataclass()) {
                if (retryOnFailure) {
                    notifyStatus(6558042);
                } else {
                    notifyStatus(6558033);
                }
            }
        } else {
            finishBackUp(false);
            if (notifyEnabled && !errorOccurred) {
                backUpListener.onMessageSpaceLow(getMessageTypes((MessagesService) task));
            }
        }
        // Only this object is detached; the other listeners added in syncMessages2 stay on the
        // service.
        if (messagesService != null) {
            messagesService.removeListener(this);
        }
    }

    /**
     * Delegates to the controller with the lock made in initializeBackUp, so it must follow that
     * call.
     */
    public void acquireWakeLock() {
        backUpStateHandler.acquireWakeLock(wakeLock, "a");
    }

    /**
     * Last step of the media path. If a bundle is pending and the run is not silent, or is
     * user-initiated, it builds an upload action and stores the fingerprint flag in the bundle. It
     * then runs the upload with a cancel listener tied to the session. Otherwise it only marks the
     * session finished. In every case syncList and the session are cleared and the wake lock is
     * released.
     */
    public void startUpload() {
        syncList = null;
        if (backUpBundle != null) {
            if (!silentMode || (silentMode && isUserInitiated())) {
                UploadFileAction uploadAction;
                if(notifyEnabled){
                    uploadAction = actionFactory.createAction(context, wifiOnly, mobileAllowed);
                } else{
                    uploadAction = actionFactory.createUploadAction(context, wifiOnly);
                }
                // Chunk-size reuse is set on the queue before the action runs and follows
                // notifyEnabled.
                uploadQueue.setUseSavedChunkSize(notifyEnabled);

                backUpBundle.putBoolean("restore_last_fp", restoreLastFingerprint);
                uploadAction.perform2(backUpBundle, new BackupCancelListener(backUpSession));
                // Clearing the bundle makes a repeated call upload nothing.
                backUpBundle = null;
            } else {
                    logger.d("a", "in silent mode & is auto backup, do nothing");
                    if (backUpSession != null) {
                        backUpSession.mediaBackupFinished2();
                    }
                }
        } else {
            if (backUpSession != null) {
                backUpSession.mediaBackupFinished2();
            }
        }
        backUpSession = null;
        backUpStateHandler.releaseWakeLock(wakeLock, "a");
    }

    /**
     * Builds the Runnable for the worker thread. isUserInitiated() and the flags are passed as
     * booleans by value, so startBackUp must set them before this call.
     */
    protected SyncTask createWorker() {
        return new SyncTask(
                this,
                logger,
                syncState,
                isUserInitiated(),
                backUpStateHandler,
                configuration,
                uploadQueue,
                manualStart,
                restoreLastFingerprint, statsTracker,
                mediaSelection, serviceHelper, capabilities,
                silentMode, forceUpload);
    }

    @Override
    public void onItemProgress(BackupSession task, float progress) {
        logger.d("a", "onBackUpProgress");
    }

    /**
     * Scans trackers for the given data class, and 0 means no match. If several trackers match,
     * the last one's count wins. Example: trackers of class 1 with count 4 and class 8 with count
     * 0 give 4 for type 1 and 0 for type 8.
     */
    int getCountForType(BackupSession task, long type) {
        int count = 0;
        for (TransferTracker transferTracker : task.getItems()) {
            if (transferTracker.getDataClass() == type) {
                count = transferTracker.getItemCount();
            }
        }
        return count;
    }

    /**
     * Maps each tracker's type mask back to message types, using the same values syncMessages2
     * assigns. Example: one tracker with mask 9 on an RCS-capable device yields CALL, SMS, MMS and
     * RCS, while mask -1 adds nothing. Several trackers can add duplicates.
     */
    List<MessageType> getMessageTypes(MessagesService task) {
        List<MessageType> messageTypes = new ArrayList<>();
        for (TransferTracker transferTracker : task.getItems()) {
            Long type = transferTracker.getTypeMask();
            if (type == 9L) {
                messageTypes.add(MessageType.CALL);
                messageTypes.add(MessageType.SMS);
                messageTypes.add(MessageType.MMS);
                if (capabilities.isRcsEnabled()) {
                    messageTypes.add(MessageType.RCS);
                }
            } else if (type == 8L) {
                messageTypes.add(MessageType.SMS);
                messageTypes.add(MessageType.MMS);
                if (capabilities.isRcsEnabled()) {
                    messageTypes.add(MessageType.RCS);
                }
            } else if (type == 1L) {
                messageTypes.add(MessageType.CALL);
            }
        }
        return messageTypes;
    }

    /**
     * Per-run reset called by startBackUp. It creates a new partial wake lock that is not yet
     * held, re-reads the Wi-Fi preference, and clears the error flag and the user-cancel flag.
     */
    public void initializeBackUp() {
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SYNCSD");
        logger.d("a", "wakeLock created");

        logger.d("a", "initializeBackUp");
        wifiOnly = mediaSelection.getSettingAsBoolean("is.wifi.on");
        errorOccurred = false;

        syncState.setCancelledByUser(false);
    }

    @Override
    public void onBackupStarted(BackupSession task) {
        if (notifyEnabled) {
            logger.d("a", "onBackUpStarted");
            backUpListener.onMessagesReceived(getMessageTypes((MessagesService) task));
        }
    }

    /**
     * True when the run was started by hand or as a retry. This decides popups and silent mode,
     * and whether notifyStatus keeps the specific status code.
     */
    boolean isUserInitiated() {
        return manualStart || retryOnFailure;
    }

    /**
     * Turns the syncList from makeSyncNow into the upload bundle for startUpload, and does nothing
     * while syncState reports running. Items already pending in an active upload queue are dropped
     * by file name. So are items without a resolvable path or id. Each remaining item passes the
     * local size check, then the list is sorted and packed.
     */
    protected void makeSecondPartOfSynchronization() {
        if (syncState.isRunning()) {
            return;
        }
        logger.d("a", "makeSecondPartOfSynchronization - proceeding");

        // With no candidates the run ends here. Metrics are finished unless the user cancelled,
        // upload progress is cleared, and a status is sent only if no earlier error was reported.
        if (syncList != null && !syncList.isEmpty()) {
            logger.v("a", "makeSecondPartOfSynchronization - starting backup");

            logger.v("a", ">> makeSynchronisation");
            if (syncList != null && !syncList.isEmpty()) {
                DescriptionContainer<DescriptionItem> container = new DescriptionContainer<>();
                // On a name match the item is removed, i-- revisits the same index and the inner
                // scan stops. Example: syncList [a, b, c] with "b" pending becomes [a, c].
                if (uploadQueue.isUploading()) {
                    List<ContentItem> queueList = uploadQueue.getPendingItems();
                    for (int i = 0; i < syncList.size(); i++) {
                        for (int j = 0; j < queueList.size(); j++) {
                            String pendingFileName;
                            ContentItem pendingItem = queueList.get(j);
                            // Pending entries that are not DescriptionItem have no file name to
                            // compare and are skipped.
                            if (pendingItem instanceof DescriptionItem) {
                                pendingFileName = ((DescriptionItem) pendingItem).getFileName();
                            } else {
                                continue;
                            }
                            if (pendingFileName != null && syncList.get(i) != null  && pendingFileName.equals(syncList.get(i).getFileName())) {
                                // Remove all items in queue from synlist
                                logger.v("a", "remove syncList item: %s, queueList.size: %d", syncList.get(i).getFileName(), queueList.size());
                                syncList.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                }
                // If every item was already queued, the method returns without building a bundle
                // or sending a status.
                if (syncList.isEmpty()) {
                    logger.v("a", "empty syncList: upload will not start");
                    return;
                }
                boolean castError = false;
                for (int i = 0; i < syncList.size(); i++) {
                    DescriptionItem item = syncList.get(i);
                    String localPath = item.getLocalFilePath();
                    // A missing stored path is resolved from the item's id path and file type, and
                    // the result is kept as the item's transcoded path.
                    if (localPath == null || localPath.isEmpty()) {
                        localPath = fileResolver.resolvePath(context, item.getIdPathFile(), item.getFileType());
                    }

                    // Items with no path or no id are removed. The i-- keeps the loop from
                    // skipping the element that shifts into slot i.
                    if (localPath == null || item.getIdPathFile() == null) {
                        if (localPath == null) {
                            logger.d("a", "localPath == null, REMOVE ITEM FROM LIST: item.getIdPathFile=%s", item.getIdPathFile());
                        } else {
                            logger.d("a", "!(mFileFactory.create(localPath).exists(), REMOVE ITEM FROM LIST: item.getIdPathFile=%s", item.getIdPathFile());
                            logger.d("a", "localPath = %s", localPath);
                        }
                        syncList.remove(i);
                        i--;
                    } else {
                        item.setTranscodedPath(localPath);

                        // A true verdict keeps the item and false removes it. Items after a null
                        // verdict stay in the list unchecked.
                        Boolean fileChecked = sizeChecker.checkLocalFileSize(
                                item.getFileSize()
                        );
                        if (fileChecked != null) {
                            if (!fileChecked) {
                                syncList.remove(i);
                                i--;
                            }
                        } else {
                            // No size verdict: stop checking and flag a connection error
                            castError = true;
                            break;
                        }
                    }
                }
                // If filtering emptied the list, the run ends with status 6558728 and no bundle,
                // so startUpload only closes the session.
                if (syncList.isEmpty()) {
                    logger.d("a", "All items were removed from the sync list. No items to backup.");
                    notifyStatus(6558728);
                    backUpStateHandler.finishBackupWithMetrics();
                    backUpBundle = null;
                } else {
                    // Items are ordered with the injected comparator before they are packed into
                    // the bundle's container.
                    Collections.sort(syncList, itemComparator);
                    backUpBundle = new Bundle();
                    backUpBundle.putBoolean("sync_bundle", true);
                    container.setResultList(syncList);

                    backUpBundle.putSerializable("description_container", container);
                    // The connection-error flag reaches the upload action through the bundle.
                    backUpBundle.putBoolean("triggerConnectionError", castError);
                    // The queue's network follows the same rule as syncMessages2: Wi-Fi only
                    // unless mobile data was allowed for this session.
                    if (wifiOnly && !mobileAllowed) {
                        uploadQueue.setAllowedNetwork2("WiFi");
                    } else {
                        uploadQueue.setAllowedNetwork2("Any");
                    }
                }
            }
            logger.v("a", "<< makeSynchronisation");
        } else {
            if (!syncState.isCancelledByUser()) {
                backUpStateHandler.finishBackupWithMetrics();
            }
            logger.e("a", "clearing progress db");
            uploadQueue.clearAllProgress();
            if (!errorOccurred) {
                if (!syncState.isCancelledByUser()) {
                    logger.w("a", "No data found for synchronization! Synchronization aborted");
                    notifyStatus(6558728);
                } else {
                    notifyStatus(6558040);
                    backUpStateHandler.updateBackupProgress();
                }
            }
        }
    }

    /**
     * Check mediaSelection, Make backup of checked data
     */
    public void makeSyncNow() {
        // Builds syncList from the asset scanner's local items. The checks run in order: user
        // cancel, mounted storage, media selection, configuration. Each failure after the cancel
        // check sends a status and returns without touching syncList. The cancel check is repeated
        // between the longer steps. On success every item in syncList is marked for backup.
        if (syncState.isCancelledByUser()) {
            backUpStateHandler.updateBackupProgress();
            return;
        }
        logger.d("a", "makeSyncNow start");
        // First step is check for Storage availability
        boolean storageAvailable = Environment.MEDIA_MOUNTED.equals(storage.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS))
                || Environment.MEDIA_MOUNTED.equals(storage.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS));
        // Either mounted external storage or mounted phone storage is enough; if neither is
        // mounted the run ends with an error.
        if (!storageAvailable) {
            errorOccurred = true;
            logger.e("a", "Error! Neither SD Card nor Phone Storage available. Backup cancelled.");
            notifyStatus(6558037);
            return;
        }
        // check mediaSelection
        if (!mediaSelection.isMediaBackupEnabled()) {
            errorOccurred = true;
            logger.w("a", "No media data types selected! Backup aborted.");
            notifyStatus(6558038);
            return;
        }
        // Check config
        if (!configuration.isConfigValid() && !configRequest.isLocalConfigAvailable()) {
            logger.e("a", "Configuration is not initialized, Backup aborted.");
            notifyStatus(6558040);
            return;
        }
        // Notify UI
        notifyStatus(6558721);
        // Empty messages 1 and 2 on the looper's handler bracket the scan. Message 2 is sent on
        // every path past this point, since nothing below returns early.
        handler.getHandler().sendEmptyMessage(1);

        mediaHelper.isAuthenticated();
        logger.d("a", "Make backup: ");
        for (String key : SyncConfigurationPreferences.mediaSyncKeys) {
            if (mediaSelection.getSettingAsBoolean(key)) {
                logger.d("a", key);
            }
        }
        final boolean setSyncStart;
        setSyncStart = false;

        if (syncState.isCancelledByUser()) {
            backUpStateHandler.updateBackupProgress();
        } else {
            // The scan uses an empty ListQueryDto with false as its first argument.
            final List<DescriptionItem> backupList = assetScanner.getItems(setSyncStart, new ListQueryDto());
            // An empty scan sets syncList to null, so makeSecondPartOfSynchronization later takes
            // its no-data path. The status sent here depends on whether the user cancelled.
            if (backupList.isEmpty()) {
                syncList = null;
                if (!syncState.isCancelledByUser()) {
                    logger.w("a", "No data to synchronize! Synchronization aborted.");
                    notifyStatus(6558728);
                } else {
                    notifyStatus(6558040);
                }
            } else {
                logger.v("a", ">>>LOCAL:");
                for (int i = 0; i < backupList.size(); i++) {
                    DescriptionItem localItem = backupList.get(i);
                    logger.v("a","%d name=%s", i, localItem.getName());
                }

                if (syncState.isCancelledByUser()) {
                    backUpStateHandler.updateBackupProgress();
                } else {
                    // itemFilter narrows the scanned list. A null result leaves syncList null and
                    // reports no data, and trackCount(0) runs only when at least one item remains.
                    syncList = itemFilter.queryLocalItems(backupList);
                    if (syncList != null) {
                        if (!syncList.isEmpty()) {
                            statsTracker.trackCount(0);
                        }
                        for (int i = 0; i < syncList.size(); i++) {
                            DescriptionItem localItem = syncList.get(i);
                            localItem.setBackup(true);
                            logger.v("a","%d name=%s", i, localItem.getFileName());

                        }
                    } else {
                        if (!syncState.isCancelledByUser()) {
                            logger.w("a", "No data to synchronize! Synchronization aborted.");
                            notifyStatus(6558728);
                        } else {
                            notifyStatus(6558040);
                        }
                    }
                }
            }
        }

        handler.getHandler().sendEmptyMessage(2);
    }

    /**
     * Reports final counters once per message backup. updateTime true, used on successful
     * completion, sends pending attributes; false, used on errors, sends backup attributes. Later
     * calls are ignored until syncMessages2 clears finished.
     */
    void finishBackUp(boolean updateTime) {
        if (finished) {
            return;
        }
        finished = true;
        syncStatusReporter.reportStatus(syncState.getSyncCounters(), backUpStateHandler.isFromAlarm(), 0);
        if (updateTime) {
            backUpStateHandler.sendPendingAttributes(syncState.getSyncCounters());
        } else {
            backUpStateHandler.sendBackupAttributes(syncState.getSyncCounters());
        }
    }

    @Override
    public void onBackupFinished(BackupSession task) {
        logger.d("a", "onBackUpCompleted");
        boolean callEnabled = mediaSelection.getSettingAsBoolean("calllogs.sync")
                && configuration.isCallsEnabled();
        boolean messageEnabled = mediaSelection.getSettingAsBoolean("messages.sync")
                && configuration.isMessagesEnabled();
        long currentTime = System.currentTimeMillis();
        if (callEnabled) {
            if (getCountForType(task, 1L) > 0) {
                preferences.putLong("call_logs_last_sync_key", currentTime);
            }
        }
        if (messageEnabled) {
            if (getCountForType(task, 8L) > 0) {
                preferences.putLong("message_last_sync_key", currentTime);
            }
        }
        if (notifyEnabled) {
            backUpListener.onMessagesNotified(getMessageTypes((MessagesService) task));
        }
        finishBackUp(true);
        if (messagesService != null) {
            messagesService.removeListener(this);
        }
    }

    /**
     * @param statusCode Status code
     */
    protected void notifyStatus(int statusCode) {
        // The preparing status only indicates that the backup operation is in progress.
        // So don't release wake locks or replace the status for it.
        if (6558721 != statusCode) {
            // Any status other than the preparing one is final: the wake lock is released and the
            // wrapper service for SyncService is stopped. For automatic runs the code is replaced,
            // so the listener receives 6558018 for every final status, and only when notifyEnabled
            // is set.
            backUpStateHandler.releaseWakeLock(wakeLock, "a");
            uploadQueue.stopWrapperService(SyncService.class.getName());
            if (!isUserInitiated()) {
                statusCode = 6558018;
            }
        }

        if (notifyEnabled) {
            backUpListener.onBackupStatus(statusCode);
        }
    }

    /**
     * Synchronized, so two start intents cannot both pass the running-thread check and start two
     * workers.
     */
    protected synchronized void startBackUp(Intent intent) {
        logger.d("a", "startBackUp");
        if (intent != null) {
            initializeBackUp();
            backUpSession = intent.getParcelableExtra("com.bridato.syncdrive.android.model.util.sync.extra.BACKUP_SESSION");
            final int flags = backUpSession.getFlags();
            // Flag bits: 1 manual start, 0x80 retry, 2 mobile allowed, 8 force upload, 0x10
            // restore last fingerprint. Example: flags 0x83 set manual start, retry and mobile
            // allowed, so the run is user-initiated and never silent.
            manualStart = (flags & 1) > 0;
            retryOnFailure = (flags & 0x80) > 0;
            silentMode = false;
            if (!isUserInitiated()) {
                 // An automatic run stays silent while the time since the stored remind-me-later
                 // stamp is shorter than the configured interval; abs() also covers a stamp in the
                 // future. Example: a stamp 43,200,000 ms old logs 0.50 days.
                 long sleepTimeInterval = Math.abs(System.currentTimeMillis() - preferences.getLong2("remind_me_later_time_stamp", 0L));
                if (sleepTimeInterval < configuration.getRemindMeLaterIntervalMillis()) {
                    silentMode = true;
                    logger.d("a", "still in silent mode for remind me later, do nothing for media, past day: %.2fdays", ((double) sleepTimeInterval / (1000 * 60 * 60 * 24)));
                }
            }
            mobileAllowed = (flags & 2) > 0;
            forceUpload = (flags & 8) > 0;
            restoreLastFingerprint = (flags & 0x10) > 0;

            // Pending uploads or a live worker make this request end its session at once. Only
            // otherwise does a user-initiated or non-silent run get a new worker.
            if (backUpStateHandler.hasPendingUploads()) {
                logger.w("a", "already running");
                backUpSession.mediaBackupFinished2();
            } else if ((backUpThread != null) && backUpThread.isAlive()) {
                logger.w("a", "mThread.isAlive(): true");
                backUpSession.mediaBackupFinished2();
            } else if (isUserInitiated() || !silentMode) {
                // Running is set before the thread starts, so makeSecondPartOfSynchronization
                // returns early for as long as the flag stays set.
                syncState.setRunning(true);
                backUpThread = threadFactory.newThread(createWorker());
                backUpThread.setName("SyncService");
                // Priority 3 is below Thread.NORM_PRIORITY, which is 5.
                backUpThread.setPriority(3);
                logger.d("a", "start service thread");
                backUpThread.start();
            } else {
                backUpSession.mediaBackupFinished2();
                logger.d("a", "mIsInSilentMode: %b, mManualStart: %b", silentMode, manualStart);
            }
        } else {
            logger.w("a", "intent is null, sync can not start");
        }
    }

    /**
     * Returns true only when syncMessages2 rethrows a MessageException (out of space, disallowed
     * network or auth not ready), and in that case the media scan is skipped. A normal run, a
     * ModelException or any other exception gives false. The message backup runs only for a
     * non-empty type list and when the last fingerprint is not being restored.
     */
    protected boolean runBackUp(List<MessageType> backupTypes) {
        boolean requestNonMessageSync = true;
        try {
            if(!backupTypes.isEmpty()){
                if(!restoreLastFingerprint) {
                    syncMessages2(backupTypes);//Initiate sync
                }
            }

            if (mediaSelection.isMediaBackupEnabled()) {
                makeSyncNow();
            } else {
                logger.d("a", "No media data types selected, skipping makeSyncNow");
                // With media off, the nothing-selected status is sent only if no backup type at
                // all is enabled, so message-only runs send nothing here.
                if(!mediaSelection.isAnyBackupEnabled()) {
                    notifyStatus(6558038);
                }
            }
        } catch (ModelException e) {
            logger.e("a", "ModelException detected: code=%s, message=%s", e.getCode(), e.getMessage());
        } catch (MessageException e) {
           return requestNonMessageSync;
        } catch (Exception e) {
            logger.e("a", "Exception detected: %s", e.getMessage());
        }
        requestNonMessageSync = false;
        return requestNonMessageSync;
    }

}
