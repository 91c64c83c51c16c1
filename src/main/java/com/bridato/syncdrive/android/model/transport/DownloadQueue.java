/*
 * Runs downloads one at a time from a FIFO of DownloadTask items, where the head of mPendingQueue
 * is the item being processed. putDownloadTaskInQueue opens a new batch when it adds to an empty
 * queue (counters reset, wake lock, foreground service, monitoring) and starts the first item.
 * startDownload can run a remote existence check, whose callback either reports a duplicate or
 * calls startProperDownload to hand the item to a FileTask. DownloadCallback receives that
 * FileTask's progress, errors and success, forwards them with batch-wide totals to the item's own
 * callback, and calls finishCurrentItem, which polls the head and either starts the next item or
 * ends the batch in onDownloadFinished. Pauses are tracked as bit reasons, and cancelAll records a
 * batch id at or below which later tasks are refused.
 */
package com.bridato.syncdrive.android.model.transport;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.appfeedback.AppFeedbackTracker;
import com.bridato.syncdrive.android.model.datalayer.api.file.transfer.progress.DownloadProgress;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.resp.ContentQueryResponse;
import com.bridato.syncdrive.android.model.datalayer.gui.callback.AbstractCallback;
import com.bridato.syncdrive.android.model.datalayer.gui.callback.BaseTransportCallback;
import com.bridato.syncdrive.android.model.datalayer.gui.callback.ContentQueryCallback;
import com.bridato.syncdrive.android.model.datalayer.gui.callback.TransportCallback;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.ExistenceTask;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.ExistenceTaskFactory;
import com.bridato.syncdrive.android.model.progress.ProgressNotifier;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.file.transfer.state.FileTransferState;
import com.bridato.syncdrive.android.model.thumbnails.ThumbnailCacheManager;
import com.bridato.syncdrive.android.model.thumbnails.ThumbnailCacheManagerImpl;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailLocalFileDao;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.NetworkStatus;
import com.bridato.syncdrive.android.model.util.ProgressHelper;
import com.bridato.syncdrive.android.model.util.listeners.BatteryState;
import com.bridato.syncdrive.android.model.util.listeners.ConnectivityState;
import com.bridato.syncdrive.android.model.util.listeners.TelephonyState;
import com.bridato.syncdrive.android.model.util.sync.BackupStateManager;
import com.bridato.syncdrive.android.model.transfer.TransferTask;
import app.transfer4.TransferTaskFactory;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.android.notification.NotificationActionHelper;
import com.minonia.android.features.privatefolder.PrivateFolderInfo;
import com.minonia.android.service.foreground.BaseForegroundService;
import com.minonia.android.service.foreground.ServiceController;
import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Provider;

/**
 * Batch-wide counters are reset in startNewQueue and changed by putDownloadTaskInQueue,
 * finishCurrentItem, cancelTask and cancelAll. Those methods and the pause handlers are
 * synchronized on this queue, while DownloadCallback reads and writes the byte counters without
 * that lock.
 */
public class DownloadQueue extends PausableQueue implements TransferTask.TransferTaskListener, Constants {

    private static final String TAG = "DownloadQueue";

    /**
     * True from startDownload until onDownloadFinished; while it is false, duplicate marking and
     * DownloadCallback's progress, error and success handlers only log.
     */
    private final AtomicBoolean mActive = new AtomicBoolean(false);

    private final List<DescriptionItem> mDescriptionItems = new ArrayList<>();

    /**
     * Items added to the current batch, and items finished or dropped; cancelAll sets the finished
     * count to one below the item count.
     */
    private int mItemCount, mFinishedCount;
    /**
     * mTotalSize sums the size of each newly added item, mCompletedBytes sums the sizes of items
     * finished or dropped, mCurrentBytesTransferred and mCurrentFileSize come from the head item's
     * latest progress event, and mCurrentSize is the head item's expected size.
     */
    private long mTotalSize, mCompletedBytes, mCurrentBytesTransferred, mCurrentFileSize, mCurrentSize = 0;

    /**
     * Set only while the duplicate check compares an item found with location NONE; its result
     * comes back through onTaskSuccess or onTaskError, which clear it.
     */
    private TransferTask mTransferTask;
    /**
     * Unbounded FIFO in which the head stays in place while it is processed; the head leaves only
     * through finishCurrentItem (directly or via cancelTask) or through cancelAll's clear.
     */
    private final LinkedBlockingQueue<DownloadTask> mPendingQueue = new LinkedBlockingQueue<DownloadTask>();

    /**
     * Existence check for the head item. startProperDownload and finishCurrentItem reset it to
     * null, and resume uses null or non-null to choose between starting the check and starting the
     * transfer.
     */
    private ExistenceTask mFileExistenceTask;
    private final DownloadCallback mCallback;
    private final ContentQueryCallback<ContentQueryResponse> mExistenceCallback;
    /**
     * Transfer of the head item, created anew for each item in startProperDownload and cleared in
     * finishCurrentItem, so null means no transfer exists to pause or resume.
     */
    FileTask mFileTask;
    private final Context mContext;
    private final ThumbnailCacheManager mThumbnailCacheManager;
    /**
     * Progress state handed to each FileTask download; the same object is passed again while
     * mCurrentBytesTransferred is nonzero.
     */
    private DownloadProgress mTransferState;

    private final Logger mLogger;
    private final TransferTaskFactory mTaskFactory;
    private final DateAndUrlConverter mUrlEncoder;
    private final Provider<FileTask> mFileTaskProvider;
    private final BackupStateManager mBackupStateManager;
    private final NetworkStatus mRoamingMonitor;
    private final AppFeedbackTracker mAppFeedbackTracker;
    /**
     * cancelAll copies the counter's current value into mCancelledBatchId. Example: with the
     * counter at 5, a task with id 5 is refused afterwards, and nextBatchId then returns 6, which
     * is accepted.
     */
    private final AtomicLong mBatchCounter = new AtomicLong(0);
    private volatile long mCancelledBatchId;
    /**
     * Filled per batch: reset in startNewQueue and reported in onDownloadFinished.
     */
    private DownloadStatistics mStatistics = new DownloadStatistics();
    private final ProgressNotifier mProgressNotifier;
    private final ExistenceTaskFactory mExistenceTaskFactory;
    private final ThumbnailLocalFileDao mDefaultThumbnailStore;
    private final Provider<PrivateFolderInfo> mPrivateFolderProvider;
    private final ServiceController mServiceController;
    /**
     * Partial wake lock created once. It is acquired when a batch starts or the last pause reason
     * clears, and released on every pause and when the batch ends.
     */
    private PowerManager.WakeLock mWakelock;
    /**
     * Only logs results; passed to the media scan of each downloaded file in
     * DownloadCallback.onSuccess.
     */
    private MediaScannerConnection.OnScanCompletedListener mScanListener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(final String path, final Uri uri) {
            mLogger.d(TAG, "onScanCompleted, path: %s, uri: %s", path, uri);
        }
    };

    /**
     * The ThumbnailCacheManager is taken from its provider once, here, whereas the FileTask and
     * PrivateFolderInfo providers are asked again on each use.
     */
    public DownloadQueue(Context context,
                         Provider<ThumbnailCacheManager> cacheManagerProvider,
                         Logger logger,
                         TransferTaskFactory taskFactory,
                         DateAndUrlConverter urlEncoder,
                         Provider<FileTask> taskProvider,
                         BackupStateManager backupStateManager,
                         ConnectivityState connectivityState,
                         TelephonyState telephonyState,
                         BatteryState batteryState,
                         NetworkStatus roamingMonitor,
                         PowerManager powerManager,
                         AppFeedbackTracker appFeedbackTracker,
                         ProgressNotifier progressNotifier,
                         ExistenceTaskFactory existenceTaskFactory,
                         ThumbnailLocalFileDao defaultThumbnailStore, Provider<PrivateFolderInfo> privateFolderProvider, final ServiceController serviceController) {
        super(logger, connectivityState, telephonyState, batteryState);
        mContext = context;
        mThumbnailCacheManager = cacheManagerProvider.get();
        mLogger = logger;
        mTaskFactory = taskFactory;
        mUrlEncoder = urlEncoder;
        mFileTaskProvider = taskProvider;
        mBackupStateManager = backupStateManager;
        mRoamingMonitor = roamingMonitor;
        mAppFeedbackTracker = appFeedbackTracker;
        mProgressNotifier = progressNotifier;
        mExistenceTaskFactory = existenceTaskFactory;
        mDefaultThumbnailStore = defaultThumbnailStore;
        mPrivateFolderProvider = privateFolderProvider;
        mServiceController = serviceController;

        mCallback = new DownloadCallback(mLogger);

        // Receives the existence query for the head item. Both paths first record the check's
        // duration. The item is then either marked not duplicate and started, reported as a
        // duplicate, or passed to a TransferTask for a closer comparison.
        mExistenceCallback = new AbstractCallback<ContentQueryResponse>() {

            @Override
            public boolean onError(final Exception e) {
                mLogger.e("util.DownloadQueue.mExistenceCallback", "onError()");
                if(mFileExistenceTask != null) {
                	mStatistics.addExistenceCheckTime(mFileExistenceTask.getDuration());
                }
                // A failed existence check treats the item as new, so it is still downloaded.
                if (isCancelled()) {
                    return true;
                }
                markNotDuplicate();
                startProperDownload();
                return true;
            }

            @Override
            public void onSuccess(final ContentQueryResponse response) {
                mLogger.d("util.DownloadQueue.mExistenceCallback", "onSuccess()");
                
                if(mFileExistenceTask != null) {
                	mStatistics.addExistenceCheckTime(mFileExistenceTask.getDuration());
                }

                // A cancelled callback drops the response, so nothing starts for an item that was
                // cancelled while the check ran.
                if (isCancelled()) {
                    return;
                }

                /*
                 * if duplication comes response could be NULL, Location is "NONE", or QueryToken is NOT NULL;
                 */
                if(response == null) {
                    mLogger.d("util.DownloadQueue.mExistenceCallback", "not duplicate, start download");
                    markNotDuplicate();
                    startProperDownload();
                } else if (ContentQueryResponse.Location.NONE != response.getLocation()) {
                    // Any location other than NONE counts as an existing copy, and the response's
                    // query token goes to the item's callback.
                    setDuplicate(response.getQueryToken());
                } else {
                    // With location NONE and a description, a TransferTask with duplicate check
                    // compares the item; onTaskSuccess (duplicate) or onTaskError (not duplicate)
                    // continues the flow.
                    final DescriptionItem item = response.getDescription();
                    if (item != null) {
                        ThumbnailLocalFileDao store = mDefaultThumbnailStore;
                        if (item.isPrivateItem()) {
                            store = (ThumbnailLocalFileDao) privateFolderProvider.get(); // delegates private thumb requests to special cache
                        }
                        mTransferTask = mTaskFactory.create(DownloadQueue.this, -1, store);
                        mTransferTask.setDuplicateCheck(true);
                        mTransferTask.start(item);
                        //do nothing more from here, result will come from callback
                    } else {
                        mLogger.w("util.DownloadQueue.mExistenceCallback", "not Description item set, start download");
                        markNotDuplicate();
                        startProperDownload();
                    }
                }
            }
        };
        mWakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CDLOADQ");
        mLogger.d(TAG, "wakeLock created");
    }

    /**
     * Tells the head item's callback that it is not a duplicate; nothing happens when the queue is
     * inactive.
     */
    private void markNotDuplicate() {
        if (isActive()) {
            mLogger.d(TAG, "setNotDuplicate()");
            final DownloadTask task = mPendingQueue.peek();
            if (task != null) {
                task.mCallback.onNotDuplicate();
            }
        } else {
            mLogger.w(TAG, "setNotDuplicate(): inactive");
        }
    }

    /**
     * Begins processing the head item. It marks the queue active, then either launches an
     * existence check whose callback continues the flow or goes straight to the transfer. It is
     * called when the first item is queued, after each finished item and from resume.
     */
    private void startDownload() {
        final DownloadTask task = mPendingQueue.peek();
        if (task != null) {
            mLogger.d(TAG, "> startDownload()");
            mActive.set(true);
            if (mCheckDuplicates) {
                mLogger.d(TAG, "> check duplicate");
                final FileDetailQueryParameters p = new FileDetailQueryParameters();
                final List<Path> lToQueryList = new ArrayList<>();
                // %2F is the percent-encoded form of '/', so the branch is the encoded file name
                // prefixed by a slash.
                lToQueryList.add(new Path(new StringBuilder("path=%2F").append(
						mUrlEncoder.encode(task.itemQuery.getFileName()))
						.toString()));
                p.setListOfBranches(lToQueryList);

                mFileExistenceTask = mExistenceTaskFactory.create(p, task.getDescriptionItem(), mExistenceCallback, true);
                mFileExistenceTask.setTypeOfItem(task.itemQuery.getTypeOfItem());
                mFileExistenceTask.execute();

                mLogger.d(TAG, "< check duplicate");
            } else {
                markNotDuplicate();
                startProperDownload();
            }
            mLogger.d(TAG, "< startDownload()");
        } else {
            mLogger.e(TAG, "startDownload(): empty queue");
        }
    }

    @Override
    public void cancel() {
        cancelAll();
    }

    public int getQueueSize() {
        return mPendingQueue.size();
    }

    /**
     * Completed item sizes plus the head item's progress; for example 300 bytes done plus 50 of
     * the current file gives 350.
     */
    public synchronized long getTotalBytesTransferred() {
        return mCompletedBytes + mCurrentBytesTransferred;
    }

    public long getItemCount() {
        return mItemCount;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public boolean isQueueEmpty() {
        return mPendingQueue.isEmpty();
    }

    public synchronized boolean isActive() {
        return mActive.get();
    }

    /**
     * Exactly one item in the batch; this decides whether setDuplicate moves on and which size
     * onDownloadFinished reports.
     */
    public boolean isSingleItem() {
        return 1 == mItemCount;
    }

    /**
     * Starts the FileTask transfer of the head item. It clears the existence task so resume no
     * longer waits on it and takes a new FileTask from the provider. If a pause reason is already
     * set, it pauses the task before download so the task starts held until resume calls
     * mFileTask.resume().
     */
    public void startProperDownload() {
        final DownloadTask task = mPendingQueue.peek();
        if (task != null) {
            mLogger.d(TAG, "startProperDownload(%b)", false);
            mFileExistenceTask = null;

            mFileTask = mFileTaskProvider.get();

            mCurrentSize = task.itemQuery.getSize();
            mFileTask.setExpectedSize(mCurrentSize);
            task.itemQuery.setForceReDownload(false);
            // A fresh transfer state is made only when no bytes of the current item are counted;
            // otherwise the earlier state object is reused.
            if (0 == mCurrentBytesTransferred) {
                mTransferState = new FileTransferState();
            }
            if (0 != mPauseReason) {
                //Pause progresss
                mFileTask.pause();
            }
            mFileTask.download(task.itemQuery, mCallback, mTransferState);
        } else {
            mLogger.e(TAG, "startProperDownload(): empty queue");
        }
    }

    @Override
    public synchronized void onRoamingStop() {
        mLogger.d(TAG, "onRoamingStop[0x%h]", this);
        mPauseFlags &= ~0x80;
        resume(128);
    }

    /**
     * ORs reason into mPauseFlags and replays the handler for each flag now set; a stored flag
     * makes its handler resume instead of pause. Example: reason 0x180 stores 0x80 and 0x100, so
     * onRoamingStart calls resume(128) and onBatteryLow calls resume(256). Flag 0x800 lifts reason
     * 2048 directly.
     */
    public synchronized void applyPauseReasons(final int reason) {
        mPauseFlags = reason | mPauseFlags;
        if ((mPauseFlags & 0x80) != 0) {
            onRoamingStart();
        }
        if ((mPauseFlags & 0x100) != 0) {
            onBatteryLow();
        }
        if ((mPauseFlags & 0x800) != 0) {
            resume(2048);
        }
    }

    @Override
    public synchronized void onBatteryOk() {
        mLogger.d(TAG, "onBatteryOk[0x%h]", this);
        mPauseFlags &= ~0x100;
        resume(256);
    }

    @Override
    public synchronized void onBatteryLow() {
        mLogger.d(TAG, "onBatteryLow[0x%h]", this);
        final boolean charge = ((mPauseFlags & 0x100) != 0);
        if (!charge) {
            pause(256);
        } else {
            resume(256);
        }
    }

    @Override
    public boolean isDownloading() {
        return isActive();
    }

    /**
     * Whether startDownload runs the existence check. startNewQueue sets it for each new batch,
     * and resume reads it to choose how to restart.
     */
    private boolean mCheckDuplicates = true;

    /**
     * Ends the whole batch. The batch id is recorded first, so tasks queued later with an id up to
     * it are refused even when the queue is already empty. With items present, the head's callback
     * is saved before the clear so onDownloadFinished can still report to it.
     */
    public synchronized void cancelAll() {
        mLogger.d(TAG, "cancelAll()");
        mCancelledBatchId = mBatchCounter.get();
        mLogger.d(TAG, "stopForegroundService #dlwlfs");
        mServiceController.stopForegroundService(DownloadQueueService.class);
        if (!isQueueEmpty()) {
            final BaseTransportCallback<Path> callback = mPendingQueue.peek().mCallback;
            if (mExistenceCallback != null) {
                mExistenceCallback.cancel();
            }
            // This runs before the clear because DownloadCallback.cancel cancels the head item's
            // own callback, which needs the head to still be queued.
            if (mCallback != null) {
                mCallback.cancel();
            }
            if (mFileTask != null) {
                mFileTask.cancel();
            }
            mLogger.d(TAG, "\tbefore remove queueSize=%d", getQueueSize());
            mPendingQueue.clear();

            // The counters are set to a finished state: all bytes count as completed and the
            // finished count is one short of the item count. For example, 4 items give
            // mFinishedCount 3.
            mCurrentBytesTransferred = 0;
            mCompletedBytes = mTotalSize;

            mFinishedCount = mItemCount - 1;
            mLogger.d(TAG, "\tafter remove queueSize=%d", getQueueSize());
            onDownloadFinished(callback);
        }
    }

    /**
     * Ids start at 1 and grow by one per call.
     */
    public long nextBatchId() {
        return mBatchCounter.incrementAndGet();
    }

    /**
     * Removes the head and moves on. Statistics come from the FileTask first; setting mFileTask to
     * null afterwards keeps onDownloadFinished from adding the same task's figures twice. The
     * polled item's size is added to mCompletedBytes and the finished count rises; for example,
     * with items of 100 and 200 bytes the first gives 100 completed and 1 finished. If the queue
     * is then empty, the batch ends and the last item's callback is told.
     */
    public synchronized void finishCurrentItem() {

        mLogger.d(TAG, "> finishCurrentItem() queue size: %d", getQueueSize());

        if (!isQueueEmpty() && mFileTask != null) {
            mStatistics.addBytes(mFileTask.getTransferredBytes());
            mStatistics.addDurationSeconds(mFileTask.mTransferTimeMillis / 1000L);
            mStatistics.addResult(mFileTask.getTransferResult());
        }

        BaseTransportCallback<Path> lCallback = null;
        mFileExistenceTask = null;
        mFileTask = null;
        if (!isQueueEmpty()) {
            final DownloadTask task = mPendingQueue.poll();
            lCallback = task.mCallback;
            mCompletedBytes += task.itemQuery.getSize();
            ++mFinishedCount;
            mCurrentBytesTransferred = 0;
        }
        if (!isQueueEmpty()) {
            startDownload();
        } else {
            mLogger.d(TAG, "\tdownload finished");
            onDownloadFinished(lCallback);
            // Tracked only for batches that had more than one item.
            if (1 < mItemCount) {
            	mAppFeedbackTracker.trackEvent("MULTI_FILE_DOWNLOAD");
            }
        }
        mLogger.d(TAG, "< finishCurrentItem() queueSize=%d", getQueueSize());
    }

    /**
     * Reports the duplicate to the head item's callback. In a batch of several items it then moves
     * on through finishCurrentItem; with a single item no further step is taken here.
     */
    private void setDuplicate(final String responseQueryToken) {
        if (isActive()) {
            mLogger.d(TAG, "setDuplicate()");
            final DownloadTask task = mPendingQueue.peek();
            if (task != null) {
                task.mCallback.onDuplicate(responseQueryToken);
            }
            if (!isSingleItem()) {
                finishCurrentItem();
            }
        } else {
            mLogger.w(TAG, "setDuplicate(): inactive");
        }
    }

    @Override
    public synchronized void onRoamingStart() {
        mLogger.d(TAG, "onRoamingStart[0x%h]", this);
        mRoamingMonitor.onRoamingStarted();
        // Without the stored 0x80 override flag (128) the queue pauses with that reason;
        // with it, it resumes.
        final boolean isStatusResumed = 0 == (mPauseFlags & 0x80);
        if (isStatusResumed) {
            pause(128);
        } else {
            resume(128);
        }
    }

    @Override
    public boolean resume(final int resumeReason) {
        final boolean isStatusPaused = (0 != mPauseReason);
        boolean isFirstReason = isStatusPaused;
        mLogger.d(TAG, "resume()");
        mLogger.d(TAG, "doResume(0x%x), mPauseReason = 0x%x -> 0x%x", resumeReason, mPauseReason, mPauseReason & ~resumeReason);
        boolean res = super.resume(resumeReason);
        if (res) {
            if (mFileTask != null) {
                if (!mFileTask.isPaused()) {
                    mLogger.e(TAG, "mFileTask.isPaused(): false");
                }
                mFileTask.resume();
            } else if (mCheckDuplicates) {
                if (mFileExistenceTask != null) {
                    if (AsyncTask.Status.FINISHED == mFileExistenceTask.getStatus()) {
                        startProperDownload();
                    } else {
                        mLogger.d(TAG, "waiting for mFileExistenceTask to finish");
                    }
                } else {
                    startDownload();
                }
            } else {
                startDownload();
            }
        }
        // true only when this call cleared the last pause reason
        isFirstReason = isFirstReason && (0 == mPauseReason);
        // Example: pause reason 0x100 cleared to 0 gives true and, on an active queue, reacquires
        // the wake lock; 0x180 with only 0x80 cleared leaves 0x100 and gives false.
        if (isFirstReason && isActive()) {
            mBackupStateManager.acquireWakeLock(mWakelock, "DownloadQueue");
        }
        return isFirstReason;
    }

    @Override
    public boolean pause(final int pausedReason) {
        final boolean isStatusResumed = (0 == mPauseReason);
        boolean isFirstReason = isStatusResumed;
        mLogger.d(TAG, "pause()");
        mLogger.d(TAG, "doPause(0x%x), mPauseReason = 0x%x -> 0x%x", pausedReason, mPauseReason, mPauseReason | pausedReason);
        boolean res = super.pause(pausedReason);
        if (res) {
            if (mFileTask != null && !mFileTask.isPaused()) {
                mFileTask.pause();
            }
        }
        mBackupStateManager.releaseWakeLock(mWakelock, "DownloadQueue");
        isFirstReason = isFirstReason && (0 != mPauseReason);
        return isFirstReason;
    }

    /**
     * Closes the batch: marks it inactive, clears the stored override flags, stops the foreground
     * service, reports to the given callback, reports statistics, stops monitoring and releases
     * the wake lock. A single-item batch reports mCurrentFileSize, taken from the last progress
     * event, instead of mTotalSize.
     */
    void onDownloadFinished(final BaseTransportCallback<Path> callback) {
        mLogger.d(TAG, "onDownloadFinished()");

        mActive.set(false);
        mPauseFlags = 0;

        if (mFileTask != null) {
            mStatistics.addBytes(mFileTask.getTransferredBytes());
            mStatistics.addDurationSeconds(mFileTask.mTransferTimeMillis / 1000L);
            mStatistics.addResult(mFileTask.getTransferResult());
        }
        mLogger.d(TAG, "stopForegroundService #dlwlfs");
        mServiceController.stopForegroundService(DownloadQueueService.class);

        if (callback != null) {
            if (1 == mItemCount) {
                callback.onFinished(false, mCurrentFileSize, mItemCount);
            } else {
                callback.onFinished(false, mTotalSize, mItemCount);
            }
        }
        mStatistics.report();
        stopMonitoring();
        mBackupStateManager.releaseWakeLock(mWakelock, "DownloadQueue");
    }

    /**
     * Resets batch counters and statistics, then sets up what a batch holds: wake lock, foreground
     * service and monitoring. It runs only when a task that is not resumed arrives at an empty
     * queue. configure gets a different first argument depending on whether duplicates are
     * checked.
     */
    private void startNewQueue(final boolean checkDuplicates) {
        mLogger.d(TAG, "startNewQueue(%b)", checkDuplicates);

        mDescriptionItems.clear();
        mItemCount = mFinishedCount = 0;
        mTotalSize = mCompletedBytes = 0;
        // The flag follows checkDuplicates, so the existence check runs only when it is asked for.
        mCheckDuplicates = checkDuplicates;
        mPauseFlags = 0;
        mStatistics.reset();
        mBackupStateManager.acquireWakeLock(mWakelock, "DownloadQueue");
        mLogger.d(TAG, "startForegroundService #dlwlfs");
        final Intent serviceIntent = new Intent(mContext, DownloadQueueService.class);
        mServiceController.startForegroundService(DownloadQueueService.class, serviceIntent);
        if (!checkDuplicates) {
            configure(-1, 0);
        } else {
            configure(2, 0);
        }
        startMonitoring();
    }

    /**
     * Adds one task and starts it if it is the only one queued; any others wait for
     * finishCurrentItem.
     */
    public synchronized void putDownloadTaskInQueue(final DownloadTask task, final boolean checkDuplicates) {
        mLogger.d(TAG, "> putDownloadTaskInQueue(%b) queueSize=%d", checkDuplicates, getQueueSize());
        // mCancelledBatchId starts at 0, so a task with batch id 0 or less is refused even before
        // any cancel.
        if (task != null && task.getBatchId() <= mCancelledBatchId) {
            mLogger.d(TAG, "putDownloadTaskInQueue: Rejecting task (task.batchId:%d; mCancelledBatchId:%d)",
                    task.getBatchId(), mCancelledBatchId);
            return;
        }
        // A resumed task joining an empty queue opens no new batch, so the counters of its batch
        // are kept.
        if (task != null && isQueueEmpty() && !task.isResumed()) {
            startNewQueue(checkDuplicates);
        }
        // Uses DownloadTask.equals, so any queued task with an equal item query blocks the new
        // one.
        if (mPendingQueue.contains(task)) {
            mLogger.e(TAG, "File already in pending queue, won't be added !!!");
            return;
        }
        try {
            // The queue is unbounded, so put does not wait for room.
            mPendingQueue.put(task);
        } catch (InterruptedException e) {
            mLogger.e(TAG, e.toString());
        }
        if (task != null) {
            if (!task.isResumed()) {
                mItemCount++;
                mTotalSize += task.itemQuery.getSize();
            } else {
                mFinishedCount--;
                mCompletedBytes -= task.itemQuery.getSize();
            }
        }
        // A size of 1 right after the add means the queue was empty, so this task is the head and
        // starts now; otherwise the running head continues.
        if (1 == mPendingQueue.size()) {
            startDownload();
        }
        mLogger.d(TAG, "< putDownloadTaskInQueue() queueSize=%d", getQueueSize());
    }

    @Override
    public void onTaskError(int id, DescriptionItem item, Object result) {
        mLogger.d(TAG, "not duplicate, start download");
        markNotDuplicate();
        startProperDownload();
        mTransferTask = null;
    }

    /**
     * Cancels one item by path. If it is the head, both callbacks are cancelled and
     * finishCurrentItem removes it and starts the next. Otherwise a probe task is matched against
     * the queue by equals, and the first equal task's size is added to mCompletedBytes with the
     * finished count raised, as if the item had completed.
     */
    public synchronized void cancelTask(final String path) {
        mLogger.d(TAG, "> cancelTask() queueSize=%d", getQueueSize());
        final DownloadTask current = mPendingQueue.peek();
        if (current != null) {
            if (path.equals(current.itemQuery.getPath().getPath())) {
                mLogger.d(TAG, "currently processing!");
                mExistenceCallback.cancel();
                mCallback.cancel();
                finishCurrentItem();
            } else {
                mLogger.d(TAG, "NOT currently processing!");
                final ItemQueryDto query = new ItemQueryDto();
                query.setPath(new Path(path));
                // tasks are compared by their item query only
                final DownloadTask probe = new DownloadTask(-1L, query, null, current.getDescriptionItem());
                if (mPendingQueue.contains(probe)) {
                    mLogger.d(TAG, "task found, remove it");
                    // The loop only reads the matching task's size; remove(probe) does the removal
                    // afterwards.
                    final Iterator<DownloadTask> iterator = mPendingQueue.iterator();
                    boolean found = false;
                    while (!found && iterator.hasNext()) {
                        final DownloadTask next = iterator.next();
                        if (next.equals(probe)) {
                            mCompletedBytes += next.itemQuery.getSize();
                            found = true;
                        }
                    }
                    mPendingQueue.remove(probe);
                    mFinishedCount++;
                    mCurrentBytesTransferred = 0;
                }
            }
        }
        mLogger.d(TAG, "< cancelTask() queueSize=%d", getQueueSize());
    }

    @Override
    public void onTaskSuccess(int id, DescriptionItem item, Object result) {
        setDuplicate(null);
        mTransferTask = null;
    }

    /**
     * Foreground service kept up for a batch: startNewQueue starts it, and cancelAll and
     * onDownloadFinished stop it.
     */
    public static class DownloadQueueService extends BaseForegroundService {
        Logger mLogger;
        NotificationActionHelper mNotificationProvider;
        DownloadQueue downloadQueue;

        @Override
        public IBinder onBind(final Intent intent) {
            return null;
        }

        @Override
        public int handleStartCommand(final Intent intent, final int flags, final int startId) {
            mLogger.d("DownloadQueueService", "onStartCommand");
            final Notification notification = mNotificationProvider.buildNotification(6559526, new Object[0]);
            final int id = mNotificationProvider.getNotificationId(6559526);
            if (notification != null) {
                startForegroundWithNotification(id, notification);
            } else {
                mLogger.d("DownloadQueueService", "startForeground not called due to null notification");
            }

            final ProgressHelper.ProgressListener progressListener = downloadQueue.mStateListener;
            if (progressListener != null) {
                final int progressReason = (downloadQueue).mPauseReason;
                if (progressReason != 0) {
                    progressListener.onPauseStateChanged(progressReason, false);
                }
            }
            return Service.START_NOT_STICKY;
        }

        @Override
        public void onDestroy() {
            mLogger.d("DownloadQueueService", "onDestroy");
            // Passing true also removes the foreground notification.
            stopForeground(true);
            super.onDestroy();
        }
    }

    /**
     * One queued item: its query, the caller's callback that receives its events, the description
     * used for duplicate checks and thumbnails, the batch id checked against cancelAll, and a
     * resumed flag that makes the queue take it in without opening a batch or counting it again.
     */
    public static class DownloadTask {
        private final long mBatchId;
        public final ItemQueryDto itemQuery;
        public final BaseTransportCallback<Path> mCallback;
        private final DescriptionItem descriptionItem;
        private boolean resumed; 

        public DownloadTask(long batchId, ItemQueryDto itemQuery, BaseTransportCallback<Path> mCallback,
                            DescriptionItem discriptionItem) {
            this.mBatchId = batchId;
            this.itemQuery = itemQuery;
            this.mCallback = mCallback;
            this.descriptionItem = discriptionItem;
        }

        public DescriptionItem getDescriptionItem() {
            return descriptionItem;
        }

        public boolean isResumed() {
			return resumed;
		}

		@Override
        public boolean equals(final Object o) {
            if (o instanceof DownloadTask) {
                final DownloadTask other = (DownloadTask) o;
                return (this.itemQuery.equals(other.itemQuery));
            }
            return false;
        }

		public void setResumed(boolean resumed) {
			this.resumed = resumed;
		}

        public long getBatchId() {
            return mBatchId;
        }
    }

    /**
     * Stores into the inherited listener field, which DownloadQueueService reads to report a pause
     * already in effect.
     */
    public void setStateListener(StateListener stateListener) {
        this.mStateListener = stateListener;
    }

    /**
     * The same test putDownloadTaskInQueue applies: an id above the last cancelled batch id is
     * accepted.
     */
    public boolean isAfterCancelledBatch(long newTaskBatchId) {
        return newTaskBatchId > mCancelledBatchId;
    }

    @Override
    public void onStateChanged() {
        
    }

    /**
     * Inner class responsible for dispatching events after downloading files from server
     * */
    private class DownloadCallback extends BaseTransportCallback<Path> {

        /**
         * One instance serves every item's FileTask. Each event goes to the callback of the
         * current head task, so the handlers rely on the head not changing until
         * finishCurrentItem.
         */
        public DownloadCallback(Logger logger) {
            super(logger);
        }

        @Override
        public void onProgressChange2(DownloadProgress progress) {
            if(0l > progress.getTotalBytes()) {
                onError2(new ModelException("err_io"));
                return;
            }

            if (0L == progress.getTotalBytes()) {
                return;
            }

            if (isActive()) {
                mCurrentBytesTransferred = progress.getBytesTransferred();
                mCurrentFileSize = progress.getTotalBytes();

                final DownloadTask peek = mPendingQueue.peek();
                final BaseTransportCallback<Path> callback = peek.mCallback;
                callback.onProgress(progress.getBytesTransferred(), progress.getTotalBytes(),
                     getTotalBytesTransferred(), mTotalSize, mFinishedCount, mItemCount);
            } else {
                mLog.w("util.DownloadQueue.mCallback", "onProgressChange(): inactive");
            }
        }

        @Override
        public void onChunkStep2(TransportCallback.ChunkRef chunks) {
            mLog.w("util.DownloadQueue.mCallback", "onChunkStep(): stub");
        }

        @Override
        public void cancel() {
            mLog.d("util.DownloadQueue.mCallback", "cancel()");
            super.cancel();
            final DownloadTask peek = mPendingQueue.peek();
            if (peek != null) {
                peek.mCallback.cancel();
            }
            mProgressNotifier.notifyCancelled((int) getItemCount(), getQueueSize());
        }

        @Override
        public boolean onError2(Exception e) {
            mLog.e("util.DownloadQueue.mCallback", "onError(%s)", e, new Object[0]);
            if (isActive()) {
                boolean lEmptySpace = (e instanceof ModelException && "err_no_space_on_device"
                        .equals(((ModelException) e).getCode()));
                final DownloadTask task = mPendingQueue.peek();
                if (lEmptySpace) {
                    if (task != null) {
                        task.mCallback.onNoSpaceLeft();
                    }
                    cancelAll();
                }
                if (task != null) {
                    task.mCallback.onError2(e);
                }
                if (!lEmptySpace) {
                    finishCurrentItem();
                }
                return false;
            } else {
                mLog.w("util.DownloadQueue.mCallback", "onError(): inactive");
            }
            return true;
        }

        @Override
        public void onSuccess(Path result) {
            mCurrentBytesTransferred = 0;
            mCurrentSize = 0;
            if (isActive()) {
                mLog.d("util.DownloadQueue.mCallback", "onSuccess()");
                final DownloadTask task = mPendingQueue.peek();
                if (task != null) {
                    DescriptionItem descriptionItem = task.getDescriptionItem();
                    if (descriptionItem != null) {
                        ThumbnailLocalFileDao store = mDefaultThumbnailStore;
                        if (descriptionItem.isPrivateItem()) {
                            store = (ThumbnailLocalFileDao) mPrivateFolderProvider.get(); // delegates private thumb requests to special cache
                        }
                        final ThumbnailCacheManagerImpl.ValueLoadRequest request = new ThumbnailCacheManagerImpl.ValueLoadRequest(
                                descriptionItem.getItemUid(),
                                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.from(descriptionItem),
                                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.SAVE,
                                result.toString(), null, store
                        );
                        ((ThumbnailCacheManagerImpl) mThumbnailCacheManager).submitRequest(request);
                    }
                    task.mCallback.onSuccess(result);
                }
                mLogger.d(TAG, "scanFile, path: %s", result);
                MediaScannerConnection.scanFile(mContext, new String[]{ result.getPath() }, new String[]{ null }, mScanListener);
                finishCurrentItem();
            } else {
                mLog.w("util.DownloadQueue.mCallback", "onSuccess(): inactive");
            }
        }
    }
}
