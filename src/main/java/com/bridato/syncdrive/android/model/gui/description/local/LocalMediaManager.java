/*
 * Keeps per-type counts of local pictures, videos and audio: the total found, how many are still
 * pending upload, and the pending bytes. It tells weakly held MediaListener objects when these
 * change. A dedicated looper thread (LmsThread with its LmsHandler) does the heavy work in order:
 * a full asset-scanner pass through MediaStoreScanner.runInitialScan, then pruning of items in
 * excluded paths, then file observers started on the folders that hold media. After that,
 * callbacks from the asset scanner, the file observers and the transfer layer adjust the shared
 * counters one item at a time. The scanner, the thread, its handler, the observed-folder list and
 * the last constructed manager are all static, so the handler's static code and the instance
 * methods share them. Callers construct the manager, start the thread through startIfPermitted or
 * startLmsThread2, and may block in waitForInitialScan until the first pass reports it is done.
 */
package com.bridato.syncdrive.android.model.gui.description.local;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.asset.ContentItem;
import app.config4.ConfigManager;
import app.contents.ElapsedTimeUtil;
import kotlin.jvm.functions.Function0;
import app.mediastore.MediaStoreHelper;
import app.media2.MediaFileObserverManager;
import app.network4.Base;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import app.request2.ListLogHelper;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper.ContentType;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DescriptionItemDeduper;
import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.bridato.syncdrive.android.model.util.OnceRunner;
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager;
import com.minonia.android.assetscanner.integration.MediaUpdateListener;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader.MediaType;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import javax.inject.Provider;

import mediascanner.receiver.MediaScannerFinishedReceiver;

import transfer3.TransferCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Implements six listener interfaces so that one object receives file-observer events,
 * asset-scanner inserts, transfer results, config changes, permission changes and sync-setting
 * changes. Each one is folded into the counters held by the static scanner before listeners are
 * told.
 */
public class LocalMediaManager implements MediaFileObserverManager.MediaFileListener, MediaUpdateListener, TransferCallback,
        ConfigManager.ConfigListener, PermissionManager.PermissionListener,
        SyncConfigurationPreferences.SyncConfigurationListener {

    /**
     * Last element of the five-entry item argument arrays. MEDIA_ALREADY_UPLOADED is chosen when
     * backupChecker reports the item as stored, MEDIA_INSERTED otherwise, and MEDIA_DELELTED only
     * for file-deletion events in onMediaEvent.
     */
    public enum MediaModifiedState {MEDIA_INSERTED, MEDIA_DELELTED, MEDIA_ALREADY_UPLOADED};

    private static final String TAG = "LocalMediaManager";

    /**
     * Guards lmsStarted in startLmsThread2, so that two concurrent callers cannot both call start
     * on the same LmsThread, which Thread forbids.
     */
    private final Object startLock = new Object();

    /**
     * Pending-upload store, bucketed by TYPE_IMAGE, TYPE_MOVIE and TYPE_AUDIO. addItem returning
     * -1 means the item was not added, and removeItem's boolean says whether it had been pending.
     * sizeOfBucket is used to resynchronise a pending counter that would otherwise go below zero.
     */
    private final DescriptionItemDeduper itemStateStore;

    private final Context context;

    /**
     * startLmsThread2 registers this manager with it, which is how onChanged gets called when
     * configuration is refreshed.
     */
    private final ConfigManager apiConfigManager;

    /**
     * Maps a file extension to a MediaType in onMediaEvent, because deletion events carry only a
     * path.
     */
    private final FileUtils mediaTypeResolver;

    /**
     * queryLocalItems turns a scan's full list into the list kept as pending, whose size becomes
     * the pending count. isLocallyStored decides whether a newly inserted item counts as pending
     * or as already uploaded.
     */
    private final LocalItemResolver backupChecker;
    /**
     * Used only by getItemSize.
     */
    private final MediaStoreHelper fileSizeCalculator;
    /**
     * A Provider, so each scan or add*Items call fetches the SDK manager at call time instead of
     * holding one instance.
     */
    private final Provider<AssetScannerSdkManager> sdkManagerProvider;
    /**
     * Read by isAnyMediaEnabled, which gates almost every start path.
     */
    final SyncConfigurationPreferences settingsManager;
    private final Base scanScheduler;
    final Logger log;

    /**
     * Weak references, so registering does not keep a listener alive. Cleared entries stay in the
     * list and are skipped by notifyListeners.
     */
    private final List<WeakReference<MediaListener>> listeners = new ArrayList<>();

    /**
     * Instance flag, set once the constructor has launched the config task thread.
     */
    private boolean threadStarted;

    /* package */ boolean lmsStarted;

    /**
     * Looper thread that runs all LmsHandler work one message at a time. The constructor only
     * stores its collaborators; the handler is created inside run, because a Handler binds to the
     * looper of the thread that creates it.
     */
    protected static class LmsThread extends Thread {

        private final Context context;

        private final DescriptionItemDeduper itemStore;

        private final Logger log;

        private final LocalDocumentsHandler deleter;

        private final PermissionManager permissionManager;

        /**
         * Passed on to LmsHandler, where START_WATCHING_FOLDERS uses it to decide whether exclude
         * rules can be loaded straight away.
         */
        private NabUtil nabUtil;

        /**
         * Null until run has prepared the looper. startLmsThread2 waits on this thread's monitor
         * until it is set, and QUIT uses it to end the loop.
         */
        private Looper looper;

        /**
         * Static, so outer code reaches it as LmsThread.handler. Several outer methods treat a
         * null value as "LMS thread not running yet".
         */
        @SuppressLint("StaticFieldLeak")
        private static LmsHandler handler;

        public LmsThread(final Context context, final DescriptionItemDeduper itemStore, final Logger log,
                         final LocalDocumentsHandler deleter, PermissionManager permissionManager, NabUtil nabUtil) {
            this.context = context;
            this.itemStore = itemStore;
            this.log = log;
            this.deleter = deleter;
            this.permissionManager = permissionManager;
            this.nabUtil = nabUtil;
        }

        /**
         * The handler is assigned before the looper is published under this thread's monitor. A
         * waiter that sees a non-null looper after leaving that monitor therefore also sees the
         * handler.
         */
        @Override
        public void run() {
            Looper.prepare();

            handler = new LmsHandler(context, itemStore, log, deleter, permissionManager, nabUtil);

            // Wakes startLmsThread2, which is waiting on this same LmsThread object for looper to
            // become non-null.
            synchronized (this) {
                looper = Looper.myLooper();
                notifyAll();
            }

            // Blocks, dispatching messages, until QUIT calls looper.quit.
            Looper.loop();
        }

        /**
         * Processes START_WATCHING_FOLDERS, RUN_EXCLUDE_PATHS, STOP_WATCHING_FOLDERS and QUIT
         * serially on the LMS thread. A scan, an exclusion pass and an observer restart therefore
         * never run at the same time.
         */
        protected static class LmsHandler extends Handler {

            private final LocalDocumentsHandler deleter;

            private final Context context;

            private final DescriptionItemDeduper itemStore;

            private final Logger log;

            private final PermissionManager permissionManager;

            private final NabUtil nabUtil;

            public LmsHandler(final Context context, final DescriptionItemDeduper itemStore, final Logger log,
                              final LocalDocumentsHandler deleter, PermissionManager permissionManager, NabUtil nabUtil) {
                this.context = context;
                this.itemStore = itemStore;
                this.log = log;
                this.deleter = deleter;
                this.permissionManager = permissionManager;
                this.nabUtil = nabUtil;
            }

            /**
             * For START and STOP, arg1 carries the code of a message to send next, and zero means
             * none. For example, startWatchingFolders sends STOP with arg1 = START, so the
             * observers are stopped before the rescan is queued behind it.
             */
            @Override
            public void handleMessage(Message msg) {
                log.debug(TAG, "msg.what: %d, msg.arg1: %d", msg.what, msg.arg1);

                switch (msg.what) {
                    case START_WATCHING_FOLDERS:
                        // Without storage media permission the scan is skipped and the error goes
                        // out as an onScanFinished callback. The break also drops any follow-up
                        // code in arg1.
                        if (!permissionManager.hasPermissions(context, PermissionGroups.storageMediaPermissions)) {
                            log.warn(TAG, "don't have media permissions, watching local folders skipped");
                            instance.notifyError(null, ERROR_NOT_GRANTED_PERMISSIONS);
                            break;
                        }

                        // Start time for the duration that reportWatchingStarted logs.
                        long startTime = System.currentTimeMillis();
                        log.debug(TAG, "START_WATCHING_FOLDERS. called");

                        // Clear pending list
                        itemStore.clearAll();
                        // The store and the folder list are emptied so the scan rebuilds the
                        // pending set from nothing. Within this file, observedFolders is refilled
                        // only through onMediaUpdated and getItemSize.
                        observedFolders.clear();

                        // Do the strict scan
                        MediaStoreScanner.runInitialScan(scanner);

                        // If the exclude rules are already marked prepared, observers start at
                        // once and no pruning pass is queued from here. startWatchingFolders and
                        // reset clear this flag before a rescan.
                        if (scanner.excludePathsPrepared) {
                            reportWatchingStarted(startTime);
                        } else {
                            log.debug(TAG, "mMediaStoreScanner.mExcludePathPrepared is false, still wait, took: %dms",
                                    ElapsedTimeUtil.elapsedSince(startTime));
                            // If the user is provisioned, the rules are loaded now and a pruning
                            // pass is queued, and that pass calls reportWatchingStarted itself. If
                            // not, nothing starts and the initial scan stays unfinished until
                            // onChanged loads the rules and queues the pass.
                            if (nabUtil.isStateProvisioned()) {
                                log.debug(TAG, "user is logged in");
                                scanner.excludePathsHelper.loadRules();
                                // The flag is set before queuing, so a later onChanged sees it and
                                // does not queue a second pruning pass.
                                scanner.excludePathsPrepared = true;
                                handler.sendEmptyMessage(LmsThread.LmsHandler.RUN_EXCLUDE_PATHS);
                            } else {
                                log.debug(TAG, "user is not logged in, ignore");
                            }
                        }

                        // forward the follow-up message, if any
                        if (msg.arg1 > 0) {
                            // Sent after any RUN_EXCLUDE_PATHS queued above. The looper handles
                            // both in send order, so pruning finishes before the follow-up runs.
                            handler.sendEmptyMessage(msg.arg1);
                        }
                        break;
                    // Removes from the pending store every scanned item that the exclude rules now
                    // reject, corrects the counters, then starts observers and reports. It uses
                    // the item lists left by the last runInitialScan.
                    case RUN_EXCLUDE_PATHS:
                        log.debug(TAG, "RUN_EXCLUDE_PATHS.called");
                        // Returns without reporting, so waiters for the initial scan keep waiting
                        // in this case.
                        if (scanner == null || !permissionManager.hasPermissions(context, PermissionGroups.storageMediaPermissions)) {
                            break;
                        }

                        // Number actually removed from the store by removeAll, which may differ
                        // from the number of excluded items found.
                        int totalDeletedCount;

                        // prepare to-deleted
                        // pictures first
                        if (scanner.pictureItems != null && !scanner.pictureItems.isEmpty()) {
                            // Excluded pictures are collected first and removed in one removeAll
                            // call. Nothing is removed from the list being iterated.
                            final List<DescriptionItem> toExcludedImages = new ArrayList<>();
                            for (DescriptionItem item : scanner.pictureItems) {
                                if (scanner.excludePathsHelper.isItemExcluded(item, ContentType.PICTURES)) {
                                    toExcludedImages.add(item);
                                }
                            }

                            if (!toExcludedImages.isEmpty()) {
                                totalDeletedCount = itemStore.removeAll(toExcludedImages);
                                log.debug(TAG, "toExcludedImages.size: %d, totalDeletedCount: %d",
                                        toExcludedImages.size(), totalDeletedCount);
                                // update related counts
                                if (scanner.pendingPictureCount.get() > totalDeletedCount) {
                                    // When more is pending than was removed, both counters drop by
                                    // the removed amount. Example: pending 10, total 25, removed 4
                                    // gives pending 6 and total 21. Otherwise pending is set to 0
                                    // and total is reduced, or floored at 0: with pending 3, total
                                    // 25 and removed 4, the result is pending 0 and total 21.
                                    scanner.pendingPictureCount.addAndGet(-totalDeletedCount);
                                    scanner.pictureCount.addAndGet(-totalDeletedCount);
                                } else {
                                    scanner.pendingPictureCount.set(0);
                                    scanner.pictureCount.set((scanner.pictureCount.get() > totalDeletedCount) ? scanner.pictureCount.addAndGet(-totalDeletedCount) : 0);
                                }
                            }
                            // Cleared after the check, so another pruning pass without a new scan
                            // finds empty lists and removes nothing.
                            scanner.pictureItems.clear();
                        }

                        // audios
                        if (scanner.audioItems != null && !scanner.audioItems.isEmpty()) {
                            // Same filtering as for pictures, using the MUSIC content type.
                            final List<DescriptionItem> toExcludedAudios = new ArrayList<>();
                            for (DescriptionItem item : scanner.audioItems) {
                                if (scanner.excludePathsHelper.isItemExcluded(item, ContentType.MUSIC)) {
                                    toExcludedAudios.add(item);
                                }
                            }

                            if (!toExcludedAudios.isEmpty()) {
                                totalDeletedCount = itemStore.removeAll(toExcludedAudios);
                                log.debug(TAG, "toExcludedAudios.size: %d, totalDeletedCount: %d",
                                        toExcludedAudios.size(), totalDeletedCount);
                                // update related counts
                                if (scanner.pendingAudioCount.get() > totalDeletedCount) {
                                    scanner.pendingAudioCount.addAndGet(-totalDeletedCount);
                                    scanner.audioCount.addAndGet(-totalDeletedCount);
                                } else {
                                    scanner.pendingAudioCount.set(0);
                                    scanner.audioCount.set((scanner.audioCount.get() > totalDeletedCount) ? scanner.audioCount.addAndGet(-totalDeletedCount) : 0);
                                }
                            }
                            scanner.audioItems.clear();
                        }

                        // movies
                        if (scanner.movieItems != null && !scanner.movieItems.isEmpty()) {
                            // Same filtering as for pictures, using the VIDEOS content type.
                            final List<DescriptionItem> toExcludedMovies = new ArrayList<>();
                            for (DescriptionItem item : scanner.movieItems) {
                                if (scanner.excludePathsHelper.isItemExcluded(item, ContentType.VIDEOS)) {
                                    toExcludedMovies.add(item);
                                }
                            }

                            if (!toExcludedMovies.isEmpty()) {
                                totalDeletedCount = itemStore.removeAll(toExcludedMovies);
                                log.debug(TAG, "toExcludedMovies.size: %d, totalDeletedCount: %d",
                                        toExcludedMovies.size(), totalDeletedCount);
                                // update related counts
                                if (scanner.pendingMovieCount.get() > totalDeletedCount) {
                                    scanner.pendingMovieCount.addAndGet(-totalDeletedCount);
                                    scanner.movieCount.addAndGet(-totalDeletedCount);
                                } else {
                                    scanner.pendingMovieCount.set(0);
                                    scanner.movieCount.set((scanner.movieCount.get() > totalDeletedCount) ? scanner.movieCount.addAndGet(-totalDeletedCount) : 0);
                                }
                            }
                            scanner.movieItems.clear();
                        }

                        // Once media pruning is done, the documents handler runs its own scan and
                        // is then enabled.
                        deleter.scan();
                        deleter.setEnabled(true);

                        // The current time is passed in, so the logged duration covers only the
                        // observer start-up and not the pruning before it.
                        reportWatchingStarted(System.currentTimeMillis());
                        break;
                    // Clears pendingWatchItems and stops every observer. folderObserver keeps its
                    // reference, so later folder additions in onMediaUpdated go to this stopped
                    // manager until reportWatchingStarted builds a new one.
                    case STOP_WATCHING_FOLDERS:
                        log.debug(TAG, "STOP_WATCHING_FOLDERS. called");

                        pendingWatchItems.clear();
                        if (folderObserver != null) {
                            folderObserver.stopAll();
                        }

                        // forward the follow-up message, if any
                        if (msg.arg1 > 0) {
                            // In the startWatchingFolders flow this is START_WATCHING_FOLDERS,
                            // queued only after the observers have been stopped.
                            handler.sendEmptyMessage(msg.arg1);
                        }
                        break;
                    // Ends Looper.loop, so LmsThread.run returns and the thread finishes.
                    case QUIT:
                        if (lmsThread.looper != null) {
                            lmsThread.looper.quit();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }

            /**
             * Builds a new observer manager over the whole observedFolders list, watching for file
             * and directory deletions. It then marks the initial scan finished and sends counts
             * for video, picture and audio in that order. With an empty folder list no observers
             * start, but the scan is still marked finished.
             */
            private void reportWatchingStarted(final long startTime) {
                if (observedFolders != null && !observedFolders.isEmpty()) {
                    log.debug(TAG, "mObservedFolders.size: %d, took %dms",
                            observedFolders.size(), ElapsedTimeUtil.elapsedSince(startTime));
                    folderObserver = new MediaFileObserverManager(log, observedFolders,
                            WATCHING_EVENTS, instance);
                    folderObserver.startAll();
                } else {
                    log.debug(TAG, "mObservedFolders is empty!");
                }

                // Must run under the instance monitor, because waitForInitialScan waits on that
                // monitor and re-checks initialScanFinished only after notifyAll.
                synchronized (instance) {
                    instance.setInitialScanFinished(true);
                    instance.notifyAll();
                }

                // ret is cleared before each of the later two notifications, so each of those
                // carries only its own {pending, total} pair.
                List<Object[]> ret = ListLogHelper.newLoggedList(log, TAG, "START_WATCHING_FOLDERS, took %dms",
                        new Object[]{ElapsedTimeUtil.elapsedSince(startTime)});

                ret.add(new Integer[]{scanner.pendingMovieCount.get(), scanner.movieCount.get()});
                instance.notifyListeners(MediaType.VIDEO, ret, METHOD_ON_COUNTS_CHANGED);
                ret.clear();
                ret.add(new Integer[]{scanner.pendingPictureCount.get(), scanner.pictureCount.get()});
                instance.notifyListeners(MediaType.PICTURE, ret, METHOD_ON_COUNTS_CHANGED);
                ret.clear();
                ret.add(new Integer[]{scanner.pendingAudioCount.get(), scanner.audioCount.get()});
                instance.notifyListeners(MediaType.AUDIO, ret, METHOD_ON_COUNTS_CHANGED);
            }

            /**
             * Message codes for LmsHandler. START and STOP messages may also carry one of these
             * codes in arg1 as the next message to send.
             */
            private static final int START_WATCHING_FOLDERS = 1;

            private static final int STOP_WATCHING_FOLDERS = 2;

            private static final int QUIT = 3;

            private static final int RUN_EXCLUDE_PATHS = 4;
        }
    }

    /**
     * Inner, not static, so each scanner reaches the manager that built it through getOuter. It
     * holds the per-type totals, pending counts, pending bytes and the pending lists from the last
     * scan. It is shared through the static scanner field.
     */
    public class MediaStoreScanner {

        /**
         * True once the exclude rules are loaded for the current round. reset and
         * startWatchingFolders clear it so that the next START reloads them.
         */
        protected boolean excludePathsPrepared;

        /**
         * Pending pictures from the last scan. They are kept only until RUN_EXCLUDE_PATHS checks
         * them against the exclude rules and clears the list.
         */
        private List<DescriptionItem> pictureItems;

        private List<DescriptionItem> movieItems;

        private List<DescriptionItem> audioItems;

        // stats
        private final AtomicInteger pictureCount = new AtomicInteger(0);

        /**
         * Each type has a total (every item found or inserted) and a pending count (items not yet
         * uploaded). Inserts raise both, uploads lower only pending, and file deletions lower
         * both.
         */
        private final AtomicInteger pendingPictureCount = new AtomicInteger(0);

        /**
         * Sum of file sizes of pending pictures. It is reset and rebuilt on each scan, raised by
         * pending inserts and lowered when a pending item is uploaded or deleted.
         */
        private final AtomicLong pictureBytes = new AtomicLong(0);

        private final AtomicInteger movieCount = new AtomicInteger(0);

        private final AtomicInteger pendingMovieCount = new AtomicInteger(0);

        private final AtomicLong movieBytes = new AtomicLong(0);

        private final AtomicInteger audioCount = new AtomicInteger(0);

        private final AtomicInteger pendingAudioCount = new AtomicInteger(0);

        private final AtomicLong audioBytes = new AtomicLong(0);
        /**
         * Flag indicating that scan is in progress.
         */
        private final AtomicBoolean scanInProgress = new AtomicBoolean(false);

        /**
         * Decides which items lie in excluded paths.
         */
        private final ExcludePathsHelper excludePathsHelper;

        /**
         * The helper is the exclude-rule checker used by RUN_EXCLUDE_PATHS and by onMediaUpdated.
         */
        public MediaStoreScanner(final ExcludePathsHelper helper) {
            excludePathsHelper = helper;
        }

        /**
         * Scans pictures, movies and audio from the asset scanner and updates the counts and pending stores.
         */
        static void runInitialScan(MediaStoreScanner scanner) {
            // Runs on whatever thread calls it: the LMS thread for START, or the caller's thread
            // for startMediaStoreScan.
            final long timeStart = System.currentTimeMillis();
            scanner.getOuter().log.debug(TAG, "initialiseMediaStoreScan() Started");

            // Set before the try and cleared in finally, so onStorageMounted and onSettingsChanged
            // see a scan in progress for exactly as long as one runs, even when a query throws.
            scanner.scanInProgress.set(true);

            try {
                final List<DescriptionItem> slimItems = new ArrayList<>();

                // update ui listeners
                instance.notifyListeners(MediaType.PICTURE, null, METHOD_ON_SCAN_STARTED);

                // The SDK's force-sync flag is cleared before every query made here. One query
                // returns pictures and videos together, and they are split by class below.
                final AssetScannerSdkManager assetScannerSdkManager = scanner.getOuter().sdkManagerProvider.get();
                assetScannerSdkManager.getForceSync().set(false);

                slimItems.addAll(assetScannerSdkManager.getPhotosAndVideos(scanner.createSlimQuery()));

                scanner.getOuter().log.debug(TAG,
                        "getMediaStorePicturesAndVideos() returned with item count %d",
                        slimItems.size());

                // BEGIN PICTURES
                List<DescriptionItem> slimPictureItems = new ArrayList<>();
                List<DescriptionItem> slimMovieItems = new ArrayList<>();

                // Only MovieDescriptionItem instances count as movies; every other item goes to
                // pictures. Example: 100 results of which 12 are movies give 88 pictures and 12
                // movies.
                for (final DescriptionItem item : slimItems) {
                    if (item instanceof MovieDescriptionItem) {
                        slimMovieItems.add(item);
                    } else {
                        slimPictureItems.add(item);
                    }
                }

                scanner.getOuter().log.debug(TAG,
                        "getMediaStorePicturesAndVideos() returned with picture item count %d",
                        slimPictureItems.size());

                // update pictures state data
                scanner.pictureCount.set(slimPictureItems.size());

                // The total comes from everything found, while pending, its byte sum and the store
                // come from queryLocalItems' result. Example: 88 pictures found and 30 returned
                // give pictureCount 88, pendingPictureCount 30, and pictureBytes equal to the sum
                // of those 30 sizes. A null result leaves pictureBytes at zero.
                scanner.pictureItems = scanner.getOuter().backupChecker.queryLocalItems(slimPictureItems);
                scanner.pictureBytes.set(0L);

                if (scanner.pictureItems != null) {
                    scanner.pendingPictureCount.set(scanner.pictureItems.size());
                    for (DescriptionItem item : scanner.pictureItems) {
                        scanner.pictureBytes.addAndGet(item.getFileSize());
                    }

                    // update pending picture item store
                    scanner.getOuter().itemStateStore.addNewItems(scanner.pictureItems, TYPE_IMAGE);
                }

                // clear pictures
                slimPictureItems.clear();

                // update ui listeners
                instance.notifyListeners(MediaType.PICTURE, null, METHOD_ON_PENDING_CLEARED);

                // END PICTURES

                // BEGIN MOVIES
                // update ui listeners
                instance.notifyListeners(MediaType.VIDEO, null, METHOD_ON_SCAN_STARTED);

                scanner.getOuter().log.debug(TAG,
                        "getMediaStorePicturesAndVideos() returned with movie item count %d",
                        slimMovieItems.size());


                // update movies state data
                scanner.movieCount.set(slimMovieItems.size());

                // Same derivation for movies: the total comes from every movie found, pending and
                // bytes from the list queryLocalItems returns.
                scanner.movieItems = scanner.getOuter().backupChecker.queryLocalItems(slimMovieItems);
                scanner.movieBytes.set(0L);

                if (scanner.movieItems != null) {
                    scanner.pendingMovieCount.set(scanner.movieItems.size());

                    for (DescriptionItem item : scanner.movieItems) {
                        scanner.movieBytes.addAndGet(item.getFileSize());
                    }

                    // update pending file store
                    scanner.getOuter().itemStateStore.addNewItems(scanner.movieItems, TYPE_MOVIE);
                }

                // clear movies
                slimMovieItems.clear();

                // clear top layer
                slimItems.clear();

                // update listeners
                instance.notifyListeners(MediaType.VIDEO, null, METHOD_ON_PENDING_CLEARED);

                // END MOVIES

                // BEGIN AUDIOS
                // update ui listeners
                instance.notifyListeners(MediaType.AUDIO, null, METHOD_ON_SCAN_STARTED);

                // slimItems was emptied just above, so it is reused here to hold only the audio
                // results.
                scanner.addAudioItems(slimItems);

                // update state data
                scanner.audioCount.set(slimItems.size());

                // Same derivation for audio, with the total taken from the audio-only query.
                scanner.audioItems = scanner.getOuter().backupChecker.queryLocalItems(slimItems);
                scanner.audioBytes.set(0L);

                if (scanner.audioItems != null) {
                    scanner.pendingAudioCount.set(scanner.audioItems.size());

                    for (DescriptionItem item : scanner.audioItems) {
                        scanner.audioBytes.addAndGet(item.getFileSize());
                    }

                    // update pending file store
                    scanner.getOuter().itemStateStore.addNewItems(scanner.audioItems, TYPE_AUDIO);
                }

                // clear
                slimItems.clear();

                // update ui listeners
                instance.notifyListeners(MediaType.AUDIO, null, METHOD_ON_PENDING_CLEARED);

            } finally {
                // A clear in finally, so the flag is never left set after an exception; the
                // exception still propagates to the caller.
                scanner.scanInProgress.set(false);
            }

            // END AUDIOS

            scanner.getOuter().log.debug(TAG, "[p, t]: image{%d, %d}, movie {%d, %d}, audio {%d, %d}",
                    scanner.pendingPictureCount.get(), scanner.pictureCount.get(),
                    scanner.pendingMovieCount.get(), scanner.movieCount.get(),
                    scanner.pendingAudioCount.get(), scanner.audioCount.get());
            scanner.getOuter().log.debug(TAG, "initialiseMediaStoreScan() ended (TotalScan took=%dms)",
                    ElapsedTimeUtil.elapsedSince(timeStart));
        }

        /**
         * A new slim-density query object is built for each SDK call.
         */
        private ListQueryDto createSlimQuery() {
            ListQueryDto query = new ListQueryDto();
            query.setQueryDensity(ListQueryDto.QueryDensity.SLIM_QUERY);
            return query;
        }

        /**
         * Adds the audio items found by the asset scanner to the given list.
         */
        public void addAudioItems(List<DescriptionItem> items) {
            final AssetScannerSdkManager assetScannerSdkManager = getOuter().sdkManagerProvider.get();
            // As in runInitialScan, the SDK's force-sync flag is cleared before the query.
            assetScannerSdkManager.getForceSync().set(false);
            items.addAll(assetScannerSdkManager.getLocalMusic(createSlimQuery()));
        }

        /**
         * Appends the SDK's getPicturesFor slim results to the caller's list, after clearing the
         * force-sync flag.
         */
        public void addVideoItems(List<DescriptionItem> items) {
            final AssetScannerSdkManager assetScannerSdkManager = getOuter().sdkManagerProvider.get();
            assetScannerSdkManager.getForceSync().set(false);
            items.addAll(assetScannerSdkManager.getPicturesFor(createSlimQuery()));
        }

        /**
         * Appends the SDK's getMoviesFor slim results to the caller's list, after clearing the
         * force-sync flag.
         */
        public void addPictureItems(List<DescriptionItem> items) {
            final AssetScannerSdkManager assetScannerSdkManager = getOuter().sdkManagerProvider.get();
            assetScannerSdkManager.getForceSync().set(false);
            items.addAll(assetScannerSdkManager.getMoviesFor(createSlimQuery()));
        }

        /**
         * Gives static code such as runInitialScan access to the manager's logger, providers,
         * resolver and store.
         */
        private LocalMediaManager getOuter() {
            return LocalMediaManager.this;
        }
    }

    /**
     * Static, and replaced by each constructor call; it is started only once, through
     * startLmsThread2.
     */
    @SuppressLint("StaticFieldLeak")
    public static LmsThread lmsThread;

    /**
     * Static and replaced by each constructor call. LmsHandler's static code and every counter
     * update in this file read it.
     */
    protected static MediaStoreScanner scanner;

    /**
     * Volatile because it is written on the LMS thread and read without a lock in the transfer,
     * deletion and mount callbacks.
     */
    private static volatile boolean initialScanFinished;

    /**
     * The most recently constructed manager. Static code notifies listeners and synchronises
     * through it, so it must be set before any of that code runs.
     */
    static LocalMediaManager instance;

    private static final List<Object> pendingWatchItems = new ArrayList<>();

    /**
     * Parent directories of media seen so far, each one the path up to the last '/'. Observer
     * managers are built from this list, and a directory deletion removes matching entries.
     */
    static List<String> observedFolders = new ArrayList<>();

    /**
     * Created by reportWatchingStarted, or lazily by onMediaUpdated if a new folder appears before
     * any observer exists.
     */
    private static MediaFileObserverManager folderObserver;

    /**
     * Serialises onMediaUpdated calls, so the count, store and folder updates for one insert are
     * not interleaved with another's.
     */
    private static final Object scanLock = new Object();

    /**
     * Replaced on each startLmsThread2 call. It receives both mount broadcasts and
     * media-scanner-finished events.
     */
    private static MediaMountReceiver mountReceiver;

    /**
     * startLmsThread2 adds mountReceiver to it, so media-scanner-finished events reach
     * onStorageMounted.
     */
    private final MediaScannerFinishedReceiver observerRegistry;
    private final ThreadFactory threadFactory;

    /**
     * Builds a new scanner and an unstarted LMS thread, publishes this object as the static
     * instance, and launches LocalMediaConfigTask on a thread from the supplied factory. No scan
     * begins here.
     */
    public LocalMediaManager(Context context, ConfigManager api, DescriptionItemDeduper itemStateStore,
                             ExcludePathsHelper pathsHelper, Logger logger,
                             FileUtils mediaTypeChecker,
                             LocalDocumentsHandler localDocumentsHandler,
                             PermissionManager permissionManager,
                             Base scanScheduler, SyncConfigurationPreferences settingsManager,
                             ThreadFactory threadFactory,
                             MediaScannerFinishedReceiver observerRegistry,
                             LocalItemResolver itemPersisted, MediaStoreHelper fileSizeCalculator,
                             Provider<AssetScannerSdkManager> sdkManagerProvider, NabUtil nabUtil) {
        this.context = context;
        this.apiConfigManager = api;
        this.itemStateStore = itemStateStore;
        log = logger;
        mediaTypeResolver = mediaTypeChecker;
        this.permissionManager = permissionManager;
        this.settingsManager = settingsManager;
        this.scanScheduler = scanScheduler;
        this.threadFactory = threadFactory;
        this.observerRegistry = observerRegistry;
        backupChecker = itemPersisted;
        this.fileSizeCalculator = fileSizeCalculator;
        this.sdkManagerProvider = sdkManagerProvider;

        // Both are static, so constructing a second manager replaces the scanner and thread that
        // the first one's code also reads.
        scanner = new MediaStoreScanner(pathsHelper);
        lmsThread = new LmsThread(context, itemStateStore, log, localDocumentsHandler, permissionManager, nabUtil);
        // Priority 2 is below Thread.NORM_PRIORITY (5).
        lmsThread.setPriority(2);
        lmsThread.setName("LMS");

        // Set before the config task thread starts, so the static instance already refers to this
        // object when that task runs.
        instance = this;

        // threadStarted is an instance field, so this check covers only this object.
        if (!threadStarted) {
            threadFactory.newThread(new LocalMediaConfigTask(this)).start();
            threadStarted = true;
        }
    }

    /**
     * Blocks the caller on the instance monitor until the initial scan is marked finished, no
     * media sync is enabled, or the optional OnceRunner is done. The runner's callback calls
     * notifyAll so the loop wakes and sees isDone. instance must be non-null, because it is the
     * lock.
     */
    public static void waitForInitialScan(final Logger logger, final OnceRunner onceRunner) {
        synchronized (instance) {
            logger.debug(TAG, "waitInitialLocalScanningFinishedWithACancellable - enter");
            if (onceRunner != null)
                onceRunner.setCallback(new Function0() {
                    @Override
                    public Object invoke() {
                        synchronized (instance) {
                            logger.debug(TAG, "waitInitialLocalScanningFinishedWithACancellable - notify all");
                            instance.notifyAll();
                            return null;
                        }
                    }
                });
            // Re-checked after every wake-up. A wake from notifyAll in reportWatchingStarted, the
            // runner callback or onStorageMounted's monitor only exits once one of the three
            // conditions holds.
            while (instance.isAnyMediaEnabled() && !initialScanFinished && (onceRunner == null || !onceRunner.isDone())) {
                try {
                    // wait releases the instance monitor, which lets reportWatchingStarted take it
                    // to set the flag and notify.
                    instance.wait();
                } catch (InterruptedException ie) {
                    // An interrupt is logged and the loop carries on waiting.
                    logger.w(TAG, ie);
                }
            }
            // The callback is removed on exit, so a later runner completion no longer notifies
            // this monitor.
            if (onceRunner != null) {
                onceRunner.setCallback(null);
            }
            logger.debug(TAG, "waitInitialLocalScanningFinishedWithACancellable - exit");
        }
    }

    /**
     * Five entries: the item, the current picture, movie and audio byte sums, and its modified
     * state. Its length is never 2, so it can never be mistaken for a counts pair.
     */
    private Object[] buildItemArgs(final DescriptionItem item, final boolean isExisting) {
        return new Object[]{item, scanner.pictureBytes.get(), scanner.movieBytes.get(), scanner.audioBytes.get(),
                (isExisting) ? MediaModifiedState.MEDIA_ALREADY_UPLOADED : MediaModifiedState.MEDIA_INSERTED};
    }

    /**
     * Use this method to reduce the pending count.
     *
     * @return a collection of args for
     * {@link #notifyListeners(MediaType, List, int)}
     */
    private List<Object[]> buildAudioCounts(final DescriptionItem file, final boolean pending, final MediaType mediaType) {
        // audio
        if (pending) {
            // When the item was pending, the count drops by one. A count already at zero is
            // resynchronised from the store's audio bucket instead. Example: pending 0 with 2
            // items left in the bucket sets pending to 2. The item's size is subtracted from
            // audioBytes either way.
            if (scanner.pendingAudioCount.get() > 0) {
                scanner.pendingAudioCount.decrementAndGet();
            } else {
                log.warn(TAG, "pendingCount error, mediaType: %s", mediaType);
                scanner.pendingAudioCount.set(itemStateStore.sizeOfBucket(TYPE_AUDIO));
            }
            scanner.audioBytes.addAndGet(-file.getFileSize());
        }

        List<Object[]> ret = new ArrayList<>();

        // One {pending, total} pair, so notifyListeners' length check passes. Callers may append
        // item arguments after it.
        ret.add(new Integer[]{scanner.pendingAudioCount.get(), scanner.audioCount.get()});

        return ret;
    }

    /**
     * Use this method to reduce the pending count.
     *
     * @return a collection of args for
     * {@link #notifyListeners(MediaType, List, int)}
     */
    private List<Object[]> buildPictureCounts(final DescriptionItem file, final boolean pending, final MediaType mediaType) {
        // Same rule as buildAudioCounts: decrement pending, or resync from the TYPE_IMAGE bucket
        // when it is already zero, then subtract the file size from pictureBytes.
        if (pending) {
            // pictures
            if (scanner.pendingPictureCount.get() > 0) {
                scanner.pendingPictureCount.decrementAndGet();
            } else {
                log.warn(TAG, "pendingCount error, mediaType: %s", mediaType);
                scanner.pendingPictureCount.set(itemStateStore.sizeOfBucket(TYPE_IMAGE));
            }

            scanner.pictureBytes.addAndGet(-file.getFileSize());
        }

        List<Object[]> ret = new ArrayList<>();

        // The single {pending, total} pair for pictures.
        ret.add(new Integer[]{scanner.pendingPictureCount.get(), scanner.pictureCount.get()});

        return ret;
    }

    /**
     * Use this method to reduce the pending count.
     *
     * @return a collection of args for
     * {@link #notifyListeners(MediaType, List, int)}
     */
    private List<Object[]> buildVideoCounts(final DescriptionItem file, final boolean pending, final MediaType mediaType) {
        // videos
        if (pending) {
            // Same rule for movies, resyncing from the TYPE_MOVIE bucket when the pending count is
            // already zero.
            if (scanner.pendingMovieCount.get() > 0) {
                scanner.pendingMovieCount.decrementAndGet();
            } else {
                log.warn(TAG, "pendingCount error, mediaType: %s", mediaType);
                scanner.pendingMovieCount.set(itemStateStore.sizeOfBucket(TYPE_MOVIE));
            }
            scanner.movieBytes.addAndGet(-file.getFileSize());
        }

        List<Object[]> ret = new ArrayList<>();

        // The single {pending, total} pair for movies.
        ret.add(new Integer[]{scanner.pendingMovieCount.get(), scanner.movieCount.get()});

        return ret;
    }

    /**
     * Runs the full scan on the caller's thread, outside the LMS handler. Nothing here clears the
     * store or starts observers.
     */
    public void startMediaStoreScan() {
        MediaStoreScanner.runInitialScan(scanner);
    }

    /**
     * After a logout: the folder observers stop and the pending items are dropped; the next
     * START_WATCHING_FOLDERS scans again, with the exclude rules loaded afresh.
     */
    public void reset() {
        // Only the stop is queued on the LMS thread. Clearing the store and both flag resets
        // happen at once on the calling thread.
        if (LmsThread.handler != null) {
            LmsThread.handler.sendEmptyMessage(LmsThread.LmsHandler.STOP_WATCHING_FOLDERS);
        }
        itemStateStore.clearAll();
        scanner.excludePathsPrepared = false;
        setInitialScanFinished(false);
    }

    /**
     * If the LMS thread runs, it queues a STOP whose arg1 is START, first clearing the rules flag
     * and the finished flag so the rules reload and waiters block again. If it does not run, it
     * starts it when any media is enabled, and otherwise reports ERROR_NOT_SELECTED_MEDIAS.
     */
    void startWatchingFolders() {
        if (LmsThread.handler != null) {
            Message msg = new Message();
            msg.what = LmsThread.LmsHandler.STOP_WATCHING_FOLDERS;
            scanner.excludePathsPrepared = false;
            msg.arg1 = LmsThread.LmsHandler.START_WATCHING_FOLDERS;
            // scanner is not ready
            setInitialScanFinished(false);
            // Delivered 200 ms later on the LMS thread, while the flags above are already reset.
            LmsThread.handler.sendMessageDelayed(msg, 200);
        } else if (isAnyMediaEnabled()) {
            startLmsThread2();
        } else {
            notifyError(null, ERROR_NOT_SELECTED_MEDIAS);
        }
    }

    void setInitialScanFinished(boolean finished) {
        initialScanFinished = finished;
    }

    /**
     * Checks only that some media sync setting is on. The storage permission check comes later,
     * inside startLmsThread2.
     */
    public void startIfPermitted() {
        if (isAnyMediaEnabled()) {
            startLmsThread2();
        } else {
            notifyError(null, ERROR_NOT_SELECTED_MEDIAS);
        }
    }

    /**
     * Registers the config listener and a new mount receiver on every call. Under startLock it
     * starts the LMS thread once, waits for its looper, and then either queues START or waits for
     * a permission update with pendingRescan set.
     */
    void startLmsThread2() {
        log.debug(TAG, "startLmsThread(), apiConfigManager: %s", apiConfigManager);
        apiConfigManager.addListener(this);

        mountReceiver = new MediaMountReceiver(this, log);

        IntentFilter mediaMountedFilter = new IntentFilter();
        mediaMountedFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaMountedFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Mount and unmount broadcasts carry a file: URI, and an IntentFilter with no data scheme
        // does not match intents that have data.
        mediaMountedFilter.addDataScheme("file");
        context.registerReceiver(mountReceiver, mediaMountedFilter);

        // The same receiver object gets media-scanner-finished events, which trigger
        // onStorageMounted.
        observerRegistry.addListener(mountReceiver);

        synchronized (startLock) {
            // Start LMS thread
            if (!lmsStarted) {
                lmsThread.start();
                // Wait for LmsHandler construction at LmsThread
                synchronized (lmsThread) {
                    // A loop rather than a single wait, so spurious wake-ups and ignored
                    // interrupts do not let it go on before run has published the looper and
                    // handler.
                    while (lmsThread.looper == null) {
                        try {
                            lmsThread.wait();
                        } catch (InterruptedException ie) {
                            // ignore
                        }
                    }
                }

                // If permission is missing, no scan is queued. onPermissionsUpdated queues it
                // later, because pendingRescan is set here.
                if (permissionManager.hasPermissions(context, PermissionGroups.storageMediaPermissions)) {
                    LmsThread.handler.sendEmptyMessage(LmsThread.LmsHandler.START_WATCHING_FOLDERS);
                } else {
                    permissionManager.registerListener(this);
                    pendingRescan = true;
                    notifyError(null, ERROR_NOT_GRANTED_PERMISSIONS);
                }
                // Set inside startLock after the first start, so later calls skip starting the
                // thread but still register receivers and listeners above.
                lmsStarted = true;
            }
        }
    }

    /**
     * Before the initial scan finishes, mount events are ignored and only a reason is reported,
     * checked in order: no permission, no media enabled, scan in progress. If none of these
     * applies, nothing is reported. After the scan, it restarts watching through
     * startWatchingFolders.
     */
    public synchronized void onStorageMounted() {
        boolean anyMediaEnabled = isAnyMediaEnabled();

        if (!initialScanFinished) {
            log.warn(TAG, "isInitialLocalScanningFinished is false, ignore!");
            if (!permissionManager.hasPermissions(context, PermissionGroups.storageMediaPermissions)) {
                instance.notifyError(null, ERROR_NOT_GRANTED_PERMISSIONS);
            } else if (!anyMediaEnabled) {
                instance.notifyError(null, ERROR_NOT_SELECTED_MEDIAS);
            } else if (scanner.scanInProgress.get()) {
                instance.notifyError(null, ERROR_SCANNING_LOCAL);
            }
            return;
        }

        if (anyMediaEnabled) {
            startWatchingFolders();
        } else {
            notifyError(null, ERROR_NOT_SELECTED_MEDIAS);
        }
    }


    /**
     * Handles one inserted item from the asset scanner. It drops excluded items, makes sure the
     * parent folder is observed, updates that type's counters and store, and notifies listeners
     * with the counts pair followed by the item arguments.
     */
    @Override
    public void onMediaUpdated(MediaType mediaType,
                               DescriptionItem item) {
        log.debug(TAG, "onMediaInsertHelper, mediaType: %s, item: %s", mediaType,
                (item != null) ? item.getName() : null);

        // A null item is logged and ignored without touching any counter.
        if (item == null) {
            return;
        }

        log.debug(TAG, "onMediaInsertHelper, LocalFilePath : (%s)", item.getLocalFilePath());

        // ensure thread safe
        synchronized (scanLock) {

            // An item already stored still raises the total below, but never the pending count or
            // bytes.
            boolean isPersistedLocally = backupChecker.isLocallyStored(item);
            if (isPersistedLocally) {
                log.debug(TAG, "file: %s already backed up, oops", item.getLocalFilePath());
            }

            // Types other than picture, audio and video are checked against the DOCUMENTS rules,
            // and later only logged as unsupported.
            ContentType contentType = ContentType.DOCUMENTS;
            if (MediaType.PICTURE == mediaType) {
                contentType = ContentType.PICTURES;
            } else if (MediaType.AUDIO == mediaType) {
                contentType = ContentType.MUSIC;
            } else if (MediaType.VIDEO == mediaType) {
                contentType = ContentType.VIDEOS;
            }

            // update item's status
            item.setDeleted(false);

            // Read after setDeleted(false) and before the exclusion check.
            final String filePath = item.getLocalFilePath();

            // filter "most" excluded paths as early as possible
            if (scanner.excludePathsHelper.isItemExcluded(item,
                    contentType)) {
                log.debug(TAG,
                        "item set to excluded folder: %s", item.getLocalFilePath());
                return;
            }

            // The folder is the path up to the last '/'. Example:
            // /storage/emulated/0/DCIM/Camera/a.jpg gives /storage/emulated/0/DCIM/Camera. A path
            // with no '/' adds no folder.
            final int separatorIndex = filePath.lastIndexOf('/');

            // Updates observed folders
            if (-1 != separatorIndex) {
                final String folder = filePath.substring(0, separatorIndex);

                // A folder is added once. The first one seen with no observer manager creates and
                // starts a manager over the whole list; later ones are added to the existing
                // manager.
                if (!observedFolders.contains(folder)) {
                    observedFolders.add(folder);
                    if (folderObserver == null) {
                        folderObserver = new MediaFileObserverManager(log, observedFolders,
                                WATCHING_EVENTS, instance);
                        folderObserver.startAll();
                    } else {
                        folderObserver.addObservedPath(folder, WATCHING_EVENTS);
                    }
                }
            }

            // The total rises for every non-excluded picture. Pending and bytes rise only when the
            // item is not already stored and the store did not return -1 for it.
            if (MediaType.PICTURE == mediaType) {
                scanner.pictureCount.incrementAndGet();

                if (!isPersistedLocally && -1 != itemStateStore.addItem(item, TYPE_IMAGE)) {
                    scanner.pendingPictureCount.incrementAndGet();

                    scanner.pictureBytes.addAndGet(item.getFileSize());
                }

                log.debug(TAG, "onMediaInsert.MediaType.PICTURE");

                List<Object[]> ret = new ArrayList<>();

                ret.add(new Integer[]{scanner.pendingPictureCount.get(), scanner.pictureCount.get()});

                // The list holds the counts pair first and the item arguments second.
                // notifyListeners checks only that first entry.
                ret.add(buildItemArgs(item, isPersistedLocally));

                // update listeners
                instance.notifyListeners(mediaType, ret,
                        METHOD_ON_ITEM_CHANGED | METHOD_ON_COUNTS_CHANGED);
            } else if (MediaType.AUDIO == mediaType) {
                // Same rule as for pictures, against the TYPE_AUDIO bucket.
                scanner.audioCount.incrementAndGet();

                if (!isPersistedLocally && -1 != itemStateStore.addItem(item, TYPE_AUDIO)) {
                    scanner.pendingAudioCount.incrementAndGet();

                    scanner.audioBytes.addAndGet(item.getFileSize());
                }

                List<Object[]> ret = new ArrayList<>();
                ret.add(new Integer[]{scanner.pendingAudioCount.get(), scanner.audioCount.get()});
                ret.add(buildItemArgs(item, isPersistedLocally));

                // update listeners
                instance.notifyListeners(mediaType, ret,
                        METHOD_ON_ITEM_CHANGED | METHOD_ON_COUNTS_CHANGED);
            } else if (MediaType.VIDEO == mediaType) {
                // Same rule as for pictures, against the TYPE_MOVIE bucket.
                scanner.movieCount.incrementAndGet();

                if (!isPersistedLocally && -1 != itemStateStore.addItem(item, TYPE_MOVIE)) {
                    scanner.pendingMovieCount.incrementAndGet();

                    scanner.movieBytes.addAndGet(item.getFileSize());
                }

                List<Object[]> ret = new ArrayList<>();
                ret.add(new Integer[]{scanner.pendingMovieCount.get(), scanner.movieCount.get()});
                ret.add(buildItemArgs(item, isPersistedLocally));

                // update listeners
                instance.notifyListeners(mediaType, ret,
                        METHOD_ON_ITEM_CHANGED | METHOD_ON_COUNTS_CHANGED);
            } else {
                log.debug(TAG, "not supported mediaType: %s", mediaType);
            }
        }
    }

    /**
     * The item is removed from the pending store first, even while scanning, and removeItem's
     * result says whether it was pending. Counters and listeners are updated only once the initial
     * scan has finished.
     */
    @Override
    public void onTransferCompleted(ContentItem item) {
        log.debug(TAG, "Transfer completed for folder item %s", item.getName());

        // update pending item store regardless
        final boolean pending = itemStateStore.removeItem((DescriptionItem) item);

        if (!initialScanFinished) {
            log.debug(TAG, "onMediaUploaded, still scanning, ignore!");
            return;
        }

        // The media type comes from the item's class. A DescriptionItem that is none of the three
        // subclasses becomes OTHER and is only logged.
        if (item instanceof DescriptionItem) {
            // identify media type from the item class
            MediaType mediaType;
            if (item instanceof SongDescriptionItem) {
                mediaType = MediaType.AUDIO;
            } else if (item instanceof PictureDescriptionItem) {
                mediaType = MediaType.PICTURE;
            } else if (item instanceof MovieDescriptionItem) {
                mediaType = MediaType.VIDEO;
            } else {
                mediaType = MediaType.OTHER;
            }

            if (MediaType.PICTURE == mediaType) {
                // Lowers pending and bytes only if the store had the item, and sends the picture
                // counts pair.
                List<Object[]> ret = buildPictureCounts((DescriptionItem) item, pending, mediaType);

                instance.notifyListeners(mediaType, ret, METHOD_ON_COUNTS_CHANGED);
            } else if (MediaType.AUDIO == mediaType) {
                List<Object[]> ret = buildAudioCounts((DescriptionItem) item, pending, mediaType);

                instance.notifyListeners(mediaType, ret, METHOD_ON_COUNTS_CHANGED);
            } else if (MediaType.VIDEO == mediaType) {
                List<Object[]> ret = buildVideoCounts((DescriptionItem) item, pending, mediaType);

                instance.notifyListeners(mediaType, ret, METHOD_ON_COUNTS_CHANGED);
            } else {
                log.debug(TAG, "onMediaUploaded, not supported mediaType: %s", mediaType);
            }
        }
    }

    /**
     * Acts only after startLmsThread2 set pendingRescan for lack of permission. Once the
     * permission is present, the flag is cleared and START is queued, or ERROR_NOT_SELECTED_MEDIAS
     * is reported if no media is enabled or the handler is missing.
     */
    @Override
    public void onPermissionsUpdated() {
        if (pendingRescan && permissionManager.hasPermissions(context,
                PermissionGroups.storageMediaPermissions)) {
            pendingRescan = false;
            if (isAnyMediaEnabled() && LmsThread.handler != null) {
                LmsThread.handler.sendEmptyMessage(LmsThread.LmsHandler.START_WATCHING_FOLDERS);
            } else {
                notifyError(null, ERROR_NOT_SELECTED_MEDIAS);
            }
        }
    }

    /**
     * Both mount and unmount broadcasts re-arm scanTriggered. The next media-scanner-finished
     * event then calls onStorageMounted exactly once.
     */
    static class MediaMountReceiver extends BroadcastReceiver implements MediaScannerFinishedReceiver.MediaScannerListener {

        private final LocalMediaManager manager;

        /**
         * Starts false, so the first media-scanner-finished event after registration triggers
         * onStorageMounted.
         */
        private boolean scanTriggered;

        private final Logger log;

        MediaMountReceiver(LocalMediaManager manager, final Logger logger) {
            this.manager = manager;
            this.log = logger;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            log.debug(TAG, "onReceived, action: %s, path: %s, read-only: %b", action,
                    intent.getDataString(), intent.getBooleanExtra("read-only", false));

            // Both actions re-arm the trigger, so a scan follows the next scanner-finished event
            // after either kind of change.
            if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                scanTriggered = false;
            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                scanTriggered = false;
            } else {
                log.warn(TAG, "not registered action");
            }
        }

        @Override
        public boolean isListening() {
            // Always true, so the registry forwards every scanner-finished event to this receiver.
            return true;
        }

        @Override
        public void onMediaScannerFinished(Context context, Intent intent) {
            // Later events are ignored until a mount or unmount broadcast clears the flag again.
            if (!scanTriggered) {
                log.debug(TAG, "to trigger scann");
                manager.onStorageMounted();
                scanTriggered = true;
            } else {
                log.debug(TAG, "already scanned, ignore");
            }
            return;
        }
    }

    /**
     * Progress, start and failure only log. Counters change only in onTransferCompleted.
     */
    @Override
    public void onTransferProgress(ContentItem item, String transferState, float progress) {
        log.debug(TAG, "progress of transfer of FolderItem, name= ${folderItem.name} " +
                "transferState= ${transferState}, progress= ${progress}");
    }

    @Override
    public void onTransferFailed(ContentItem item, Exception exception) {
        log.error(TAG, "Transfer failed for folder item, name=%s message=%s", item.getName(),
                exception.getMessage());
    }

    @Override
    public void onTransferStarted(ContentItem item) {
        log.debug(TAG, "Transfer started for folder item %s", item.getName());
    }

    /**
     * Skips a listener already registered, compared by identity among live references. Cleared
     * references are not removed here.
     */
    public void addListener(final MediaListener listener) {
        synchronized (listeners) {
            for (WeakReference<MediaListener> l : listeners) {
                if (listener == l.get()) {
                    log.debug(TAG, "listener: %s, already exists, return", listener);
                    return;
                }
            }
            // add
            listeners.add(new WeakReference<MediaListener>(listener));
        }
    }

    /**
     * Returns the calculator's size for the item. With onlyForAdded, it also records the item's
     * parent folder in observedFolders without touching the observer manager, so that folder is
     * watched only once a manager is next built from the list.
     */
    public long getItemSize(final DescriptionItem item, final boolean onlyForAdded) {
        long size = fileSizeCalculator.getItemSize(item);
        if (onlyForAdded) {
            int separatorIndex;
            final String path = item.getLocalFilePath();
            separatorIndex = path.lastIndexOf('/');

            if (-1 != separatorIndex) {
                final String folder = path.substring(0, separatorIndex);
                if (!observedFolders.contains(folder)) {
                    observedFolders.add(folder);
                }
            }
        }
        return size;
    }

    /**
     * Get pending, total counts and size (in bytes) for give type.
     */
    public long[] getCounts(MediaType mediaType) {
        // long[0] pendingCount
        // long[1] totalCount
        // long[2] size
        long[] xx = new long[3];
        // Unsupported types return all three slots as -1.
        xx[0] = -1L;
        xx[1] = -1L;
        xx[2] = -1L;

        if (MediaType.PICTURE == mediaType) {
            xx[0] = scanner.pendingPictureCount.get();
            xx[1] = scanner.pictureCount.get();
            xx[2] = scanner.pictureBytes.get();
        } else if (MediaType.AUDIO == mediaType) {
            xx[0] = scanner.pendingAudioCount.get();
            xx[1] = scanner.audioCount.get();
            xx[2] = scanner.audioBytes.get();
        } else if (MediaType.VIDEO == mediaType) {
            xx[0] = scanner.pendingMovieCount.get();
            xx[1] = scanner.movieCount.get();
            xx[2] = scanner.movieBytes.get();
        } else if (MediaType.GALLERY == mediaType) {
            // GALLERY adds pictures and movies. Example: 30 pending pictures and 5 pending movies
            // give 35 in slot 0.
            xx[0] = scanner.pendingPictureCount.get() + scanner.pendingMovieCount.get();
            xx[1] = scanner.pictureCount.get() + scanner.movieCount.get();
            xx[2] = scanner.pictureBytes.get() + scanner.movieBytes.get();
        } else {
            log.debug(TAG, "not supported mediaType: %s", mediaType);
        }

        return xx;
    }

    /**
     * Bit flags for notifyListeners. It checks them in the order counts changed, scan finished,
     * scan started, pending cleared, and calls only the first that matches for each listener. So
     * ITEM_CHANGED | COUNTS_CHANGED (3) calls only onCountsChanged, and ITEM_CHANGED alone calls
     * nothing.
     */
    private static final int METHOD_ON_COUNTS_CHANGED = 1;

    private static final int METHOD_ON_ITEM_CHANGED = 2;

    private static final int METHOD_ON_SCAN_FINISHED = 8;

    private static final int METHOD_ON_SCAN_STARTED = 16;

    private static final int METHOD_ON_PENDING_CLEARED = 32;

    /**
     * Error codes that notifyError sends through onScanFinished.
     */
    private static final int ERROR_NOT_GRANTED_PERMISSIONS = 1;

    private static final int ERROR_NOT_SELECTED_MEDIAS = 2;

    private static final int ERROR_SCANNING_LOCAL = 4;

    /**
     * Bucket ids in the pending store, passed to addNewItems, addItem and sizeOfBucket.
     */
    private static final int TYPE_IMAGE = 1;

    private static final int TYPE_MOVIE = 2;

    private static final int TYPE_AUDIO = 3;

    /**
     * onMediaEvent tests these bits separately, so an event mask with both bits set runs both the
     * file branch and the directory branch.
     */
    private static final int FILE_DELETED = 0x200;

    private static final int DIR_DELETED = 0x400;

    // events watched on the observed folders
    private static final int WATCHING_EVENTS = FILE_DELETED | DIR_DELETED;

    /**
     * Rescan while configuration changed by asking to decide whether needed to clear current results.
     */
    @Override
    public boolean onSettingsChanged(List<String> updated) {
        // The scanner's in-progress flag.
        boolean isAnyPlaying = scanner.scanInProgress.get();

        log.debug(TAG, "onConfigurationChanged, scanInProgress - %b", isAnyPlaying);

        boolean ret = false;
        // Both a scan in progress and no enabled media return false with
        // ERROR_NOT_SELECTED_MEDIAS.
        if (!isAnyMediaEnabled() || isAnyPlaying) {
            notifyError(null, ERROR_NOT_SELECTED_MEDIAS);
            return false;
        }

        // After the initial scan it restarts watching. Before it, it starts the thread only if
        // none runs; a running thread is left to finish its current scan, and true is still
        // returned.
        if (initialScanFinished) {
            // we have finished initial media scan
            startWatchingFolders();
        } else if (LmsThread.handler == null) {
            startLmsThread2();
        }
        log.debug(TAG, "LMS Scan started after media data class change");
        ret = true;
        return ret;
    }

    /**
     * 标记内部数据已经被更新,目的是为触发扫描线程刷新数据.
     */
    @Override
    public void onChanged() {
        log.debug(TAG, "onConfigChanged.called");
        // Loads the rules and queues one pruning pass, only while the LMS thread runs, some media
        // is enabled, and rules are not yet prepared. This completes a START that found the user
        // not provisioned.
        if (scanner != null && LmsThread.handler != null && isAnyMediaEnabled() && !scanner.excludePathsPrepared) {
            scanner.excludePathsHelper.loadRules();
            scanner.excludePathsPrepared = true;
            LmsThread.handler.sendEmptyMessage(LmsThread.LmsHandler.RUN_EXCLUDE_PATHS);
        }
    }

    /**
     * True as soon as any key in SyncConfigurationPreferences.mediaSyncKeys reads true; an empty
     * key array gives false.
     */
    boolean isAnyMediaEnabled() {
        // check if enabled media sync
        boolean isAnyMediaEnabled = false;
        for (int i = 0; i < SyncConfigurationPreferences.mediaSyncKeys.length; i++) {
            String mediaSyncKey = SyncConfigurationPreferences.mediaSyncKeys[i];
            if (settingsManager.getSettingAsBoolean(mediaSyncKey)) {
                isAnyMediaEnabled = true;
                log.debug(TAG, "%s is Enabled", mediaSyncKey);
                break;
            }
        }
        return isAnyMediaEnabled;
    }

    /**
     * Calls each live listener while holding the listeners lock, passing only the media type. For
     * counts changes the {pending, total} pair is not handed on, and getCounts exposes the current
     * values.
     */
    void notifyListeners(MediaType mediaType, List<Object[]> args, int methods) {
        log.debug(TAG, "notifyAllListeners.called, mOnLocalMediaListeners.size: %d, methods: %d",
                listeners.size(), methods);
        synchronized (listeners) {

            // notify all
            for (WeakReference<MediaListener> weakListener : listeners) {
                MediaListener listener = weakListener.get();
                if (listener == null) {
                    log.debug(TAG, "listener is null");
                } else if (METHOD_ON_COUNTS_CHANGED == (methods & METHOD_ON_COUNTS_CHANGED)) {
                    // onCountsChanged is called only when the first args entry is a two-element
                    // array, such as the pairs built by the build*Counts methods or by
                    // onMediaUpdated.
                    if (!args.isEmpty()
                            && 2 == args.get(0).length) {
                        listener.onCountsChanged(mediaType);
                    }
                } else if (METHOD_ON_SCAN_FINISHED == (methods & METHOD_ON_SCAN_FINISHED)) {
                    // The code comes from the first element of the first args entry.
                    // initialScanFinished is set once for each live listener called here, so with
                    // no live listener the flag is left unchanged.
                    listener.onScanFinished(mediaType, (Integer) args.get(0)[0]);
                    // force initialScanFinished to true!!!
                    // leave it to true even if initial scan failed!!!
                    initialScanFinished = true;
                } else if (METHOD_ON_SCAN_STARTED == (methods & METHOD_ON_SCAN_STARTED)) {
                    listener.onScanStarted2(mediaType);
                } else if (METHOD_ON_PENDING_CLEARED == (methods & METHOD_ON_PENDING_CLEARED)) {
                    listener.onPendingCleared(mediaType);
                }
            }
        }
    }

    /**
     * The mediaType argument is not used; listeners receive null as the type together with the
     * error code.
     */
    void notifyError(MediaType mediaType, int error) {
        List<Object[]> args = ListLogHelper.newLoggedList(log, TAG,
                "notifyAllListenersOnError(%d)", new Object[]{error});
        args.add(new Integer[]{error});
        notifyListeners(null, args, METHOD_ON_SCAN_FINISHED);
    }

    /**
     * Set by startLmsThread2 when storage permission was missing, and cleared by
     * onPermissionsUpdated once it is granted.
     */
    private boolean pendingRescan;

    private final PermissionManager permissionManager;

    /**
     * Handles observer events only after the initial scan has finished. A file deletion updates
     * one type's counters, and a directory deletion prunes observedFolders. An event with neither
     * bit set is only logged.
     */
    public void onMediaEvent(int event, String pathName) {
        if (!initialScanFinished) {
            log.debug(TAG, "onMediaDeleted, still scanning, ignore!");
            return;
        }

        log.debug(TAG, "onMediaDeleted.called, event: %d, filePath: %s", event, pathName);

        boolean handled = false;

        // file deleted
        if (FILE_DELETED == (event & FILE_DELETED)) {
            // Only the extension is used to choose the type, because the file no longer exists to
            // be inspected.
            handled = true;
            // identify media type and other utils
            MediaType mediaType = mediaTypeResolver.getMediaType(Path.retrieveExtension(pathName));

            // fake DescriptionItem
            DescriptionItem item = new DescriptionItem();
            // A new item carrying only the path and the deleted flag stands for the file when it
            // is removed from the store.
            item.setLocalFilePath(pathName);
            item.setDeleted(true);

            boolean pending = itemStateStore.removeItem(item);
            if (pending) {
                log.debug(TAG, "onMediaDeleted, file: %s is in pending db",
                        item.getLocalFilePath());
            }

            if (MediaType.PICTURE == mediaType) {
                // The total drops by one for any deleted file of this type. Pending and bytes drop
                // only if the store held it, through buildPictureCounts.
                scanner.pictureCount.decrementAndGet();

                List<Object[]> ret = buildPictureCounts(item, pending, mediaType);

                // Item arguments in the same five-entry layout as buildItemArgs, with
                // MEDIA_DELELTED as the state.
                Object[] elem = new Object[]{item, scanner.pictureBytes.get(), scanner.movieBytes.get(),
                        scanner.audioBytes.get(), MediaModifiedState.MEDIA_DELELTED};
                ret.add(elem);

                instance.notifyListeners(mediaType, ret, METHOD_ON_ITEM_CHANGED | METHOD_ON_COUNTS_CHANGED);
            } else if (MediaType.AUDIO == mediaType) {
                // Same handling for audio: the total drops, and pending drops only if the store
                // held the file.
                scanner.audioCount.decrementAndGet();

                List<Object[]> ret = buildAudioCounts(item, pending, mediaType);

                Object[] elem = new Object[]{item, scanner.pictureBytes.get(), scanner.movieBytes.get(),
                        scanner.audioBytes.get(), MediaModifiedState.MEDIA_DELELTED};
                ret.add(elem);

                instance.notifyListeners(mediaType, ret, METHOD_ON_ITEM_CHANGED | METHOD_ON_COUNTS_CHANGED);
            } else if (MediaType.VIDEO == mediaType) {
                // Same handling for movies: the total drops, and pending drops only if the store
                // held the file.
                scanner.movieCount.decrementAndGet();

                List<Object[]> ret = buildVideoCounts(item, pending, mediaType);

                Object[] elem = new Object[]{item, scanner.pictureBytes.get(), scanner.movieBytes.get(), scanner.audioBytes.get(),
                        MediaModifiedState.MEDIA_DELELTED};
                ret.add(elem);

                instance.notifyListeners(mediaType, ret, METHOD_ON_ITEM_CHANGED | METHOD_ON_COUNTS_CHANGED);
            } else {
                log.debug(TAG, "not supported mediaType: %s", mediaType);
            }
        }

        // DIRECTORY DELETED
        if (DIR_DELETED == (event & DIR_DELETED)) {
            handled = true;

            // Only paths ending in '/' are handled. The slash is removed, then every observed
            // folder starting with the remaining text is dropped. Example: /sdcard/DCIM/ removes
            // /sdcard/DCIM and /sdcard/DCIM/Camera.
            if (pathName.endsWith("/")) {
                pathName = pathName.substring(0, pathName.length() - 1);

                for (int i = 0; i < observedFolders.size(); i++) {
                    final String item = observedFolders.get(i);
                    if (item.startsWith(pathName)) {
                        observedFolders.remove(i);
                        log.debug(TAG, "onMediaDeleted, remove, folder: %s", item);
                        // Steps back one, because remove shifts the next entry into index i.
                        i--;
                    }
                }
            } else {
                log.debug(TAG, "onMediaDeleted, not a folder, ignore!, path: %s", pathName);
            }
        }

        if (!handled) {
            log.debug(TAG, "onMediaDeleted.called, not supported event: %d", event);
        }
    }

    @Override
    public void onMediaSyncStateChanged(boolean enabled) {

    }

    /**
     * Callbacks sent by notifyListeners. onScanFinished's code is one of the ERROR_* values sent
     * by notifyError, and the other three receive only a media type.
     */
    public interface MediaListener {
        void onScanFinished(MediaType mediaType, int code);

        void onCountsChanged(MediaType mediaType);

        void onPendingCleared(MediaType mediaType);

        void onScanStarted2(MediaType mediaType);
    }
}
