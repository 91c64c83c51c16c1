/*
 * Uploads a queue of media items while tracking progress, pause reasons, cloud space and a helper
 * service. Add, retry, cancel, pause and resume requests go through performAction, which runs them
 * at once under synchronizationLock or queues them in actionQueue. An item alone in pendingItems
 * triggers startUpload, which drops missing files and asks the server whether the file exists.
 * ExistenceCallback then skips the item or passes it to handleUsage for a space check, and
 * startProperUpload builds a FileUploadTask that resumes stored chunk progress. The task's
 * callback reaches finishCurrentItem, which polls the head and starts the next item or ends the
 * session.
 */
package com.bridato.syncdrive.android.model.transport;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.appfeedback.chunks.ChunkSizeCalculator;
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.configuration.StorageLocationResolver;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.ChunkedUpload;
import browse.FileQueryService;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.ServiceUnavailableHandler;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.UserRequest;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.resp.ContentQueryResponse;
import com.bridato.syncdrive.android.model.datalayer.api.transfer.upload.UploadModels;
import com.bridato.syncdrive.android.model.datalayer.gui.callback.AbstractCallback;
import com.bridato.syncdrive.android.model.datalayer.gui.callback.ContentQueryCallback;
import com.bridato.syncdrive.android.model.datalayer.gui.callback.ListCallback;
import com.bridato.syncdrive.android.model.datalayer.gui.callback.TransportCallback;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.StorageUsageChecker;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl.StorageUsageCheckerImpl;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.ExistenceTask;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.ExistenceTaskFactory;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.metadata.MovieMetadata;
import com.bridato.syncdrive.android.model.gui.description.dto.metadata.PictureMetadata;
import com.bridato.syncdrive.android.model.gui.description.dto.metadata.SongMetadata;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaScanner;
import com.bridato.syncdrive.android.model.mapping.description.DescriptionMapper;
import com.minonia.android.common.service.ServiceHelper;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;
import com.bridato.syncdrive.android.model.state.NetworkStateHolder;
import com.bridato.syncdrive.android.model.thumbnails.ThumbnailCacheManager;
import com.bridato.syncdrive.android.model.thumbnails.ThumbnailCacheManagerImpl;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailLocalFileDao;
import com.bridato.syncdrive.android.model.transport.persistence.UploadChunkRepository;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.CancelHandler;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.bridato.syncdrive.android.model.util.NetworkStatus;
import com.bridato.syncdrive.android.model.util.listeners.BatteryState;
import com.bridato.syncdrive.android.model.util.listeners.ConnectivityState;
import com.bridato.syncdrive.android.model.util.listeners.TelephonyState;
import com.bridato.syncdrive.android.model.util.sync.BackupStateManager;
import com.bridato.syncdrive.android.model.util.sync.NetworkMonitor;
import com.bridato.syncdrive.android.model.util.sync.SyncReporter;
import com.bridato.syncdrive.android.model.util.sync.SyncStatusProvider;
import com.bridato.syncdrive.android.model.util.sync.SyncSummary;
import com.bridato.syncdrive.android.model.util.sync.vault.VaultSyncManager;
import com.bridato.syncdrive.android.network.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.android.core.service.BaseService;
import com.minonia.android.features.privatefolder.PrivateFolderInfo;
import com.minonia.android.util.Logger;
import com.minonia.android.notification.NotificationActionHelper;
import com.minonia.mobilecomponents.android.snc.ApiConfigUpdater;
import com.minonia.syncdrive.btcloud.R;
import looper.LooperUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadQueue
        extends PausableQueue
        implements NetworkMonitor.NetworkListener, Constants
{

    /**
     * Bytes of the item whose cloud-space check is still open. handleUsage adds it to
     * usedOnlineStorage when it reloads the stored totals, and both onUploadFinished and a new
     * session reset it to zero.
     */
    private long pendingRequestBytes;

    /**
     * True only after startWrapperService asked for foreground mode with this queue's own class
     * name as id. stopWrapperService clears it when the last service user leaves. It is read and
     * written under serviceManager.lock.
     */
    private boolean wrapperServiceForeground;

    /**
     * Number of items still pending when a cancel-all ran. It is reported with the upload state
     * and reset to zero at each new session.
     */
    int queueSizeAtCancel;

    int skippedCount;

    /**
     * Transcoded path of the item last handed to the file task. checkAfterCancelAll marks every
     * session item with this path as uploaded.
     */
    private String currentTranscodedPath;

    // items progress
    int totalItemCount;

    /**
     * Items finished in this session, counted by finishCurrentItem and doCancelItem. A retry
     * decrements it again, so the item is counted once when it finishes a second time. Together
     * with totalItemCount it gives the item progress.
     */
    int finishedCount;

    /**
     * Sum of the file sizes of every item added in this session; retries do not add to it. It is
     * the denominator of getUploadPercentBytes.
     */
    long totalSize;

    /**
     * Bytes of the items already finished, failed or cancelled. The head item's partial bytes are
     * kept apart in currentFileUploadedBytes, and the two add up to the overall progress.
     */
    private long uploadedSize;

    /**
     * Size of the item currently handed to the file task, or zero when the task was started with
     * no item. It is the denominator of getUploadPercent.
     */
    long currentFileSize;

    /**
     * Bytes of the current file already sent. startProperUpload restores it from persisted chunk
     * progress, and it goes back to zero when an item finishes. It is volatile so that progress
     * getters on other threads see the latest write.
     */
    protected volatile long currentFileUploadedBytes;

    // progress UI
    ListCallback<List<FileNode>> transferCallback;

    /**
     * Last state passed to onExternalStorageChange. ExistenceCallback fails an item for a missing
     * card only when this is true and the head item's path also lies under the external storage
     * path.
     */
    private boolean externalStorageRemoved;

    /**
     * Server existence check for the head item; it is set from startUpload until the item moves on
     * or the queue finishes. When a pause ends, executeAction starts the next upload only if this
     * task has FINISHED; otherwise it waits for the task's callback.
     */
    private ExistenceTask fileExistenceTask;

    int chunkCounter;

    /**
     * Number of backed-up items in pendingItems, raised when such an item is put and lowered when
     * it leaves the queue. cancelBackupItems compares it with the queue size to choose between
     * cancelling everything and cancelling only backup items.
     */
    private int backedUpItemCount;

    /**
     * Chunk state passed to the file task for the head item. It holds a persisted status rebuilt
     * from the repository, a fresh status, or null when the task is started without an item.
     */
    UploadModels.UploadStatus uploadStatus;

    /**
     * When true, doCancelItem and a cancel-all leave the wake lock and the wrapper service alone.
     * It is set through setWakeLockHeld and cleared at the start and end of each session.
     */
    private boolean wakeLockHeld;

    // Mobile Upload Limit
    long mobileUploadCounter;

    private boolean mobileUploadPaused;

    /**
     * Checksums with stored chunk progress, filled by loadPersistedChecksums. startProperUpload
     * resumes from the repository only for a head item whose checksum is in this set. While the
     * set is null, every file starts fresh.
     */
    Set<String> persistedChecksums;

    /**
     * Set from the API configuration by UploadQueueService each time the service receives a start
     * command.
     */
    boolean chunkSizeConfigured;

    /**
     * Request passed to every FileUploadTask and to the thumbnail re-index. Each
     * startWrapperService call replaces it, so later items use the last caller's request.
     */
    UserRequest userRequest;

    /**
     * Upload task for the head item, null between items. finishCurrentItem and onUploadFinished
     * drop it, and startProperUpload creates a new one only while it is null.
     */
    FileUploadTask fileTask;

    boolean cancelAllRequested;

    /**
     * Set through setCancelAllButtonHit. checkAfterCancelAll acts only when it is true and clears
     * it in every case.
     */
    private boolean cancelAllButtonHit;

    private ContentQueryCallback<Boolean> loginCallback;

    /**
     * When true, Wi-Fi coming on still leads onNetworkStateChanged to call applyNetworkState(-1,
     * 0) instead of (2, 0).
     */
    private boolean wifiRequired;

    /**
     * Counts handleUsage calls in a session. Zero sends the first request to the server check, and
     * one means the stored totals must be read before the local estimate.
     */
    private int usageCheckCount;

    /**
     * Set when the local estimate found too little free space and a server check was started. It
     * forces the next handleUsage call to reload the stored totals.
     */
    private boolean notEnoughSpace;

    /**
     * Cloud total bytes, and below it used bytes, read from preferences, or -1 when the keys are
     * missing. handleUsage keeps the used figure as a running estimate by adding each request it
     * starts.
     */
    private long totalOnlineStorage;

    private long usedOnlineStorage;

    /**
     * Set when the first check or upload of a session starts and cleared by onUploadFinished.
     * isUploading expects it to be true exactly when pendingItems is non-empty.
     */
    private final AtomicBoolean uploading = new AtomicBoolean(false);

    // items and callbacks
    private final List<DescriptionItem> allItems = new ArrayList<DescriptionItem>();

    /**
     * Items waiting for upload. The head is the item being checked or uploaded, and it stays in
     * the queue until finishCurrentItem or a cancel removes it.
     */
    LinkedBlockingQueue<DescriptionItem> pendingItems =
            new LinkedBlockingQueue<DescriptionItem>();

    /**
     * Actions that could not run at once, because synchronizationLock was busy or earlier actions
     * were already waiting. processActionQueue drains them in FIFO order.
     */
    private final LinkedBlockingQueue<UploadAction> actionQueue =
            new LinkedBlockingQueue<UploadAction>();

    /**
     * Guards polls, puts, removals and tail scans of actionQueue, so reduceActions can edit the
     * tail action without it being taken from the queue in between.
     */
    private final Object actionQueueLock = new Object();

    /**
     * Handles the result of the server storage check that handleUsage starts. ExistenceCallback
     * also forwards errors to it.
     */
    private StorageCheckCallback storageCheckCallback = new StorageCheckCallback();

    /**
     * Ids of callers that need UploadQueueService running. An id is added only once, the service
     * is stopped only when the list becomes empty, and access happens under serviceManager.lock.
     */
    private ArrayList<String> serviceUsers = new ArrayList<String>();

    /**
     * Timing and rate figures for the session. getUploadStats refreshes this object, and each
     * finished file task adds its figures.
     */
    UploadStats uploadStats = new UploadStats();

    /**
     * When true, startUpload runs a server existence check before each item unless the caller
     * passed sufficientCheckPassed. A new session sets it back to true.
     */
    private boolean checkDuplicates = true;

    private final Context context;

    final NetworkStateHolder networkStateHolder;

    ThumbnailCacheManager thumbnailCacheManager;

    private final PreferencesEndPoint preferences;

    private final StorageUsageChecker storageUsageChecker;

    private final ApiConfigManager apiConfigManager;

    private final BackupStateManager backupStateManager;

    private final StorageLocationResolver storageLocationResolver;

    private final NetworkMonitor networkMonitor;

    private final DataStorage cursorReader;

    private final DescriptionMapper descriptionMapper;

    private final NetworkStatus networkStatus;

    private final ConnectivityState connectivityState;

    private final FileQueryService fileQueryService;

    final CancelHandler cancelHandler;

    private final ServiceUnavailableHandler serviceUnavailableHandler;

    private final UploadServiceManager serviceManager;

    ScanListener scanListener;

    final UploadChunkRepository uploadRepository;

    private final VaultSyncManager vaultSyncManager;

    private final SyncStatusProvider syncStatusProvider;

    final FileUtils fileUtils;

    private final ExistenceTaskFactory existenceTaskFactory;

    final ThumbnailLocalFileDao thumbnailRequester;

    final javax.inject.Provider<PrivateFolderInfo> privateFolderProvider;

    private final SyncReporter syncReporter;

    /**
     * Read from a boolean resource in the constructor. When true, a manual upload of a file
     * already in the account is uploaded again instead of being skipped.
     */
    private final boolean cloneDuplicateForManualUpload;

    private final LooperUtils transferConfig;

    /**
     * Completion callback shared by every FileUploadTask. It finishes the head item and so drives
     * the queue forward.
     */
    private final ListCallback<List<FileNode>> fileTaskCallback;

    /**
     * Partial wake lock created once in the constructor and acquired or released through
     * backupStateManager.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Stores the collaborators, registers the queue as a network listener, and builds the shared
     * task callback and the wake lock. Nothing is uploaded until an item is put. The telephony and
     * battery states are passed only to the base class.
     */
    public UploadQueue(Context context2, Logger logger2,
                       LooperUtils transferConfig2, NetworkStateHolder networkStateHolder2,
                       ThumbnailCacheManager thumbnailCacheManager2, PreferencesEndPoint preferences2,
                       StorageUsageChecker storageUsageChecker2, PowerManager powerManager,
                       ApiConfigManager apiConfigManager2, BackupStateManager backupStateManager2,
                       StorageLocationResolver storageLocationResolver2, NetworkMonitor networkMonitor2,
                       DataStorage cursorReader2,
                       DescriptionMapper descriptionFactory, NetworkStatus networkStatus2,
                       ConnectivityState connectivityState2,
                       TelephonyState telephonyState, BatteryState batteryState,
                       FileQueryService fileQueryService2, CancelHandler cancelHandler2,
                       ServiceUnavailableHandler serviceUnavailableHandler2,
                       UploadServiceManager serviceManager2, ScanListener scanListener2,
                       UploadChunkRepository uploadChunkRepo, VaultSyncManager vaultSyncManager2,
                       SyncStatusProvider syncStatusProvider2, FileUtils fileUtils2,
                       ServiceHelper serviceHelper2, ExistenceTaskFactory existenceTaskFactory2,
                       Resources resources, ThumbnailLocalFileDao itemThumbnailRequester,
                       SyncReporter reporter, javax.inject.Provider<PrivateFolderInfo> privateFolderProvider) {
        super(
                logger2, connectivityState2, telephonyState, batteryState);

        context = context2;
        networkStateHolder = networkStateHolder2;
        thumbnailCacheManager = thumbnailCacheManager2;
        preferences = preferences2;
        storageUsageChecker = storageUsageChecker2;
        apiConfigManager = apiConfigManager2;
        backupStateManager = backupStateManager2;
        storageLocationResolver = storageLocationResolver2;
        networkMonitor = networkMonitor2;
        cursorReader = cursorReader2;
        descriptionMapper = descriptionFactory;
        networkStatus = networkStatus2;
        connectivityState = connectivityState2;
        fileQueryService = fileQueryService2;
        cancelHandler = cancelHandler2;
        serviceUnavailableHandler = serviceUnavailableHandler2;
        serviceManager = serviceManager2;
        scanListener = scanListener2;
        uploadRepository = uploadChunkRepo;
        vaultSyncManager = vaultSyncManager2;
        syncStatusProvider = syncStatusProvider2;
        fileUtils = fileUtils2;
        existenceTaskFactory = existenceTaskFactory2;
        thumbnailRequester = itemThumbnailRequester;
        this.privateFolderProvider = privateFolderProvider;
        syncReporter = reporter;

        // From here on, onNetworkStateChanged receives Wi-Fi changes for the life of the queue.
        networkMonitor.addListener(this);

        cloneDuplicateForManualUpload =
                resources.getBoolean(R.bool.clone_duplicate_for_manual_upload);

        transferConfig = transferConfig2;

        fileTaskCallback = new ListCallback<List<FileNode>>()
        {
            @Override
            public void onSuccess(List<FileNode> nodes)
            {
                logger.d(
                        "UploadQueue", "> onFileLoaded");

                // A completion that arrives after a cancel-all does not finish an item;
                // checkAfterCancelAll decides whether the session ends.
                if (isCancelled())
                {
                    checkAfterCancelAll();
                    return;
                }

                final DescriptionItem item = peekPendingItem();
                if (item != null)
                {
                    // Metadata is taken from the first node only; a null or empty list leaves the
                    // item's metadata as it was.
                    if (nodes != null && !nodes.isEmpty())
                    {
                        updateItemMetadata(nodes.get(0), item);
                    }
                    item.setUploaded();
                    // Passing true makes finishCurrentItem clear the persisted chunk progress for
                    // this checksum, since the whole file has been sent.
                    finishCurrentItem(item.getChecksum(), true);
                }
            }

            @Override
            public boolean onError(Exception exception)
            {
                logger.d(
                        "UploadQueue",
                        "> fileTaskCallback.onError(%s), queue size=%d",
                        exception, pendingItems.size());

                // Same cancel guard as in onSuccess: after a cancel-all no item is failed here.
                if (isCancelled())
                {
                    checkAfterCancelAll();
                    return false;
                }

                final DescriptionItem item = peekPendingItem();
                if (item != null)
                {
                    item.setState(DescriptionItem.DescriptionItemState.FAILED);
                    // Passing false keeps the persisted chunks of this checksum, so a later upload
                    // of the same file can resume from them. The queue still moves on to the next
                    // item.
                    finishCurrentItem(item.getChecksum(), false);
                }

                if (transferCallback != null)
                {
                    transferCallback.onError(exception);
                }
                return true;
            }
        };

        // The tag string only labels the lock, and the lock is not acquired here.
        wakeLock =
                powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "VCUPLOADQ");
        logger.d("UploadQueue", "wakeLock created");
    }

    private void dumpServiceUsers()
    {
        logger.d(
                "UploadQueue", "dumpServiceUsers #wlfs");
        for (String serviceUser : serviceUsers)
        {
            logger.d(
                    "UploadQueue", "- service user: %s #wlfs", serviceUser);
        }
    }

    public boolean isWakeLockHeld()
    {
        return this.wakeLockHeld;
    }

    public int getPendingCount()
    {
        return pendingItems.size();
    }

    public int getSkippedCount()
    {
        return skippedCount;
    }

    public int getTotalItemCount()
    {
        return totalItemCount;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    public synchronized int getFinishedCount()
    {
        return finishedCount;
    }

    /**
     * Overall bytes sent: the finished items plus the partial bytes of the current one. It is
     * synchronized like the other progress getters.
     */
    public synchronized long getUploadedBytes()
    {
        return uploadedSize + currentFileUploadedBytes;
    }

    /**
     * Percentage of the session's bytes, rounded down. Example: uploadedSize 300, current 50 and
     * totalSize 1000 give 100*350/1000 = 35. The 100L keeps the product in long arithmetic, and a
     * zero total returns 0 instead of dividing by zero.
     */
    public synchronized int getUploadPercentBytes()
    {
        logger.d(
                "UploadQueue",
                "getUploadedSizeProgress > mUploadedSize=%d, mUploadedCurrentFileSize=%d, mUploadTotalSize=%d",
                uploadedSize, currentFileUploadedBytes, totalSize);
        if (0 == totalSize)
            return 0;
        return (int) (100L * (uploadedSize + currentFileUploadedBytes) / totalSize);
    }

    /**
     * Must run before startProperUpload can resume any file; while persistedChecksums is null,
     * every upload starts from the first chunk.
     */
    public void loadPersistedChecksums() {
        persistedChecksums = this.uploadRepository.getPersistedChecksums();
    }

    /**
     * Scans the queue only while an upload is running. When the queue is idle it returns false,
     * even if backed-up items are queued.
     */
    public boolean hasBackedUpPendingItem() {
        if (isUploading()) {
            for (DescriptionItem item : pendingItems) {
                if (item.isBackedUp()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSingleItemBatch()
    {
        return 1 == totalItemCount;
    }

    public boolean isMobileUploadPaused() {
        return mobileUploadPaused;
    }

    /**
     * Tests pause bit 0x80, the bit that onRoamingStart pauses and onRoamingStop resumes with
     * value 128.
     */
    public synchronized boolean isRoamingPaused() {
        return 128 == (mPauseReason & 0x80);
    }

    public boolean isPendingEmpty() {
        return pendingItems.isEmpty();
    }

    /**
     * Logs an error when the flag and the queue disagree, that is when it is uploading with an
     * empty queue or idle with items waiting. It still returns the flag.
     */
    public synchronized boolean isUploading() {
        if (uploading.get() == pendingItems.isEmpty()) {
            logger.e("UploadQueue", "mIsUploading=%b, mPendingItemsQueue.isEmpty()=%b",
                    uploading.get(), pendingItems.isEmpty());
        }
        return uploading.get();
    }

    /**
     * Reads the flag under serviceManager.lock, the same lock its writers hold.
     */
    public boolean isWrapperServiceForeground()
    {
        synchronized (serviceManager.lock) {
            logger.d("UploadQueue",
                    "isUsingWrapperServiceInForegroundMode returns %b #wlfs",
                    wrapperServiceForeground);
            return wrapperServiceForeground;
        }
    }

    /**
     * Reports the counters like saveUploadState but tells backupStateManager that the upload was
     * paused rather than finished. onUploadFinished uses it for sessions ended by a cancel.
     */
    public void saveUploadStateWhenPaused()
    {
        syncReporter.reportUploadState(syncStatusProvider.getCounters(), uploadedSize,
                skippedCount,
                queueSizeAtCancel,
                backupStateManager.getBackupStatus());
        this.backupStateManager.onUploadPaused(this.syncStatusProvider.getCounters());
    }

    public void saveUploadState()
    {
        syncReporter.reportUploadState(syncStatusProvider.getCounters(), uploadedSize,
                skippedCount,
                queueSizeAtCancel,
                this.backupStateManager.getBackupStatus());
        this.backupStateManager.onUploadFinished(this.syncStatusProvider.getCounters());
    }

    /**
     * Takes one action at a time under actionQueueLock but runs it outside that lock, so an action
     * that queues further actions does not wait on it. Its callers in this class hold
     * synchronizationLock around the call.
     */
    public void processActionQueue() {
        logger.d("UploadQueue",
                "> processActionQueue()");
        UploadAction action = null;
        while (true) {
            synchronized (actionQueueLock) {
                action = actionQueue.poll();
            }
            if (action == null)
                break;
            executeAction(action);
        }
        logger.d("UploadQueue",
                "< processActionQueue()");
    }

    void releaseWakeLock() {
        backupStateManager.releaseWakeLock(wakeLock, "UploadQueue");
    }

    public synchronized void resetMobileUploadCounter() {
        mobileUploadCounter = 0L;
    }

    /**
     * Starts the FileUploadTask for the head item. If the head's checksum has stored chunk
     * progress, the repository state is rebuilt into a chunk list so the task can skip chunks
     * already sent. Otherwise a fresh chunk status is built from the configured chunk sizes and
     * thread count. A call while fileTask is already set only logs an error, so at most one task
     * runs at a time.
     */
    void startProperUpload() {
        logger.d("UploadQueue", "startProperUpload()");

        DescriptionItem item = pendingItems.peek();

        // check persisted checksum
        String checksum = item == null ? null : item.getChecksum();

        boolean foundPersistedChunks = false;

        // A null checksum or a null persistedChecksums set means no resume is tried.
        if (checksum != null && persistedChecksums != null && persistedChecksums.contains(checksum)) {
            logger.d("UploadQueue", "persisted info available for checksum : %s", checksum);
            foundPersistedChunks = true;
        }

        if (null == fileTask) {
            fileTask = new FileUploadTask(fileQueryService,
                    logger,
                    transferConfig,
                    apiConfigManager,
                    this,
                    syncStatusProvider, 3);
            if (foundPersistedChunks) {
                uploadStatus = null;
                long itemFileSize = item.getFileSize();
                ChunkedUpload.PersistedUploadStatus persistedUploadStatus = new ChunkedUpload.PersistedUploadStatus(
                        apiConfigManager.getMinChunkSizeKb(),
                        apiConfigManager.getMaxChunkSizeKb(), apiConfigManager.getUploadThreadCount(),
                        checksum, itemFileSize);
                uploadRepository.loadProgress(persistedUploadStatus);
                // An empty chunk list in the repository counts as no progress, and the status is
                // dropped in the else branch.
                if (persistedUploadStatus.getUploadedChunks().size() > 0) {
                    persistedUploadStatus.setFileSize(itemFileSize);
                    int successFullChunkCount = persistedUploadStatus.getUploadedChunks().size();
                    // configure correct bytesTransferred from persisted information
                    int chunkSize = ChunkSizeCalculator.getChunkSize(persistedUploadStatus);
                    // Example: a 10,485,760-byte file with 4,194,304-byte chunks has ceil(2.5) = 3
                    // chunks. With 2 chunks saved, bytesTransferred is 8,388,608. With all 3 saved
                    // it is the file size itself, not 3 × 4,194,304, because the last chunk is
                    // short.
                    int totalChunkCount = (int) Math.ceil((double) persistedUploadStatus.getFileSize() / chunkSize);
                    long bytesTransferred;
                    if (successFullChunkCount == totalChunkCount) {
                        logger.d("UploadQueue", "From persisted DB looks all chunks uploaded for the file : %s",
                                persistedUploadStatus.getChecksum());
                        bytesTransferred = persistedUploadStatus.getFileSize();
                    } else {
                        bytesTransferred = (long) successFullChunkCount * chunkSize;
                    }
                    persistedUploadStatus.setBytesTransferred(bytesTransferred);
                    persistedUploadStatus.getUploadedChunks().size();
                    SparseArray<String> savedChunks = persistedUploadStatus.getUploadedChunks();
                    ArrayList<ChunkedUpload.PersistedChunkStatus> chunksList =
                            new ArrayList<ChunkedUpload.PersistedChunkStatus>();
                    int chunkIndex = 0;
                    // Builds one entry for each chunk index from 0 to totalChunkCount - 1. Indexes
                    // present in savedChunks get status 3, and the others keep the default status
                    // of a new entry.
                    while (chunksList.size() < totalChunkCount) {
                        ChunkedUpload.PersistedChunkStatus chunkStatus = new ChunkedUpload.PersistedChunkStatus();
                        if (savedChunks.get(chunkIndex) != null) {
                            chunkStatus.status = 3;
                            logger.d("UploadQueue", "Adding succesful chunk ref for index : %d", chunkIndex);
                        }
                        chunkIndex++;
                        chunksList.add(chunkStatus);
                    }
                    persistedUploadStatus.setChunks(chunksList);
                    logger.d("UploadQueue", "Persisted information found for file checksum : %s", checksum);
                } else {
                    logger.d("UploadQueue", "No persisted information found for file checksum : %s", checksum);
                    persistedUploadStatus = null;
                }
                uploadStatus = persistedUploadStatus;
                if (uploadStatus != null) {
                    currentFileUploadedBytes = uploadStatus.getBytesTransferred();
                    // Mobile bytes stored with the file can exceed the in-memory counter, for
                    // example after a new session reset the counter. Taking the larger value and
                    // re-checking the limit means a resumed file counts its earlier mobile
                    // traffic.
                    if (((ChunkedUpload.PersistedUploadStatus) uploadStatus).getMobileBytes() > mobileUploadCounter) {
                        mobileUploadCounter = ((ChunkedUpload.PersistedUploadStatus) uploadStatus).getMobileBytes();
                        handleMobileUploadLimit(networkStatus.isWifiConnected());
                    }
                } else {
                    foundPersistedChunks = false;
                }
            }
            // A fresh status is built only when nothing was resumed and no bytes of the current
            // file are counted; otherwise the existing uploadStatus is passed on.
            if (!foundPersistedChunks && (0 == currentFileUploadedBytes)) {
                uploadStatus = new ChunkedUpload.PersistedUploadStatus(apiConfigManager.getMinChunkSizeKb(),
                        apiConfigManager.getMaxChunkSizeKb(), apiConfigManager.getUploadThreadCount(),
                        item.getChecksum(), item.getFileSize());
            }
            if (item != null) {
                currentFileSize = item.getFileSize();
                fileTask.setFileSize(currentFileSize);
                currentTranscodedPath = item.getTranscodedPath();

                // If any pause bit is still set, the task is created paused and the chunk status
                // is marked paused, so the upload waits until executeAction calls fileTask.resume.
                if (mPauseReason != 0) {
                    fileTask.pause();
                    ((ChunkedUpload.PersistedUploadStatus) uploadStatus).setPaused(true);
                }
                fileTask.upload(userRequest, item.getTranscodedPath(),
                        item.getSystemAttributes(),
                        fileTaskCallback, uploadStatus,
                        item.getContentToken(), item.getChecksum());

            } else {
                // With no head item the task is still started, but with an empty path and a null
                // status; currentFileSize 0 makes getUploadPercent report 0.
                currentFileSize = 0;
                fileTask.upload(userRequest, "", null,
                        fileTaskCallback, null, null, null);
            }
        } else {
            logger.e("UploadQueue",
                    "\tmFileTask != null");
        }
    }

    void startNextUpload()
    {
        startUpload(false);
    }

    /**
     * Tells loginCallback that no storage is available, as StorageCheckCallback does on a false
     * result.
     */
    public void notifyStorageUnavailable()
    {
        loginCallback.onSuccess(false);
    }

    /**
     * Compares the chunk sizes and thread count that UploadQueueService last saved to preferences
     * with the current configuration. A missing key reads as 0, so the result is false until the
     * service has saved all three values. Example: saved min 512, max 4096 and 3 threads against
     * the same current values give true; 4 current threads give false.
     */
    public boolean isChunkSizeUnchanged()
    {
        int previousValueMaxChunk = ((PreferencesAccessor) preferences).getSharedPreferences()
                .getInt("max_chunk_size_kb", 0);
        int previousValueMinChunk = ((PreferencesAccessor) preferences).getSharedPreferences()
                .getInt("min_chunk_size_kb", 0);
        int previousUploadThreadCount = ((PreferencesAccessor) preferences).getSharedPreferences()
                .getInt("upload_thread_count", 0);
        int currentValueMaxChunk = apiConfigManager.getMaxChunkSizeKb();
        int currentValueMinChunk = apiConfigManager.getMinChunkSizeKb();
        int currentUploadThreadCount = apiConfigManager.getUploadThreadCount();

        if (previousValueMaxChunk > 0 && previousValueMaxChunk == currentValueMaxChunk
                && previousValueMinChunk > 0 && previousValueMinChunk == currentValueMinChunk
                && previousUploadThreadCount > 0
                && previousUploadThreadCount == currentUploadThreadCount)
        {
            logger.d(
                    "UploadQueue", "MIN ,MAX chunk size or upload thread count have not changed");
            return true;
        }

        return false;
    }

    @Override
    public void cancel()
    {
        cancelAll();
    }

    public DescriptionItem peekPendingItem()
    {
        return pendingItems.peek();
    }

    public List<DescriptionItem> getAllItems()
    {
        return allItems;
    }

    /**
     * Converts the configured limit from KB to bytes, and the long literal keeps the product in
     * long arithmetic. Example: 51,200 KB becomes 52,428,800 bytes.
     */
    long getMobileUploadLimit() {
        return apiConfigManager.getMobileUploadLimitKb() * 1024L;
    }

    public int getPendingSize()
    {
        return pendingItems.size();
    }

    /**
     * Refreshes the shared stats object and returns that same instance, so callers holding it see
     * later updates. The pending time is 0 when no task exists.
     */
    public UploadStats getUploadStats() {
        final long pendingMs =
                null == fileTask ? 0 : fileTask.getPendingTime();
        uploadStats.update(logger, finishedCount,
                totalItemCount, currentFileUploadedBytes, uploadedSize,
                totalSize, pendingMs);
        return uploadStats;
    }

    /**
     * Merges a new pause/resume into the one at the tail of the queue. Reasons named both to pause
     * and resume cancel out: pause 0x100 then resume 0x100 leaves 0x0 and the queued action is
     * dropped.
     */
    private boolean reduceActions(UploadAction newAction) {
        UploadAction lastAction = null;
        synchronized (actionQueueLock) {
            for (UploadAction queuedAction : actionQueue) {
                lastAction = queuedAction;
            }
        if (lastAction != null) {
            if (ActionRequest.PAUSE_RESUME == newAction.action
                    && ActionRequest.PAUSE_RESUME == lastAction.action) {
                PauseResumeAction lastPra = (PauseResumeAction) lastAction;
                PauseResumeAction newPra = (PauseResumeAction) newAction;
                logger.d("UploadQueue",
                        "reduceActions(): last={0x%x, 0x%x}, new={0x%x, 0x%x}",
                        lastPra.pauseReasons, lastPra.resumeReasons,
                        newPra.pauseReasons, newPra.resumeReasons);
                lastPra.pauseReasons |= newPra.pauseReasons;
                lastPra.resumeReasons |= newPra.resumeReasons;
                int conflict = lastPra.pauseReasons & lastPra.resumeReasons;
                lastPra.pauseReasons &= ~conflict;
                lastPra.resumeReasons &= ~conflict;
                if (lastPra.pauseReasons != 0 || lastPra.resumeReasons != 0) {
                    logger.d("UploadQueue",
                            "reduceActions(): true, pause = 0x%x, resume = 0x%x",
                            lastPra.pauseReasons, lastPra.resumeReasons);
                } else {
                    synchronized (actionQueueLock) {
                        logger.d("UploadQueue",
                                "reduceActions(): true, resume annihilated by pause: 0x0");
                        // annihilated, remove it
                        actionQueue.remove(lastAction);
                    }
                }
                return true;
            }
        }
        }
        logger.d("UploadQueue",
                "reduceActions(): false");
        return false;
    }

    /**
     * Builds a thumbnail descriptor for the item's media type. Pictures need an id path and carry
     * their orientation. Videos, songs and documents need a local path, which is passed for both
     * path arguments. Returns null for other types or a missing path; the result is typed Object,
     * so callers cast it.
     */
    private Object buildThumbnailRequest(DescriptionItem descriptionItem)
    {
        ThumbnailCacheManager.ThumbnailDescriptor thumbnailDescriptor = null;
        if (descriptionItem instanceof PictureDescriptionItem)
        {
            if (descriptionItem.getIdPathFile() != null)
            {
                thumbnailDescriptor =
                        new ThumbnailCacheManager.ThumbnailDescriptor(ThumbnailCacheManager.MediaType.PICTURE,
                                descriptionItem.getItemUid(),
                                descriptionItem.getIdPathFile(),
                                descriptionItem.getId(), true,
                                ((PictureDescriptionItem) descriptionItem)
                                        .getOrientation(),
                                descriptionItem.getLocalFilePath());
            }
            else
            {
                logger.d(
                        "UploadQueue", "idPathFile is null");
            }
        }
        else if (descriptionItem instanceof MovieDescriptionItem)
        {
            if (descriptionItem.getLocalFilePath() != null)
            {
                thumbnailDescriptor =
                        new ThumbnailCacheManager.ThumbnailDescriptor(ThumbnailCacheManager.MediaType.VIDEO,
                                descriptionItem.getItemUid(),
                                descriptionItem.getLocalFilePath(),
                                descriptionItem.getLocalFilePath());
            }
            else
            {
                logger.d(
                        "UploadQueue", "localFilePath is null");
            }
        }
        else if (descriptionItem instanceof SongDescriptionItem)
        {
            if (descriptionItem.getLocalFilePath() != null)
            {
                thumbnailDescriptor =
                        new ThumbnailCacheManager.ThumbnailDescriptor(ThumbnailCacheManager.MediaType.SONG,
                                descriptionItem.getItemUid(),
                                descriptionItem.getLocalFilePath(),
                                descriptionItem.getLocalFilePath());
            }
            else
            {
                logger.d(
                        "UploadQueue", "localFilePath is null");
            }
        }
        else if (descriptionItem instanceof DocumentDescriptionItem)
        {
            if (descriptionItem.getLocalFilePath() != null)
            {
                thumbnailDescriptor =
                        new ThumbnailCacheManager.ThumbnailDescriptor(ThumbnailCacheManager.MediaType.DOC,
                                descriptionItem.getItemUid(),
                                descriptionItem.getLocalFilePath(), descriptionItem.getLocalFilePath());
            }
            else
            {
                logger.d(
                        "UploadQueue", "localFilePath is null");
            }
        }
        else
        {
            logger.d(
                    "UploadQueue", "not supported di: %s",
                    descriptionItem);
        }

        return thumbnailDescriptor;
    }

    /**
     * Removes one service user and stops UploadQueueService only when no users remain; an unknown
     * id changes nothing. Stopping also clears the foreground flag, so a later startWrapperService
     * can ask for foreground mode again.
     */
    public void stopWrapperService(final String id)
    {
        synchronized (serviceManager.lock)
        {
            if (!serviceUsers.contains(id))
            {
                logger.d(
                        "UploadQueue",
                        "stopWrapperService: unknown service user: %s #wlfs",
                        id);
            }
            else
            {
                logger.d(
                        "UploadQueue",
                        "stopWrapperService: existing service user: %s #wlfs",
                        id);
                serviceUsers.remove(id);
                if (serviceUsers.isEmpty())
                {
                    logger.d(
                            "UploadQueue",
                            "stopWrapperService: no users left, stopping service #wlfs");
                    context.stopService(new Intent(context,
                            UploadQueueService.class));
                    wrapperServiceForeground = false;
                }
                else
                {
                    logger.d(
                            "UploadQueue",
                            "stopWrapperService: can not stop, there are other users #wlfs");
                }
            }
            dumpServiceUsers();
        }
    }

    /**
     * Ignored while uploads are disabled in the API configuration; otherwise the item is queued as
     * a first attempt, not a retry.
     */
    public void enqueueItem(final DescriptionItem descItem)
    {
        if (!apiConfigManager.isUploadDisabled())
        {
            putItem(descItem, false);
        }
    }

    /**
     * Counts bytes sent over mobile data only while an upload runs and Wi-Fi is off. Example with
     * a 1,048,576-byte limit: two parts of 524,288 bytes bring the counter to the limit.
     * handleMobileUploadLimit(false) then pauses with reason 512 unless the 0x200 pending flag
     * overrides it.
     */
    public synchronized void addMobileUploadBytes(int partSizeBytes) {
        if (isUploading() && !networkStatus.isWifiConnected()) {
            mobileUploadCounter += partSizeBytes;
            logger.d("UploadQueue", "MobileUpload: partSizeBytes=%d, mMobileUploadCounter=%d, mobile upload limit=%d",
                    partSizeBytes, mobileUploadCounter, getMobileUploadLimit());
            if (mobileUploadCounter >= getMobileUploadLimit()) {
                logger.d("UploadQueue", "MobileUpload: Limit Reached!");
                handleMobileUploadLimit(false);
            }
        }
    }

    @Override
    public synchronized void onBatteryOk() {
        logger.d("UploadQueue", "onBatteryOk[0x%h]", this);
        mPendingFlags &= ~0x100;
        resume(256);
    }

    @Override
    public synchronized void onBatteryLow() {
        logger.d("UploadQueue", "onBatteryLow[0x%h]", this);
        if ((mPendingFlags & 0x100) == 0) {
            pause(256);
        } else {
            resume(256);
        }
    }

    public void setCancelAllButtonHit(boolean cancelAllButtonHit) {
        this.cancelAllButtonHit = cancelAllButtonHit;
    }

    /**
     * A true sufficientCheckPassed skips the pause check, the duplicate check and the storage
     * check; putItemInQueue passes it for cloud items. While paused and without that flag nothing
     * happens, and the resume path starts the upload later.
     */
    void startUpload(boolean sufficientCheckPassed) {
        if (!sufficientCheckPassed && mPauseReason != 0) {
            logger.d("UploadQueue", "startUpload(): paused");
        } else {
            logger.d("UploadQueue",
                    "> startUpload()");
            DescriptionItem item = pendingItems.peek();
            if (item != null) {
                // drop queued items whose file no longer exists
                while (true) {
                    // Each pass of the loop tests the current head's file. Missing files are
                    // polled off without counting in finishedCount or uploadedSize, and an emptied
                    // queue ends the session as not cancelled.
                    String path = new Path(pendingItems.peek().getTranscodedPath()).getPath();
                    if (new File(path).exists()) {
                        break;
                    }
                    logger.e("UploadQueue",
                            "checkIfFileReallyExists == false !! remove from upload queue");
                    pendingItems.poll();
                    item = pendingItems.peek();
                    if (item == null) {
                        onUploadFinished(false);
                        logger.d("UploadQueue",
                                "< startUpload(): queue's emptied");
                        return;
                    }
                }

                // The uploading flag is set before the check, so isUploading and the pause/resume
                // logic see an active queue while the server answers. The check's result continues
                // in ExistenceCallback.
                if (!pendingItems.isEmpty() && checkDuplicates && !sufficientCheckPassed) {
                    uploading.set(true);
                    networkStateHolder.setIdle(false);
                    logger.d(
                            "UploadQueue", "check duplicate");

                    FileDetailQueryParameters params = new FileDetailQueryParameters();
                    List<Path> paths = new ArrayList<Path>();

                    paths.add(new Path(pendingItems.peek().getTranscodedPath()));
                    params.setListOfBranches(paths);

                    fileExistenceTask = existenceTaskFactory.create(params,
                            item,
                            new ExistenceCallback(item),
                            false);
                    fileExistenceTask.execute();
                } else {
                    // start file upload
                    handleUsage(item.getFileSize(), sufficientCheckPassed);
                }
            }
            logger.d("UploadQueue", "< startUpload()");
        }
    }

    @Override
    public boolean isActive() {
        return isUploading();
    }

    public void acquireWakeLock()
    {
        backupStateManager.acquireWakeLock(wakeLock, "UploadQueue");
    }

    /**
     * Queued like every other action; the cleanup itself is done by the CANCEL_ALL branch of
     * executeAction.
     */
    public void cancelAll() {
        logger.d("UploadQueue", "cancelAll()");
        performAction(new CancelAllAction());
    }

    /**
     * Only a cancel made with the user button ends the session here. Items whose path matches the
     * last uploaded path, ignoring case, are marked uploaded before onUploadFinished(true) runs.
     * For other cancels the method only clears the flag.
     */
    public void checkAfterCancelAll() {
        logger.v("UploadQueue",
                "checkAfterCancelAllButtonAndFileTaskComplete()");
        if (cancelAllButtonHit) {
            logger.v("UploadQueue",
                    "wasCancelAllButtonHit == true");
            for (DescriptionItem element : allItems) {
                if (element.getTranscodedPath().equalsIgnoreCase(
                        currentTranscodedPath)) {
                    logger.v("UploadQueue",
                            "found element=%s", currentTranscodedPath);
                    element.setUploaded();
                }
            }
            onUploadFinished(true);
        }
        cancelAllButtonHit = false;
    }

    /**
     * True when the head item's path contains the external storage path, that is when the current
     * item lies on external storage. An empty queue gives false.
     */
    public boolean isExternalStorageRemoved() {
        logger.d("UploadQueue", "checkDescIfExternalStorageRemoved()");
        return !pendingItems.isEmpty()
                && pendingItems.peek().getTranscodedPath()
                .contains(storageLocationResolver.getExternalStoragePath(
                        HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS));
    }

    /**
     * Scans allItems, so items that already finished in this session count as well as waiting
     * ones.
     */
    public boolean hasBackedUpItem() {
        for (DescriptionItem item : allItems) {
            if (item.isBackedUp()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNotBackedUpItem() {
        for (DescriptionItem item : allItems) {
            if (!item.isBackedUp()) {
                return true;
            }
        }
        return false;
    }

    public void clearUploadRepository() {
        this.uploadRepository.clearAll();
    }

    /**
     * Percent of the current file, rounded down, and 0 for a zero size. Example: 3,000 of 12,000
     * bytes gives 25.
     */
    public synchronized int getUploadPercent()
    {
        if (0 == currentFileSize)
            return 0;
        return (int) (100L * currentFileUploadedBytes / currentFileSize);
    }

    public long getCurrentFileSize()
    {
        return currentFileSize;
    }

    /**
     * Queues a resume for the given reason bits. It returns true only when this call took the
     * queue from paused to fully running. If the action had to wait in actionQueue, mPauseReason
     * is unchanged on return and the result is false.
     */
    @Override
    public boolean resume(int switchReasons)
    {
        final boolean wasPaused = (mPauseReason != 0);
        logger.d(
                "UploadQueue", "resume()");
        performAction(new PauseResumeAction(0, switchReasons));
        boolean resumed = (wasPaused && mPauseReason == 0);
        if (resumed && isUploading())
        {
            acquireWakeLock();
            // pause released the wake lock, so an active queue that has just resumed takes it
            // again and re-registers its service use with the stored userRequest.
            startWrapperService(UploadQueue.class.getName(), false, userRequest);
        }
        return resumed;
    }

    public void setWifiRequired(boolean wifiRequired)
    {
        this.wifiRequired = wifiRequired;
    }

    public void setWakeLockHeld(boolean isWakeLockHeld)
    {
        this.wakeLockHeld = isWakeLockHeld;
    }

    /**
     * Registers id as a service user and starts UploadQueueService when it is not running, or when
     * foreground mode is required but has not started. The request is stored for later uploads
     * even when the service is already running. Start failures are logged and swallowed, because
     * the platform can refuse to start a service. Only this queue's own id marks the service as
     * foreground.
     */
    public void startWrapperService(final String id, final boolean isForegroundRequired, UserRequest request)
    {
        this.userRequest = request;
        logger.d("UploadQueue", "startWrapperService(id=%s, isForegroundRequired=%b) #wlfs", id,
                isForegroundRequired);
        synchronized (serviceManager.lock)
        {
            if (!serviceUsers.contains(id))
            {
                logger.d("UploadQueue", "startWrapperService: new service user: %s #wlfs", id);
                serviceUsers.add(id);
            }
            else
            {
                logger.d("UploadQueue", "startWrapperService: existing service user: %s #wlfs", id);
            }
            final boolean isServiceRunning = serviceManager.isServiceRunning();
            final boolean isForegroundStarted = isServiceRunning && serviceManager.isForegroundStarted();
            if (isServiceRunning && (!isForegroundRequired || isForegroundStarted))
            {
                logger.d("UploadQueue", "startWrapperService: already running #wlfs");
            }
            else
            {
                logger.d("UploadQueue",
                        "startWrapperService: starting service, isServiceRunning=%b, isForegroundRequired=%b, isForegroundStarted=%b #wlfs",
                        isServiceRunning, isForegroundRequired, false);
                Intent intent = new Intent(context, UploadQueueService.class);
                intent.putExtra("foreground_required", isForegroundRequired);
                try
                {
                    context.startService(intent);
                }
                catch (Exception e)
                {
                    logger.d("UploadQueue", "Exception at startService(UploadQueueService.class): %s",
                            e.getMessage());
                }
            }
            if (isForegroundRequired && UploadQueue.class.getName().equals(id))
            {
                wrapperServiceForeground = true;
            }
            dumpServiceUsers();
        }
    }

    /**
     * Records the storage state and, on removal, cancels each pending item whose path contains the
     * external storage path. It iterates over a copy because each cancel can remove items from
     * pendingItems. A null storage path cancels nothing, and the connection state is only logged.
     */
    public void onExternalStorageChange(final boolean removed) {
        logger.d("UploadQueue", "onExternalStorageChange(), isRemoved: %b, mCallbackTransfer==null?: %b",
                removed, transferCallback == null);
        this.externalStorageRemoved = removed;

        if (removed && !pendingItems.isEmpty()) {
            String extStoragePath = storageLocationResolver.getExternalStoragePath(
                    HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
            boolean isSDConnected = cursorReader.isStorageConnected(
                    HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
            logger.d("UploadQueue", "extStoragePath: %s, isSDConnected: %b", extStoragePath, isSDConnected);

            for (DescriptionItem item : new LinkedBlockingQueue<DescriptionItem>(pendingItems)) {
                logger.d("UploadQueue", "for loop filename: %s", item.getTranscodedPath());
                if (extStoragePath != null && item.getTranscodedPath()
                        .contains(extStoragePath)) {
                    performAction(new CancelItemAction(item));
                }
            }
        }
    }

    public void setMobileUploadPaused(boolean mobileUploadPaused) {
        this.mobileUploadPaused = mobileUploadPaused;
    }

    /**
     * Runs the action at once when no action is waiting and synchronizationLock is free. Otherwise
     * it merges the action into the queued tail through reduceActions or appends it, then tries to
     * drain the queue itself. If another thread holds the lock, that thread's drainPendingActions
     * loop picks the action up after unlocking. Interrupted puts and lock-state errors are only
     * logged.
     */
    void performAction(UploadAction action) {
        logger.d("UploadQueue",
                "performAction(%s)", action.action);
        try {
            // run the action directly if nothing is queued and the lock is free
            if (actionQueue.isEmpty()) {
                if (synchronizationLock.tryLock()) {
                    executeAction(action);
                    synchronizationLock.unlock();
                    drainPendingActions();
                    return;
                }
                logger.v("UploadQueue",
                        "mSynchronizationLock.tryLock()[1]: false");
            } else {
                logger.v("UploadQueue",
                        "mActionRequestQueue.isEmpty(): false");
            }

            // A pause/resume merged into the queued tail needs no new entry; its reasons take
            // effect when that tail action runs.
            if (!reduceActions(action)) {
                // schedule the required action
                synchronized (actionQueueLock) {
                    actionQueue.put(action);
                    logger.d("UploadQueue",
                            "\tscheduled");
                }
            }

            if (synchronizationLock.tryLock()) {
                processActionQueue();
                synchronizationLock.unlock();
            } else {
                logger.v("UploadQueue",
                        "mSynchronizationLock.tryLock()[2]: false");
            }
            drainPendingActions();
        } catch (InterruptedException e) {
            logger.e("UploadQueue",
                    "\tInterruptedException: %s", e, new Object[0]);
        } catch (IllegalMonitorStateException e) {
            logger.e("UploadQueue",
                    "\tIllegalMonitorStateException: %s", e, new Object[0]);
        }
    }

    /**
     * Loops because new actions can be queued between the end of processActionQueue and the
     * unlock. It stops once the queue is empty or another thread owns the lock.
     */
    private void drainPendingActions() {
        while (!actionQueue.isEmpty() && synchronizationLock.tryLock()) {
            processActionQueue();
            synchronizationLock.unlock();
        }
    }

    @Override
    public synchronized void onRoamingStop() {
        logger.d("UploadQueue", "onRoamingStop[0x%h]", this);
        mPendingFlags &= ~0x80;
        resume(128);
    }

    /**
     * Ends a session. It reports the counters, resets the storage-check state and the uploading
     * flag, releases the wake lock and this queue's service use, and tells the backup state
     * whether the session finished or ended by a cancel. A session with any items requests a vault
     * sync and stores two timestamps. Pending flags, the mobile counter and allItems are cleared
     * last, after every callback has run.
     */
    void onUploadFinished(boolean hasUserHitCancel) {
        logger.d("UploadQueue", "onUploadFinished(), all success :  " + hasUserHitCancel);

        this.syncReporter.reportUploadState(syncStatusProvider.getCounters(), uploadedSize, skippedCount,
                queueSizeAtCancel, backupStateManager.getBackupStatus());

        usageCheckCount = 0;
        totalOnlineStorage = 0;
        usedOnlineStorage = 0;
        notEnoughSpace = false;
        pendingRequestBytes = 0;
        uploading.set(false);

        uploadStats.onFinished();

        releaseWakeLock();

        stopWrapperService(UploadQueue.class.getName());

        // A cancelled session is reported to the backup state as paused, a normal one as finished.
        if (!hasUserHitCancel) {
            backupStateManager.onUploadFinished(syncStatusProvider.getCounters());
        } else {
            saveUploadStateWhenPaused();
        }

        if (transferCallback != null) {
            // For a one-item batch the transfer callback gets the current file size; otherwise it
            // gets the session's totalSize.
            if (1 == totalItemCount) {
                transferCallback.onTransferFinished(currentFileSize,
                        totalItemCount);
            } else {
                transferCallback.onTransferFinished(totalSize, totalItemCount);
            }
        }

        if (preferences != null) {
            ((PreferencesAccessor) preferences).getSharedPreferences().edit()
                    .putBoolean("is_upload_in_progress_key", false).apply();
            logger.d(
                    "UploadQueue", "quokka onUploadFinished false");
        }

        if (totalItemCount > 0) {
            vaultSyncManager.requestSync();
            if (preferences != null) {
                ((PreferencesAccessor) preferences).getSharedPreferences().edit()
                        .putLong("last_schedule_sync_sucess_time", System.currentTimeMillis()).apply();
                ((PreferencesAccessor) preferences).getSharedPreferences().edit()
                        .putLong("data_change_type_upload_timestamp", System.currentTimeMillis()).apply();
            }
        }

        notifyQueueFinished();

        fileExistenceTask = null;
        if (fileTask != null) {
            uploadStats.setPendingTime(fileTask.getPendingTime());
            uploadStats.setUploadTimeSeconds(fileTask.uploadTimeMs / 1000L);
            uploadStats.setTransferRate(fileTask.getTransferRate());
        }
        fileTask = null;
        wakeLockHeld = false;
        // Overrides set through applyPauseReasons last only for the session that was running.
        mPendingFlags = 0;
        resetMobileUploadCounter();
        serviceUnavailableHandler.reset(context);
        ((ThumbnailCacheManagerImpl) thumbnailCacheManager).clearCache();
        allItems.clear();
    }

    @Override
    public boolean pause(int switchReasons)
    {
        final boolean wasRunning = (mPauseReason == 0);
        logger.d(
                "UploadQueue", "pause()");
        performAction(new PauseResumeAction(switchReasons, 0));
        releaseWakeLock();
        return wasRunning && mPauseReason != 0;
    }

    /**
     * Runs one action. In this class it is reached from performAction and processActionQueue.
     * Branches can call back into performAction, for example doRetryItem through putItem.
     */
    void executeAction(UploadAction action) {
        logger.d("UploadQueue",
                "executeAction(%s)", action.action);
        switch (action.action) {
            case PAUSE_RESUME: {
                PauseResumeAction pra = (PauseResumeAction) action;
                if (pra.pauseReasons != 0) {
                    logger.d("UploadQueue",
                            "doPause(0x%x), mPauseReason = 0x%x -> 0x%x",
                            pra.pauseReasons, mPauseReason,
                            mPauseReason | pra.pauseReasons);
                    // The running file task is paused only when super.pause returns true and the
                    // task is not already paused.
                    if (super.pause(pra.pauseReasons)) {
                        if (fileTask != null && !fileTask.isPaused()) {
                            fileTask.pause();
                        }
                    }
                }
                if (pra.resumeReasons != 0) {
                    logger.d("UploadQueue",
                            "doResume(0x%x), mPauseReason = 0x%x -> 0x%x",
                            pra.resumeReasons, mPauseReason,
                            mPauseReason & ~pra.resumeReasons);
                    // When fully resumed, a live task continues. A finished existence check is
                    // run again, and otherwise the next upload starts.
                    if (super.resume(pra.resumeReasons)) {
                        if (fileTask != null) {
                            if (!fileTask.isPaused()) {
                                logger.e("UploadQueue",
                                        "mFileTask.isPaused(): false");
                            }

                            fileTask.resume();
                        } else if (checkDuplicates
                                && null != fileExistenceTask) {
                            if (AsyncTask.Status.FINISHED == fileExistenceTask
                                    .getStatus()) {
                                startNextUpload();
                            } else {
                                logger.d("UploadQueue",
                                        "waiting for mFileExistenceTask to finish");
                            }
                        } else {
                            startNextUpload();
                        }
                    }
                }
                break;
            }
            case PUT_ITEM: {
                PutItemAction pia = (PutItemAction) action;
                putItemInQueue(pia.item, pia.retry, false);
                break;
            }
            // Puts the item with isCloudItem true, so putItemInQueue skips the network test, and
            // startUpload skips the duplicate and storage checks if this is the only item.
            case PUT_ITEM_IN_PROGRESS: {
                PutItemInProgressAction pia = (PutItemInProgressAction) action;
                putItemInQueue(pia.item, false, true);
                break;
            }
            case RETRY_ITEM: {
                RetryItemAction ria = (RetryItemAction) action;
                doRetryItem(ria.item);
                break;
            }
            case CANCEL_ITEM: {
                CancelItemAction cia = (CancelItemAction) action;
                doCancelItem(cia.item);
                break;
            }
            case CANCEL_BACKUP: {
                logger.d("UploadQueue",
                        "doCancelBackup()");
                // Works on a snapshot array so doCancelItem can remove from pendingItems during
                // the loop. Going from the tail cancels the waiting backup items before the head,
                // so cancelling a backed-up head does not start a backup item that is about to be
                // cancelled.
                final Object[] items = pendingItems.toArray();
                // cancel back to front
                for (int i = items.length; i > 0; i--) {
                    final DescriptionItem item =
                            (DescriptionItem) items[i - 1];
                    if (item.isBackedUp()) {
                        doCancelItem(item);
                    }
                }
                break;
            }
            case CANCEL_ALL: {
                logger.d("UploadQueue",
                        "> doCancelAll(%b)", true);

                // Stops the existence check, drains the queue marking every item failed, and
                // counts the whole session size as uploaded before onUploadFinished(true) closes
                // the session as cancelled.
                if (fileExistenceTask != null) {
                    fileExistenceTask.cancel(true);
                }
                cancelAllRequested = true;
                if (!wakeLockHeld) {
                    releaseWakeLock();
                    stopWrapperService(UploadQueue.class.getName());
                }

                fileTaskCallback.cancel();

                backupStateManager.onCancelAll();

                // Captured before the drain, so the reported count is the number of items this
                // cancel removed.
                queueSizeAtCancel = getPendingSize();
                logger.d("UploadQueue",
                        "before remove queueSize=%d", getPendingSize());
                while (getPendingSize() > 0) {
                    pendingItems.poll().setFailed();
                }

                backedUpItemCount = 0;

                currentFileUploadedBytes = 0;
                uploadedSize = totalSize;
                finishedCount = totalItemCount - 1;
                // Pause bits are cleared so the next session starts unpaused.
                mPauseReason = 0;

                if (transferCallback != null) {
                    transferCallback.onQueueCleared(true);
                }
                logger.d("UploadQueue",
                        "after remove queueSize=%d", getPendingSize());

                onUploadFinished(true);

                logger.d("UploadQueue", "< doCancelAll()");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Requeues an item as a retry; putItemInQueue then takes its count and bytes back out of the
     * finished totals.
     */
    private void doRetryItem(final DescriptionItem item)
    {
        logger.d("UploadQueue", "doRetryItem()");
        putItem(item, true);
        if (transferCallback != null) {
            transferCallback.onQueueChanged();
        }
    }

    /**
     * Compares the item with the head of pendingItems using equals; false when the queue is empty.
     */
    public boolean isCurrentItem(DescriptionItem item) {
        DescriptionItem pendingItem = pendingItems.peek();
        return pendingItem != null && item.equals(pendingItem);
    }

    /**
     * Same upload-disabled guard as enqueueItem; retry selects the retry accounting in
     * putItemInQueue.
     */
    void putItem(final DescriptionItem item, final boolean retry) {
        if (!apiConfigManager.isUploadDisabled())
        {
            logger.d("UploadQueue", "putItem()");
            performAction(new PutItemAction(item, retry));
        }
    }

    @Override
    public synchronized void onRoamingStart() {
        logger.d("UploadQueue", "onRoamingStart[0x%h]", this);
        networkStatus.isWifiConnected();
        int roamingFlag = mPendingFlags & 0x80;
        if (roamingFlag == 0) {
            pause(128);
        } else {
            resume(128);
        }
    }

    /**
     * Cancels the given item; the item currently being uploaded is aborted.
     */
    public void doCancelItem(DescriptionItem item) {

        logger.d("UploadQueue", "> doCancelItem(), queueSize=%d", getPendingSize());

        // An empty session has nothing to cancel, and an item not in allItems is ignored as well.
        if (allItems.isEmpty()) {
            return;
        }

        if (allItems.contains(item)) {
            // The head item is not counted down here, because finishCurrentItem decrements
            // backedUpItemCount when it polls the head.
            if (item.isBackedUp() && !isCurrentItem(item)) {
                backedUpItemCount--;
            }
            item.setFailed();

            if (isCurrentItem(item)) {
                logger.d("UploadQueue", "\titem is being uploaded, cancel upload of single file");
                if (fileExistenceTask != null) {
                    fileExistenceTask.cancel(true);
                }
                // With fewer than two items pending, the session is about to end, so the wake lock
                // and the service use are dropped now unless wakeLockHeld was set.
                if (2 > pendingItems.size() && !wakeLockHeld) {
                    releaseWakeLock();
                    stopWrapperService(UploadQueue.class.getName());
                }
                fileTaskCallback.cancel();
                // Clears pause bits 0x2 and 0x8 before moving on, so startUpload does not hold the
                // next item back for those reasons.
                mPauseReason &= ~0xa;
                finishCurrentItem(item.getChecksum(), false);
            } else {
                // A waiting item counts as finished at once, with its full size added to the
                // finished bytes.
                uploadedSize += item.getFileSize();
                pendingItems.remove(item);
                finishedCount++;
            }
            if (pendingItems.isEmpty()) {
                if (transferCallback != null) {
                    transferCallback.onQueueCleared(true);
                }
            } else {
                if (transferCallback != null) {
                    transferCallback.onQueueChanged();
                }
            }
        }

        logger.d("UploadQueue", "< doCancelItem(), queueSize=%d", getPendingSize());
    }

    /**
     * Pauses with reason 512 when the 0x200 override flag is clear, Wi-Fi is off and the counter
     * has reached the limit; in every other case it resumes reason 512. Example: a 60 MB counter
     * against a 50 MB limit, with no Wi-Fi and no override, pauses. The same counter with Wi-Fi
     * connected resumes.
     */
    synchronized void handleMobileUploadLimit(boolean connected) {
        logger.d("UploadQueue", "handleMobileUploadLimit[0x%h]", this);
        final boolean overridden = 0 != (mPendingFlags & 0x200);
        final boolean exceedsLimit = mobileUploadCounter >= getMobileUploadLimit();
        final boolean pause = !overridden && !connected && exceedsLimit;
        logger.d("UploadQueue", "MobileUpload: overridden=%b, exceedsLimit=%b, wifiConnected=%b, pause=%b",
                overridden, exceedsLimit, connected, pause);
        if (pause) {
            logger.d("UploadQueue", "MobileUpload: Pausing with MOBILE_UPLOAD_LIMIT");
            pause(512);
        } else {
            logger.d("UploadQueue", "MobileUpload: Resuming with MOBILE_UPLOAD_LIMIT");
            resume(512);
        }
    }

    /**
     * Cancels everything when asked to ignore cloud items or when every pending item is a backup
     * item. Otherwise it cancels only the backed-up items and keeps the others queued. The backup
     * state is told in both cases.
     */
    public void cancelBackupItems(boolean ignoreCloud) {
        logger.d("UploadQueue", "cancelBackupItems()");
        if (ignoreCloud || backedUpItemCount == pendingItems.size()) {
            cancelAll();
        } else {
            logger.d("UploadQueue", "cancelBackup()");
            performAction(new CancelBackupAction());
        }
        backupStateManager.onCancelBackup();
    }

    @Override
    public boolean onNetworkStateChanged(List<String> extras) {
        if (extras != null && !extras.isEmpty()) {
            for (String extra : extras) {
                if ("is.wifi.on".equals(extra)) {
                    boolean isWifiOn =
                            networkMonitor.isOn("is.wifi.on");
                    if (isWifiOn && !wifiRequired) {
                        applyNetworkState(2, 0);
                    } else {
                        applyNetworkState(-1, 0);
                    }

                    if (!isWifiOn && 2048 == (mPauseReason & 0x800)) {
                        resume(2048);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ORs the given flags into mPendingFlags and replays each matching event, so a set flag turns
     * the matching pause into a resume. Example: flag 0x100 makes onBatteryLow resume reason 256,
     * and 0x200 makes handleMobileUploadLimit treat the limit as overridden and resume 512. Flags
     * 0x400 and 0x800 resume reasons 1024 and 2048; 0x400 first resets the service-unavailable
     * handler.
     */
    public synchronized void applyPauseReasons(int pendingFlags) {
        this.mPendingFlags |= pendingFlags;

        if ((this.mPendingFlags & 0x80) != 0) {
            onRoamingStart();
        }
        if ((this.mPendingFlags & 0x100) != 0) {
            onBatteryLow();
        }
        if ((this.mPendingFlags & 0x200) != 0) {
            handleMobileUploadLimit(networkStatus.isWifiConnected());
        }
        if ((this.mPendingFlags & 0x400) != 0) {
            serviceUnavailableHandler.reset(context);
            resume(1024);
        }
        if ((this.mPendingFlags & 0x800) != 0) {
            resume(2048);
        }
    }

    /**
     * Replaces all three listeners at once. The transfer callback is checked for null at each use,
     * so null simply silences its notifications.
     */
    public void setCallbacks(ListCallback<List<FileNode>> transferCallback,
                             PausableQueue.StateListener stateListener,
                             ContentQueryCallback<Boolean> contentQueryCallback) {
        this.transferCallback = transferCallback;
        this.stateListener = stateListener;
        loginCallback = contentQueryCallback;
    }

    /**
     * Decides whether the head item fits in the cloud before starting it. With hasEnoughSpace it
     * starts at once after loading the stored totals. Otherwise the first call of a session asks
     * the server, passing the bytes still to send, and the answer arrives in storageCheckCallback.
     * Later calls estimate locally from the stored totals plus the bytes already started, and go
     * back to the server only when the estimate runs out.
     */
    void handleUsage(long requestSize, boolean hasEnoughSpace) {
        if (hasEnoughSpace) {
            // do upload directly
            uploading.set(true);
            networkStateHolder.setIdle(false);
            pendingRequestBytes = requestSize;
            totalOnlineStorage = ((PreferencesAccessor) preferences).getSharedPreferences()
                    .getLong("onlineStorageAll", -1L);
            usedOnlineStorage = ((PreferencesAccessor) preferences).getSharedPreferences()
                    .getLong("onlineStorageUsed", -1L);
            usedOnlineStorage += pendingRequestBytes;
            usageCheckCount++;
            startProperUpload();
        } else {
            if (usageCheckCount == 0) {
                logger.d("UploadQueue", "handleUsage, first check!");
                ((StorageUsageCheckerImpl) storageUsageChecker).checkUsage(requestSize,
                        storageCheckCallback, true, totalSize
                        - uploadedSize);
                usageCheckCount++;
                pendingRequestBytes = requestSize;
                return;
            }
            // Example: stored total 1,000 and used 400, with 100 pending, give an estimate of 500
            // used. A 300-byte request fits, since 500 free exceeds 300, and used becomes 800. A
            // further 300-byte request finds only 200 free, sets notEnoughSpace and asks the
            // server, and the call after that reloads the stored totals.
            if (usageCheckCount == 1 || notEnoughSpace) {
                // read cloud size used from settings
                totalOnlineStorage = ((PreferencesAccessor) preferences).getSharedPreferences()
                        .getLong("onlineStorageAll", -1L);
                usedOnlineStorage = ((PreferencesAccessor) preferences).getSharedPreferences()
                        .getLong("onlineStorageUsed", -1L);
                usedOnlineStorage += pendingRequestBytes;
            }

            pendingRequestBytes = 0;
            usageCheckCount++;
            notEnoughSpace = false;

            // A total of -1 from missing preferences fails this test, so the request goes to the
            // server check instead.
            if (-1 != totalOnlineStorage && -1 != usedOnlineStorage
                    && totalOnlineStorage - usedOnlineStorage > requestSize) {
                logger.d("UploadQueue",
                        "handleUsage, we still have enough space, {fr: %d, rq: %d}",
                        totalOnlineStorage - usedOnlineStorage,
                        requestSize);
                uploading.set(true);
                networkStateHolder.setIdle(false);

                fileExistenceTask = null;
                currentFileUploadedBytes = 0;
                // update current used storage size
                usedOnlineStorage += requestSize;
                startProperUpload();
                return;
            }

            notEnoughSpace = true;
            logger.d("UploadQueue", "handleUsage, not enough space, do check now");
            ((StorageUsageCheckerImpl) storageUsageChecker).checkUsage(requestSize,
                    storageCheckCallback, true, totalSize
                    - uploadedSize);
            pendingRequestBytes = requestSize;
        }
    }

    /**
     * Re-indexes the remote and local thumbnail caches for an item that already exists on the server.
     */
    private void reindexItem(DescriptionItem descriptionItem, String itemUid, UserRequest request) {
        // Uses the private-folder thumbnail source when the request's source is "HID", and the
        // default source otherwise. Nothing happens without a descriptor URL. An empty item id
        // falls back to itemUid, the content token that ExistenceCallback passes.
        ThumbnailLocalFileDao itemThumbnailRequester = thumbnailRequester;

        if ("HID".equals(request.getSource())) {
            itemThumbnailRequester = privateFolderProvider.get();
        }

        final ThumbnailCacheManager.ThumbnailDescriptor td =
                (ThumbnailCacheManager.ThumbnailDescriptor) buildThumbnailRequest(descriptionItem);
        if (null != td && null != td.url) {

            if (TextUtils.isEmpty(td.itemId)) {
                td.itemId = itemUid;
            }

            // index in remote thumbnail cache
            if (ThumbnailCacheManager.MediaType.PICTURE == td.mediaType) {

                logger.d("UploadQueue", "handleImageIndex, to index images, itemUid: %s", td.itemId);

                final ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType eValueType =
                        ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE;

                final ThumbnailCacheManagerImpl.ValueLoadRequest req =
                        new ThumbnailCacheManagerImpl.ValueLoadRequest(
                                td.itemId, eValueType,
                                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.SAVE, td.path, null,
                                itemThumbnailRequester);

                ((ThumbnailCacheManagerImpl) thumbnailCacheManager)
                        .submitRequest(req);
            }

            // index in local thumbnail cache
            logger.d("UploadQueue", "handleLocalIndexCache, itemUid: %s", td.itemId);
            ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType eValueType =
                    ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE;
            if (ThumbnailCacheManager.MediaType.PICTURE != td.mediaType) {
                if (ThumbnailCacheManager.MediaType.VIDEO == td.mediaType) {
                    eValueType = ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.VIDEO;
                } else if (ThumbnailCacheManager.MediaType.SONG == td.mediaType) {
                    eValueType = ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.SONG;
                } else if (ThumbnailCacheManager.MediaType.DOC == td.mediaType) {
                    eValueType = ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.DOCS;
                }

                final ThumbnailCacheManagerImpl.ValueLoadRequest req =
                        new ThumbnailCacheManagerImpl.ValueLoadRequest(
                                td.itemId, eValueType,
                                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.SAVE, td.path, null,
                                itemThumbnailRequester);

                ((ThumbnailCacheManagerImpl) thumbnailCacheManager)
                        .submitRequest(req);
            }
        }
    }

    /**
     * For the head item this is finishCurrentItem. A waiting item is only removed, without
     * changing finishedCount or uploadedSize.
     */
    public void finishItem(DescriptionItem item, boolean startNext) {
        logger.d("UploadQueue", "finishItem(0x%h)", item);
        if (isCurrentItem(item)) {
            finishCurrentItem(item.getChecksum(), startNext);
        } else {
            if (item.isBackedUp()) {
                backedUpItemCount--;
            }
            pendingItems.remove(item);
        }
    }

    /**
     * startNext only decides whether the persisted chunk progress for checkSum is cleared. The
     * next item starts whenever items remain, and an empty queue ends the session as not
     * cancelled. The polled head adds its full size to uploadedSize even when it failed or was
     * skipped.
     */
    public void finishCurrentItem(String checkSum, boolean startNext) {
        logger.d("UploadQueue", "> finishCurrentItem(), queueSize=%d", getPendingSize());

        if (startNext) {
            logger.d("UploadQueue", "finish called clearing progress for checksum : %s ", checkSum);
            uploadRepository.clearProgress(checkSum);
        } else {
            logger.d("UploadQueue", "finish called but not clearing progress for checksum : %s ", checkSum);
        }

        if (!pendingItems.isEmpty()) {
            DescriptionItem item = pendingItems.poll();
            if (item.isBackedUp()) {
                backedUpItemCount--;
            }
            logger.d("UploadQueue", "item size=%d", item.getFileSize());
            uploadedSize += item.getFileSize();
            finishedCount++;
            currentFileUploadedBytes = 0;
        }

        if (!pendingItems.isEmpty()) {
            if (fileTask != null) {
                uploadStats.setPendingTime(fileTask.getPendingTime());
                uploadStats.setUploadTimeSeconds(fileTask.uploadTimeMs / 1000L);
                uploadStats.setTransferRate(fileTask.getTransferRate());
            }
            // The next item needs a fresh task, because startProperUpload creates one only while
            // fileTask is null.
            fileTask = null;
            startUpload(false);
        } else {
            onUploadFinished(false);
        }
        logger.d("UploadQueue", "< finishCurrentItem(), queue size=%d", getPendingSize());
    }

    /**
     * Adds an item to the pending queue and starts the upload when it is the only one.
     *
     * @param item the item to be uploaded
     * @param retryFile true if the item is queued again after a failure
     * @param isCloudItem true if the network and duplicate checks are skipped for the item
     */
    void putItemInQueue(final DescriptionItem item, boolean retryFile, boolean isCloudItem) {
        logger.d("UploadQueue", "> doPutItem(retryFile=%b, queueSize=%d", retryFile, getPendingSize());

        // An item already waiting is not added twice; an item that has already finished can be put
        // again, as a retry does.
        if (pendingItems.contains(item)) {
            logger.e("UploadQueue", "< doPutItem(): File already in pending queue, won't be added !!!");
            return;
        }
        // Java shifts before it ANDs, so this tests bit 1 << networkType against the allowed
        // masks. Example: network type 1 gives 0x2, and the item is allowed only when one of the
        // masks has bit 0x2. Cloud items skip this test.
        if (item.isBackedUp() && !isCloudItem
                && (1 << connectivityState.getNetworkType() & (allowedNetworks | allowedBackupNetworks)) == 0) {
            logger.e("UploadQueue", "< doPutItem(): tNetwork not allowed for this backup item");
            return;
        }

        // An empty queue starts a new session unless the item is a retry; a retry keeps the totals
        // of the current session.
        if (isPendingEmpty() && !retryFile) {
            logger.d("UploadQueue", "startNewQueue()");
            startNewSession();
            allItems.clear();

            totalItemCount = 0;
            queueSizeAtCancel = 0;
            skippedCount = 0;
            finishedCount = 0;
            totalSize = 0;
            uploadedSize = 0;

            checkDuplicates = true;

            cancelAllButtonHit = false;

            currentTranscodedPath = null;

            fileExistenceTask = null;

            backedUpItemCount = 0;

            usageCheckCount = 0;
            totalOnlineStorage = 0;
            usedOnlineStorage = 0;
            notEnoughSpace = false;
            pendingRequestBytes = 0;
            wakeLockHeld = false;

            mPendingFlags = 0;

            uploadStats.reset();

            resetMobileUploadCounter();
            serviceUnavailableHandler.reset(context);

            this.syncReporter.onUploadStarted(this.syncStatusProvider.getCounters());
        }

        item.setPending();
        // allItems keeps each item only once, so a retry adds neither the item nor its media count
        // again.
        if (!allItems.contains(item)) {
            allItems.add(item);
            String itemType = item.getFileType();
            // increment the appropriate media type counts
            if ("PICTURE".equals(itemType)) {
                SyncSummary.SyncCounters counters = syncStatusProvider.getCounters();
                counters.setPictureCount(counters.getPictureCount() + 1);
            }
            else if ("MOVIE".equals(itemType)) {
                SyncSummary.SyncCounters counters = syncStatusProvider.getCounters();
                counters.setVideoCount(counters.getVideoCount() + 1);
            }
            else if ("SONG".equals(itemType)) {
                SyncSummary.SyncCounters counters = syncStatusProvider.getCounters();
                counters.setSongCount(counters.getSongCount() + 1);
            }
            else if ("DOCUMENT".equals(itemType)) {
                SyncSummary.SyncCounters counters = syncStatusProvider.getCounters();
                counters.setDocumentCount(counters.getDocumentCount() + 1);
            }
        }

        try {
            pendingItems.put(item);
            if (item.isBackedUp()) {
                backedUpItemCount++;
            }
        } catch (InterruptedException e) {
            logger.e("UploadQueue", e.toString());
        }

        // A retry undoes the accounting of its earlier finish. Example: with 3 items of 100 bytes,
        // finishedCount 2 and uploadedSize 200 become 1 and 100 when a failed item is retried,
        // while totalSize stays 300.
        if (!retryFile) {
            totalItemCount++;
            totalSize += item.getFileSize();
        } else {
            finishedCount--;
            uploadedSize -= item.getFileSize();
        }

        // Only the first item of an idle queue starts the upload; later items wait until
        // finishCurrentItem reaches them.
        if (1 == getPendingSize()) {
            startUpload(isCloudItem);
        }

        logger.d("UploadQueue", "< doPutItem(), queueSize=%d", getPendingSize());
    }

    public void cancelItem(final DescriptionItem item) {
        logger.d("UploadQueue", "cancelItem()");
        performAction(new CancelItemAction(item));
    }

    /**
     * Copies server metadata from the uploaded node into the item by file type: content token,
     * resolution and creation date for pictures, length for songs and duration for movies.
     * Documents and other types are left unchanged.
     */
    private void updateItemMetadata(FileNode fileNode,
                                    DescriptionItem descriptionItem) {
        if (fileNode == null)
            return;
        if ("PICTURE".equals(descriptionItem.getFileType())) {
            PictureMetadata pictureMetadata = descriptionMapper
                    .toPictureMetadata(fileNode);
            PictureDescriptionItem item = (PictureDescriptionItem) descriptionItem;
            item.setContentToken(pictureMetadata.getContentToken());
            item.setResolution(pictureMetadata.getResolution());
            item.setCreationDate(pictureMetadata.getCreationDate());
        } else if ("SONG".equals(descriptionItem.getFileType())) {
            SongMetadata songMetadata = descriptionMapper
                    .toSongMetadata(fileNode);
            ((SongDescriptionItem) descriptionItem)
                    .setLenghtTime(songMetadata.getLengthTime());

        } else if ("MOVIE".equals(descriptionItem.getFileType())) {
            MovieMetadata movieMetadata = descriptionMapper
                    .toMovieMetadata(fileNode);
            ((MovieDescriptionItem) descriptionItem)
                    .setDuration(movieMetadata.getDuration());
        }
    }

    @Override
    protected void onWifiConnectionChanged(boolean connected) {
        super.onWifiConnectionChanged(connected);

        handleMobileUploadLimit(connected);
    }

    /**
     * Stores one uploaded chunk for a later resume; a null status or a null chunk reference is
     * only logged.
     */
    private void saveChunkRef(ChunkedUpload.PersistedUploadStatus status, TransportCallback.ChunkRef chunkRef) {
        if (status != null && chunkRef != null) {
            uploadRepository.saveChunk(status, chunkRef);
        } else {
            logger.d("UploadQueue", "either status or chunref is null , " + status + " chunkref : " + chunkRef);
        }
    }

    void clearProgressFor(String checkSum) {
        uploadRepository.clearProgress(checkSum);
    }

    @Override
    public void onServiceStateChanged() {
    }

    /**
     * Receives the server's existence result for one item and decides whether the item is skipped
     * as a duplicate, uploaded again, failed, or passed on to the storage check.
     */
    class ExistenceCallback extends AbstractCallback {

        private final DescriptionItem descriptionItem;

        public ExistenceCallback(DescriptionItem item) {
            this.descriptionItem = item;
        }

        @Override
        public boolean onError(Exception exception) {
            logger.d(
                    "util.UploadQueue.ExistenceCallback", "onError(%s)",
                    exception);

            if (null != fileExistenceTask) {
                uploadStats.addExistenceCheckTime(fileExistenceTask.getDuration());
            }

            // While the queue runs unpaused, a failed check fails the item. Because it is the head
            // item, finishItem moves the queue on to the next one.
            if (isUploading() && mPauseReason == 0) {
                descriptionItem.setState(DescriptionItem.DescriptionItemState.FAILED);
                finishItem(descriptionItem, false);
                if (transferCallback != null) {
                    transferCallback.onError(exception);
                }
                return false;
            }

            // During a pause the task and the existence check are dropped, so the resume path
            // finds neither and starts the item again through startNextUpload. While paused, the
            // error is passed on as null.
            if (null != storageCheckCallback) {
                if (mPauseReason != 0) {
                    if (null != fileTask) {
                        fileTask.stop();
                        fileTask = null;
                    }
                    if (null != fileExistenceTask) {
                        fileExistenceTask = null;
                    }
                }

                storageCheckCallback.onError(mPauseReason != 0 ? null : exception);
            }

            return true;
        }

        @Override
        public void onSuccess(Object ret) {
            ContentQueryResponse result = (ContentQueryResponse) ret;
            logger.d(
                    "util.UploadQueue.ExistenceCallback", "> onSuccess()");

            if (null != fileExistenceTask) {
                uploadStats.addExistenceCheckTime(fileExistenceTask.getDuration());
            }

            // A result arriving after cancel or during a pause is ignored; resume starts the
            // check again once the task has finished.
            if (isCancelled() || mPauseReason != 0) {
                return;
            }

            if (result != null
                    && ContentQueryResponse.Location.ACCOUNT == result.getLocation()) {
                // the file already exists in the account
                if (cloneDuplicateForManualUpload && descriptionItem.isManualUpload()) {
                    descriptionItem.setContentToken(result.getContentToken());
                    descriptionItem.setChecksum(result.getChecksum());
                    if (transferCallback != null) {
                        transferCallback.onItemStarted(descriptionItem);
                    }
                    startProperUpload();
                } else {
                    final String itemUrl = result.getContentToken();
                    logger.d(
                            "util.UploadQueue.ExistenceCallback",
                            "setDuplicate()");
                    final boolean isForegroundRequired = isWrapperServiceForeground();
                    // A single non-backup item in foreground mode is not finished here and stays
                    // at the head. Otherwise the item is marked SKIPPED, reported as a duplicate
                    // to the scan listener, and finished with its chunk progress cleared.
                    if (descriptionItem.isBackedUp() || !isSingleItemBatch() ||
                            !isForegroundRequired) {
                        descriptionItem
                                .setState(DescriptionItem.DescriptionItemState.SKIPPED);
                        boolean setDuplicateChanged = cancelHandler.markDuplicate(descriptionItem);
                        if (scanListener != null) {
                            ((LocalMediaScanner) scanListener).onItemSkipped(
                                    descriptionItem, setDuplicateChanged);
                        }
                        finishItem(descriptionItem, true);
                    }
                    if (transferCallback != null) {
                        if (!TextUtils.isEmpty(itemUrl)) {
                            transferCallback.onDuplicateFound(itemUrl, buildThumbnailRequest(descriptionItem));
                        }
                        transferCallback.onItemSkipped(isSingleItemBatch(), descriptionItem);
                    }
                }

                logger.d(
                        "util.UploadQueue.ExistenceCallback",
                        "item already exists in server, re-caching...");

                // Runs after both the clone path and the skip path.
                reindexItem(descriptionItem, result.getContentToken(), userRequest);
            } else if (isExternalStorageRemoved() && externalStorageRemoved) {
                if (!isUploading()) {
                    return;
                }
                descriptionItem.setState(DescriptionItem.DescriptionItemState.FAILED);
                finishItem(descriptionItem, false);
                if (transferCallback != null) {
                    transferCallback.onError(new ModelException("err_card_not_inserted"));
                } else if (storageCheckCallback != null) {
                    storageCheckCallback.onError(new ModelException("err_card_not_inserted"));
                }
            } else {
                // For a SAL location the server's token and checksum are taken over; the item then
                // goes through the storage check before upload.
                if (result != null
                        && ContentQueryResponse.Location.SAL == result.getLocation()) {
                    descriptionItem.setContentToken(result.getContentToken());
                    descriptionItem.setChecksum(result.getChecksum());
                }
                if (transferCallback != null) {
                    transferCallback.onItemStarted(descriptionItem);
                }

                handleUsage(
                        descriptionItem.getFileSize(),
                        false);
            }
            logger.d(
                    "util.UploadQueue.ExistenceCallback", "< onSuccess()");
        }
    }

    private class CancelBackupAction extends UploadAction {

        public CancelBackupAction() {
            action = ActionRequest.CANCEL_BACKUP;
        }

    }

    private class CancelAllAction extends UploadAction {

        public CancelAllAction() {
            action = ActionRequest.CANCEL_ALL;
        }

    }

    /**
     * Carries the item to cancel; cancelItem and onExternalStorageChange queue it.
     */
    private class CancelItemAction extends UploadAction {

        public DescriptionItem item;

        public CancelItemAction(DescriptionItem item) {
            action = ActionRequest.CANCEL_ITEM;
            this.item = item;
        }

    }

    private class RetryItemAction extends UploadAction {

        public DescriptionItem item;

    }

    private class PutItemInProgressAction extends UploadAction {

        public DescriptionItem item;

    }

    /**
     * Carries the item and the retry flag from putItem to putItemInQueue.
     */
    private class PutItemAction extends UploadAction {

        public DescriptionItem item;

        public boolean retry;

        public PutItemAction(DescriptionItem item, boolean retry) {
            action = ActionRequest.PUT_ITEM;
            this.item = item;
            this.retry = retry;
        }
    }

    /**
     * Reason bits to set and to clear. reduceActions merges these fields in place when this action
     * is the queued tail.
     */
    private class PauseResumeAction extends UploadAction {

        public int pauseReasons;

        public int resumeReasons;

        public PauseResumeAction(int pause, int resume) {
            action = ActionRequest.PAUSE_RESUME;
            pauseReasons = pause;
            resumeReasons = resume;
        }

    }

    /**
     * Base of every queued action. executeAction switches on action and casts to the matching
     * subclass.
     */
    static class UploadAction {

        public ActionRequest action;

    }

    /**
     * Routes the result of the server storage check. A ModelException with code "err_cannot_login"
     * goes to loginCallback when one is set; other errors go to fileTaskCallback, which fails the
     * head item and moves on.
     */
    private class StorageCheckCallback extends AbstractCallback {

        @Override
        public boolean onError(Exception exception) {
            if (exception instanceof ModelException
                    && "err_cannot_login".equals(((ModelException) exception).getCode())
                    && loginCallback != null) {
                return loginCallback.onError(exception);
            }
            return fileTaskCallback.onError(exception);
        }

        @Override
        public void onSuccess(Object ret) {
            Boolean hasStorageAvailable =
                    (Boolean) ret;
            // Without enough storage the login callback is told and the queue is left as it is.
            // With enough storage the head item is started directly.
            if (loginCallback != null && !hasStorageAvailable) {
                loginCallback.onSuccess(hasStorageAvailable);
            } else if (hasStorageAvailable) {
                if (pendingItems.peek() == null) {
                    if (loginCallback != null) {
                        loginCallback.onError(new NullPointerException("empty item"));
                    } else {
                        logger.e("UploadQueue", "item is empty");
                    }
                } else {
                    uploading.set(true);
                    networkStateHolder.setIdle(false);
                    fileExistenceTask = null;
                    currentFileUploadedBytes = 0;
                    startProperUpload();
                }
            }
        }

    }

    /**
     * Android service that runs while uploads need it. It saves the chunk configuration that
     * isChunkSizeUnchanged reads, enters foreground mode with a notification when asked, and, when
     * the system restarts it without an intent, starts a backup if nothing is uploading.
     */
    public static class UploadQueueService
            extends BaseService
    {
        UploadServiceManager serviceManager;

        UploadQueue uploadQueue;

        BackupStateManager backupStateManager;

        ApiConfigManager apiConfigManager;

        ApiConfigUpdater apiConfigUpdater;

        NotificationActionHelper notificationActionHelper;

        Logger logger;

        @Override
        public void onDestroy()
        {
            logger.d(
                    "UploadQueueService", "onDestroy");
            stopForeground(true);
            synchronized (serviceManager.lock)
            {
                serviceManager.setServiceRunning(false);
                serviceManager.setForegroundStarted(false);
            }

            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId)
        {
            logger.d(
                    "UploadQueueService", "onStartCommand");

            uploadQueue.chunkSizeConfigured = apiConfigManager.isChunkSizeConfigured();
            // These three saved values are what isChunkSizeUnchanged later compares with the
            // configuration.
            logger.d(
                    "UploadQueueService", "Saving MIN and MAX chunk size to preferences");
            ((PreferencesAccessor) uploadQueue.preferences).getSharedPreferences().edit()
                    .putInt("min_chunk_size_kb", apiConfigManager.getMinChunkSizeKb()).apply();
            ((PreferencesAccessor) uploadQueue.preferences).getSharedPreferences().edit()
                    .putInt("max_chunk_size_kb", apiConfigManager.getMaxChunkSizeKb()).apply();
            ((PreferencesAccessor) uploadQueue.preferences).getSharedPreferences().edit()
                    .putInt("upload_thread_count", apiConfigManager.getUploadThreadCount()).apply();
            // A null intent means the system recreated the sticky service; foreground mode is then
            // not requested.
            final boolean isForegroundRequired = null != intent &&
                    intent.getBooleanExtra(
                            "foreground_required",
                            false);

            logger.d(
                    "UploadQueueService",
                    "onStartCommand: nullIntent==%b, isForegroundRequired=%b, mIsForegroundStarted=%b",
                    intent == null, isForegroundRequired, serviceManager.isForegroundStarted());

            synchronized (serviceManager.lock)
            {
                serviceManager.setServiceRunning(true);

                // Foreground mode starts at most once per service run. Without a notification the
                // service stays in the background, and the flag stays false so a later command can
                // try again.
                if (isForegroundRequired && !serviceManager.isForegroundStarted())
                {
                    logger.d(
                            "UploadQueueService",
                            "onStartCommand: Starting foreground because isForegroundRequired=%b, mIsForegroundStarted=%b",
                            true, serviceManager.isForegroundStarted());
                    Notification noti =
                            notificationActionHelper.buildNotification(6558721);
                    if (noti != null)
                    {
                        startForeground(
                                notificationActionHelper.getNotificationId(6558721),
                                noti);
                        serviceManager.setForegroundStarted(true);
                    }
                    else
                    {
                        logger.d(
                                "UploadQueueService", "startForeground not called due to null notification");
                    }
                }
                else if (null == intent)
                {
                    stopForeground(true);
                }

                // After a restart with no upload running, the configuration is reloaded and a
                // backup is started with the value 16.
                if (intent == null)
                {
                    logger.d(
                            "UploadQueueService", "onStartCommand: intent==null");
                    if (!uploadQueue.isUploading())
                    {
                        boolean configReloaded = apiConfigUpdater.reloadConfig();
                        logger.d(
                                "UploadQueueService", "onStartCommand: intent==null, configReloaded=%b",
                                configReloaded);
                        logger.d(
                                "UploadQueueService",
                                "onStartCommand: intent==null, calling startBackup");
                        backupStateManager.startBackup(getApplicationContext(), 16);
                    }
                }

                // START_STICKY asks the system to recreate the service after it is killed and to
                // deliver a null intent, which the branch above handles.
                return START_STICKY;
            }
        }

        @Override
        public IBinder onBind(Intent intent)
        {
            // Not bindable; callers control it only through startService and stopService.
            return null;
        }
    }

    /**
     * Marker type; ExistenceCallback casts the listener to LocalMediaScanner to report skipped
     * items.
     */
    public interface ScanListener {
    }

    /**
     * Kinds of work for executeAction, which has one switch branch for each value.
     */
    private enum ActionRequest {
        PAUSE_RESUME, PUT_ITEM, PUT_ITEM_IN_PROGRESS, RETRY_ITEM, CANCEL_ITEM, CANCEL_BACKUP, CANCEL_ALL
    }
}
