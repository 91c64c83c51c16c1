/*
 * Keeps pending-upload counts, total counts and byte sums for local pictures, videos and audio,
 * and reports changes to weakly held listeners. A looper thread, ScanThread, works through
 * numbered messages: 1 runs a full media store query and then starts observing, 2 stops the
 * observers, 3 quits the looper, and 4 drops items that have become excluded and then starts
 * observing. A message's arg1, when positive, names the message to send next. Until the observers
 * are registered, initialScanFinished stays false and the insert, delete and upload callbacks
 * return at once; after that they adjust the shared ScanState counters. Most state is static, so
 * every static path uses the last constructed instance; call start after construction and stop to
 * tear down.
 */
package com.bridato.syncdrive.android.model.gui.description.local;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.configuration.ConfigChangedType;
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.bridato.syncdrive.android.model.configuration.StorageLocationResolver;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader.MediaType;
import app.permission.PermissionGroups;
import com.bridato.syncdrive.android.model.permission.PermissionManager;
import com.minonia.android.features.refinepaths.MediaNewFolderHandler;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.BackupStateChecker;
import com.bridato.syncdrive.android.model.util.CancelHandler;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.bridato.syncdrive.android.model.util.listeners.ChangeListenerRegistry;
import com.bridato.syncdrive.android.model.util.sync.NetworkMonitor;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.bridato.syncdrive.android.network.repo.Path;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.ApiConfigUpdater;
import core.android.app.util.CollectionUtils;
import core.intent.internal.android.broadcast.ReceiverFilterProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Scans sources of media files for changes.
 */
public class LocalMediaScanner implements MediaObserver.MediaScanCallback, FolderObserver.Callback,
								  ApiConfigManager.ConfigChangeListener, 
								  PermissionManager.PermissionListener, NetworkMonitor.NetworkListener {

	/**
	 * Items seen by onMediaPreInsert that wait for the delayed zeroSizeRunnable to re-read their
	 * size; guarded by its own monitor, and also cleared by stop and message 2.
	 */
	private static final List<PendingItem> zeroSizeItems = new ArrayList<PendingItem>();
	
	/**
	 * Guards observedFolders and serialises handleMediaInsert; zeroSizeRunnable takes
	 * zeroSizeItems first and then this lock, so any new code that holds both should keep that
	 * order.
	 */
	private static final Object lock = new Object();
	
	/**
	 * Parent folders of scanned or inserted media; getFileLength and handleMediaInsert fill it,
	 * message 1 clears it, and the same list object is handed to FolderObserver when folder
	 * watching starts.
	 */
	static List<String> observedFolders = new ArrayList<String>();
	
	/**
	 * Created either in startObserving or lazily by handleMediaInsert, and stopped by message 2.
	 */
	private static FolderObserver folderObserver;
	
	/**
	 * The three media observers stay null until the first startObserving and are unregistered from
	 * the content resolver by message 2.
	 */
	private static MediaObserver pictureObserver;
	
	private static MediaObserver audioObserver;
	
	private static MediaObserver videoObserver;
	/**
	 * Registered by startThread and unregistered and set to null by stop, so a second stop skips
	 * the unregister.
	 */
	private static MediaMountReceiver mediaMountReceiver;

	
	//Counters and item lists of the media store scan
	private static ScanState scanState;
	
	/**
	 * Public and static so ScanHandler can quit its looper in message 3; each constructor call
	 * replaces it with a new, unstarted thread.
	 */
	@SuppressLint("StaticFieldLeak")
	public static ScanThread scanThread;

	/**
	 * Set by the constructor and used by static code, the scan thread and observers as the
	 * callback and wait target; a later constructor call redirects all of them.
	 */
	static LocalMediaScanner instance;
		
	private final Context context;
	private final ApiConfigManager apiConfigManager;
	private final ApiConfigUpdater apiConfigUpdater;
	private final CancelHandler cancelHandler;
	private final CursorReleaser cursorReleaser;
	private final ItemSource itemSource;
	private final FileUtils mediaTypeResolver;
	private final PermissionManager permissionManager;
	private final ChangeListenerRegistry changeListenerRegistry;
	private final BackupStateChecker backupStateChecker;
	final NetworkMonitor networkMonitor;

	private final ReceiverFilterProvider receiverFilterProvider;
	private final ThreadFactory threadFactory;

	/**
	 * Held weakly so registration alone does not keep a listener alive; cleared entries stay in
	 * the list and are skipped when notifying.
	 */
	private final List<WeakReference<LocalMediaListener>> localListeners = new ArrayList<>();

	/**
	 * Makes the started check and the thread start in startThread atomic, so two callers cannot
	 * both start the same Thread.
	 */
	private final Object startLock = new Object();
	private boolean syncListenerAdded;
	/**
	 * Set when startThread finds the storage permission missing; onPermissionGranted acts only
	 * while it is true and clears it.
	 */
	private boolean permissionPending;
	/**
	 * Volatile because the scan thread sets it and callback threads read it; scheduleScan sets it
	 * back to false before each rescan.
	 */
	private static volatile boolean initialScanFinished;

	/**
	 * the flag to mark if the LMS thread is started
	 */
	boolean started;

    final Logger logger;

	/**
	 * Runs on the scan thread 4000 ms after the last onMediaPreInsert, so a burst of pre-insert
	 * events is handled once after the files have had time to get written.
	 */
	private Runnable zeroSizeRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (zeroSizeItems) {
				if (!zeroSizeItems.isEmpty()) {
					logger.debug("LocalMediaScanner", "mZeroRunnable. zero items.size: %d", zeroSizeItems.size());
					for (PendingItem pendingItem : zeroSizeItems) {
						// Replaces the content type with one carrying the freshly read length; a
						// missing file gives -1, which the next check treats like zero.
						pendingItem.item.setContentType(new ContentType("?",
								getFileLength(pendingItem.item.getLocalFilePath(), false)));
						if (0 < pendingItem.item.getFileSize()) {
							// Passes -1 as the total so the out-of-sync comparison in
							// handleMediaInsert, which needs a positive total, is skipped.
							handleMediaInsert(pendingItem.mediaType, pendingItem.item, -1);
						} else {
							logger.debug("LocalMediaScanner", "file: %s still with zero size, discard silently",
                                    pendingItem.item.getLocalFilePath());
						}
					}
					// Clearing after the loop, still under the monitor, means every queued item is
					// tried only once whether it was inserted or discarded.
					zeroSizeItems.clear();
				} else {
					logger.debug("LocalMediaScanner", "mZeroRunnable.nothing left");
				}
			}
			
		}
	};

    /**
     * Stores the collaborators and replaces the static scanState, scanThread and instance, so
     * constructing a second scanner resets the shared counters seen by static code. The thread is
     * created here but started only by startThread.
     */
    public LocalMediaScanner(final Context context, final ApiConfigManager apiConfigManager, final ApiConfigUpdater apiConfigUpdater,
							 final CancelHandler cancelHandler, final ExcludePathsHelper excludePathsHelper,
							 final StorageLocationResolver storageLocationResolver, final ItemSource itemSource,
							 final CursorReleaser cursorReleaser, final Logger logger,
							 final FileUtils mediaTypeResolver,
							 final PreferenceManager2 alarmSettings,
							 final SyncActivityMonitor threadNetworkMonitor,
							 final PermissionManager permissionManager,
							 final ReceiverFilterProvider receiverFilterProvider,
							 final NetworkMonitor networkMonitor,
							 final ThreadFactory threadFactory,
							 final ChangeListenerRegistry changeListenerRegistry,
							 final BackupStateChecker backupStateChecker,
							 final MediaNewFolderHandler mediaNewFolderHandler) {
        this.context = context;
        this.apiConfigManager = apiConfigManager;
        this.apiConfigUpdater = apiConfigUpdater;
		this.cancelHandler = cancelHandler;
		this.cursorReleaser = cursorReleaser;
		this.logger = logger;
		this.mediaTypeResolver = mediaTypeResolver;
		this.itemSource = itemSource;
		this.permissionManager = permissionManager;
		this.networkMonitor = networkMonitor;
		this.receiverFilterProvider = receiverFilterProvider;
		this.threadFactory = threadFactory;
		this.changeListenerRegistry = changeListenerRegistry;
		this.backupStateChecker = backupStateChecker;

		// Initialise mutable class instances
		scanState = new ScanState(excludePathsHelper);

		scanThread = new ScanThread(context, apiConfigUpdater, cancelHandler, itemSource, excludePathsHelper,
									cursorReleaser, logger, storageLocationResolver, alarmSettings, threadNetworkMonitor,
									permissionManager, mediaNewFolderHandler);
		// One above the minimum priority, so scanning yields to foreground work.
		scanThread.setPriority(Thread.MIN_PRIORITY+1);
		scanThread.setName("LMS");

		// Published last, after scanState and scanThread exist, because the scan thread and
		// observers reach this object only through instance.
		instance = this;
    }


	/**
     * Blocks while sync is enabled and the initial local scan has not finished yet.
     */
    public static void waitForScan() {
        // Shares the monitor of instance with startObserving, which sets initialScanFinished under
        // it and calls notifyAll to wake this loop.
        synchronized (instance) {
            // Returns at once when no sync feature is enabled, so callers never block waiting for
            // a scan that will not run.
            while (instance.isSyncEnabled() && !instance.isInitialScanFinished()) {
                try {
                    instance.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns without the scan having finished, so
                    // callers cannot assume the counts are ready.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Registers the media mount receiver and starts the LMS thread if it is not started yet.
     */
    void startThread() {
        logger.debug("LocalMediaScanner", "startLmsThread(), apiConfigManager: %s", apiConfigManager);
        // Registration of the config listener and mount receiver happens on each call; only the
        // thread start below is guarded by started.
        apiConfigManager.addConfigChangeListener(this);

        // The receiver both gets mount broadcasts and is registered with the change registry,
        // which calls onMediaChanged to trigger a rescan.
        mediaMountReceiver = new MediaMountReceiver(this, logger);
        IntentFilter f = receiverFilterProvider.createFilter();
        f.addAction(Intent.ACTION_MEDIA_MOUNTED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addDataScheme("file");
		context.registerReceiver(mediaMountReceiver, f);
		changeListenerRegistry.register(mediaMountReceiver);

		// Waits until run has set the looper; run assigns the static handler before that under the
		// same monitor, so handler is usable once looper is non-null.
		synchronized (startLock) {
			if (!started) {
				scanThread.start();
				// Interrupts are swallowed and the wait repeats, because sending message 1 without
				// a handler would fail.
				synchronized (scanThread) {
					while (scanThread.looper == null) {
						try {
							scanThread.wait();
						} catch (InterruptedException e) {
							// We are not interested in an interrupted exception here
						}
					}
				}
				// With permission, message 1 starts the full scan; without it, the scanner
				// registers for permission callbacks and reports error 1 so listeners can ask for
				// it.
				if (permissionManager.isGranted(context, PermissionGroups.STORAGE)) {
					// 1: start watching folders
					ScanThread.handler.sendEmptyMessage(1);
				} else {
					permissionManager.addListener(this);
					permissionPending = true;
					// 1: no media permissions
					notifyListenersOnError(null, 1);
				}

				started = true;
			}
		}
    }

    /**
     * Schedules a rescan, or notifies the listeners why it cannot be done.
     */
    public synchronized void startScan() {
        // Synchronized on this, the same monitor waitForScan uses through instance.
        final boolean syncFeaturesEnabled = isSyncEnabled();
        // During the initial scan no rescan is queued; listeners get error 1 for missing
        // permission, 2 for sync disabled or 4 while the media store query runs, checked in that
        // order, or nothing if none applies.
        if (initialScanFinished == false) {
            logger.warn("LocalMediaScanner", "isInitialLocalScanningFinished is false, ignore!");
            
            if (!permissionManager.isGranted(context, PermissionGroups.STORAGE)) {
                instance.notifyListenersOnError(null, 1);
            }
            else if (!syncFeaturesEnabled) {
                instance.notifyListenersOnError(null, 2);
            }
            else if (scanState.scanning.get()) {
                instance.notifyListenersOnError(null, 4);
            }
            return;
        }
        // With sync disabled the scanner listens for sync changes instead; otherwise scheduleScan
        // stops and restarts observation after 200 ms.
        if (!syncFeaturesEnabled) {
            addSyncListener();
            // 2: sync config disabled
            notifyListenersOnError(null, 2);
        } else {
            scheduleScan();
        }
    }

    @Override
    public void onConfigChanged(ConfigChangedType configChangedType) {
        // Reacts only when sync is on, exclusions are not yet loaded and the change includes the
        // client config; this is the path that sends message 4 when message 1 left exclusions
        // unprepared and the config refresh was still running.
        logger.debug("LocalMediaScanner", "onConfigChanged.called, configChangedType: %s", configChangedType);
        // Always check for a change in config to see if the list of excluded 
        // files / folders has changed
        // Make sure the scan state is initialised
        if (scanState != null && ScanThread.handler != null) {
            if (isSyncEnabled() && !scanState.excludePathPrepared
                    && (ConfigChangedType.CLIENT == configChangedType || ConfigChangedType.CARRIER_AND_CLIENT == configChangedType)) {
                // Reload the list of excluded paths
                scanState.excludePathsHelper.reload();
                // Set before sending 4 so a second config change arriving before message 4 runs
                // does not reload and queue it again.
                scanState.excludePathPrepared = true;
                // 4: run exclude paths
                ScanThread.handler.sendEmptyMessage(4);
            }
        }
    }

	boolean isSyncEnabled() {
		// True as soon as any type in NetworkMonitor.TYPES is enabled; an empty TYPES array yields
		// false.
		for (int i = 0; i < NetworkMonitor.TYPES.length; i++) {
			String syncFeature = NetworkMonitor.TYPES[i];
			if (networkMonitor.isEnabled(syncFeature)) {
				logger.debug("LocalMediaScanner", "%s is Enabled", syncFeature);
				return true;
			}
		}
		return false;
	}

	boolean isSyncListenerAdded() {
		return this.syncListenerAdded;
	}


    /**
     * Stops local monitoring.
     */
    public void stop() {
        // Unregisters the callbacks first so no config or permission event queues work after
        // teardown has begun.
        permissionManager.removeListener(this);
        apiConfigManager.removeConfigChangeListener(this);
        synchronized (zeroSizeItems) {
            zeroSizeItems.clear();
        }
        // One message does both steps: message 2 stops the observers and then, because arg1 is 3,
        // sends message 3 to quit the looper.
        final Message msg = new Message();
        // 2: stop watching folders, then 3: quit thread
        msg.what = 2;
        msg.arg1 = 3;
        // If the thread never started, no handler exists and only the receiver and listener
        // cleanup below runs.
        if (ScanThread.handler != null) {
            ScanThread.handler.sendMessage(msg);
		}
		if (mediaMountReceiver != null) {
			context.unregisterReceiver(mediaMountReceiver);
			changeListenerRegistry.unregister(mediaMountReceiver);
			mediaMountReceiver = null;
		}

		// Drops all listeners, so callers must call addListener again after a restart.
		localListeners.clear();
    }

	/**
	 * Does nothing until the scan thread exists.
	 */
	void scheduleScan() {
        if (ScanThread.handler != null) {
            final Message msg = new Message();
            // 2: stop watching folders, then 1: start watching folders
            msg.what = 2;
            // Forces message 1 to load exclusions again, either directly or via a config change
            // and message 4.
            scanState.excludePathPrepared = false;
            msg.arg1 = 1;
            // Cleared before the message is sent so callbacks arriving in the next 200 ms are
            // ignored and waitForScan blocks again.
            setInitialScanFinished(false);
            // Message 2 with arg1 1 stops the observers and then sends 1, a full rescan; the 200
            // ms delay lets the calling code return first.
            ScanThread.handler.sendMessageDelayed(msg, 200);
        }
    }



    /**
     * The public method to start local monitoring.
     */
    public void start() {
        // Starts the scan thread only when a sync feature is enabled; otherwise waits for sync to
        // be turned on and reports error 2.
        final boolean isSyncFeatureEnabled = isSyncEnabled();
        if (isSyncFeatureEnabled) {
            startThread();
        } else {
            addSyncListener();
            notifyListenersOnError(null, 2);
        }
    }

	/**
	 * Counts one new media file, adds its folder to the watched set and notifies listeners with
	 * progress. totalCount is the caller's total for the type; a positive value smaller than the
	 * pending count starts a rescan, while -1 skips that check.
	 */
	void handleMediaInsert(final MediaType mediaType, final DescriptionItem item, int totalCount) {
		logger.debug("LocalMediaScanner", "onMediaInsertHelper(%s)", item.getLocalFilePath());
		synchronized (lock) {
			// Backed-up files still count toward the total but never toward pending or the byte
			// sum.
			final boolean backedUp = backupStateChecker.isBackedUp(item);
			if (backedUp) {
				logger.debug("LocalMediaScanner", "file: %s already backed up, oops", item.getLocalFilePath());
			}

			// Anything that is not a picture, audio or video is checked against the document
			// exclusions; such items then reach the unsupported branch below and are only logged.
			ExcludePathsHelper.ContentType contentType = MediaType.PICTURE == mediaType ? ExcludePathsHelper.ContentType.PICTURES :
					(MediaType.AUDIO == mediaType ? ExcludePathsHelper.ContentType.MUSIC :
							(MediaType.VIDEO == mediaType ? ExcludePathsHelper.ContentType.VIDEOS :
									ExcludePathsHelper.ContentType.DOCUMENTS));

			// Clears any deleted mark the item may carry, since it is being recorded as present.
			item.setDeleted(false);
			final String itemPath = item.getLocalFilePath();
			if (!scanState.excludePathsHelper.isExcluded(itemPath, contentType)) {
				// For "/sdcard/DCIM/Camera/a.jpg" the folder is "/sdcard/DCIM/Camera"; a path
				// without a slash adds no folder.
				final int lastIndexOfSlash = itemPath.lastIndexOf('/');
				if (-1 != lastIndexOfSlash) {
					final String itemFolderPath = itemPath.substring(0, lastIndexOfSlash);
					if (!observedFolders.contains(itemFolderPath)) {
						observedFolders.add(itemFolderPath);
						// The folder observer is built lazily here when startObserving found no
						// folders; later new folders are added to the running observer.
						if (null == folderObserver) {
							folderObserver = new FolderObserver(logger, observedFolders,
									1536, instance);
							folderObserver.start();
						} else {
							folderObserver.addFolder(itemFolderPath, 1536);
						}
					}
				}

				if (MediaType.PICTURE == mediaType) {
					// Example: with totalCount 10 and 10 pending pictures, one more pending
					// picture makes 11, and 10 < 11 starts a rescan instead of notifying.
					scanState.pictureTotal.incrementAndGet();
					// An item counts as pending only if it is not backed up and the pending lookup
					// gives an id other than -1; type code 1 is the picture code also used by
					// cancelItems and lookupPendingCount.
					if (!backedUp && -1 != cancelHandler.lookupPendingId(item, 1)) {
						scanState.picturePending.incrementAndGet();
						scanState.pictureBytes.addAndGet(item.getFileSize());
					}

					// more pending items than the total means the counts are out of sync
					if (0 < totalCount && totalCount < scanState.picturePending.get()) {
						logger.warn("LocalMediaScanner", "data is out of sync, needs to trigger a rescan, mediaType: %s, totalCount: %d, pendingImageCount: %d",
								MediaType.PICTURE, totalCount, scanState.picturePending.get());
						startScan();
					} else {
						logger.debug("LocalMediaScanner", "onMediaInsert.MediaType.PICTURE");

						// notifyListeners reads only the first entry, the pending and total pair,
						// for onProgress; the item payload follows it in the list.
						List<Object[]> objects = new ArrayList<Object[]>();
						objects.add(new Integer[]{
								scanState.picturePending.get(), scanState.pictureTotal.get()
						});
						objects.add(buildItemPayload(item, backedUp));
						// Method value 3 sets bit 1, so listeners get onProgress.
						instance.notifyListeners(MediaType.PICTURE, objects, 3);
					}
				} else if (MediaType.AUDIO == mediaType) {
					scanState.audioTotal.incrementAndGet();
					// Audio uses type code 3, matching cancelItems and lookupPendingCount for
					// audio.
					if (!backedUp && -1 != cancelHandler.lookupPendingId(item, 3)) {
						scanState.audioPending.incrementAndGet();
						scanState.audioBytes.addAndGet(item.getFileSize());
					}

					if (0 < totalCount && totalCount < scanState.audioPending.get()) {
						logger.warn("LocalMediaScanner", "data is out of sync, needs to trigger a rescan, mediaType: %s, totalCount: %d, pendingAudioCount: %d",
								MediaType.AUDIO, totalCount, scanState.audioPending.get());
						startScan();
					} else {
						List<Object[]> objects = new ArrayList<Object[]>();
						objects.add(new Integer[]{
								scanState.audioPending.get(), scanState.audioTotal.get()
						});
						objects.add(buildItemPayload(item, backedUp));

						instance.notifyListeners(MediaType.AUDIO, objects, 3);
					}
				} else if (MediaType.VIDEO == mediaType) {
					scanState.movieTotal.incrementAndGet();
					// Videos use type code 2, matching cancelItems and lookupPendingCount for
					// videos.
					if (!backedUp && -1 != cancelHandler.lookupPendingId(item, 2)) {
						scanState.moviePending.incrementAndGet();
						scanState.movieBytes.addAndGet(item.getFileSize());
					}

					if (0 < totalCount && totalCount < scanState.moviePending.get()) {
						logger.warn("LocalMediaScanner", "data is out of sync, needs to trigger a rescan, mediaType: %s, totalCount: %d, pendingMovieCount: %d",
								MediaType.VIDEO, totalCount, scanState.moviePending.get());
						startScan();
					} else {
						List<Object[]> objects = new ArrayList<Object[]>();
						objects.add(new Integer[]{
								scanState.moviePending.get(), scanState.movieTotal.get()
						});
						objects.add(buildItemPayload(item, backedUp));
						instance.notifyListeners(MediaType.VIDEO, objects, 3);
					}
				} else {
					logger.debug("LocalMediaScanner", "not supported mediaType: %s", mediaType);
				}
			} else {
				logger.debug("LocalMediaScanner", "item set to excluded folder: %s", item.getLocalFilePath());
			}
		}
	}

	boolean isInitialScanFinished() {
		return initialScanFinished;
	}

	/**
	 * When the item was pending, lowers the pending count and byte sum; a pending count already at
	 * zero is reloaded from the pending store with code 2 instead of going negative. Returns a
	 * list whose first entry is the pending and total pair.
	 */
	private List<Object[]> updateVideoCounts(DescriptionItem item, boolean inPendingDB, MediaType mediaType) {
		if (inPendingDB) {
			if (scanState.moviePending.get() > 0) {
				scanState.moviePending.decrementAndGet();
			} else {
				logger.warn("LocalMediaScanner", "pendingCount error, mediaType: %s", mediaType);
				scanState.moviePending.set(cancelHandler.lookupPendingCount(2));
			}
			// The byte sum is reduced even when the count was reloaded, so it can fall below the
			// true sum.
			scanState.movieBytes.addAndGet(-item.getFileSize());
		}
		ArrayList<Object[]> objects = new ArrayList<Object[]>();
		objects.add(new Integer[]{
				scanState.moviePending.get(), scanState.movieTotal.get()
		});
		return objects;
	}
	
    /**
     * Static field set through an instance method; the same flag is seen by every scanner object.
     */
    void setInitialScanFinished(boolean initialScanFinished) {
        LocalMediaScanner.initialScanFinished = initialScanFinished;
    }

    /**
     *  A callback triggered when a file/folder get deleted
     *  @param event : a label represent the event.
     *  @param filePath: the Path of a deleted file/folder.
     *  
     */
	public void onMediaDeleted(int event, String filePath) {
		// Handles FileObserver events. A DELETE bit lowers the total and pending counts of the
		// file's type and reports progress; a DELETE_SELF bit on a folder path ending in "/"
		// removes that folder and its subfolders from the watched set. One event may carry both
		// bits and then both parts run.
		boolean handled = false;

		// Ignore the event while the initial scanning is taking place
		if (initialScanFinished == false) {
			logger.debug("LocalMediaScanner", "onMediaDeleted, still scanning, ignore!");
			return;
		}

		logger.debug("LocalMediaScanner", "onMediaDeleted.called, event: %d, filePath: %s", event, filePath);


		if (FileObserver.DELETE == (event & FileObserver.DELETE)) {

			final String extension = Path.retrieveExtension(filePath);

			// The media type comes from the file extension alone, since the file no longer exists
			// to inspect.
			final MediaType mediaType = mediaTypeResolver.getMediaType(extension);
            final DescriptionItem item = new DescriptionItem();
            item.setLocalFilePath(filePath);
			item.setDeleted(true);
			// A fresh item holding only the path and the deleted mark is what the pending store is
			// asked about.
			final boolean inPendingDB = cancelHandler.isPending(item);
			if (inPendingDB) {
				logger.debug("LocalMediaScanner", "onMediaDeleted, file: %s is in pending db", item.getLocalFilePath());
			}
			if (MediaType.PICTURE == mediaType) {
				// The total is decremented before building the counts, so the reported pair
				// already reflects the deletion; it has no lower bound.
				scanState.pictureTotal.decrementAndGet();
				final List<Object[]> objects = updatePictureCounts(item, inPendingDB, MediaType.PICTURE);
				 // The payload carries the three byte sums and MEDIA_DELELTED; notifyListeners
				 // uses only the first entry for onProgress.
				 objects.add(new Object[] {item, scanState.pictureBytes.get(), scanState.movieBytes.get(), scanState.audioBytes.get(), MediaModifiedState.MEDIA_DELELTED});
				instance.notifyListeners(MediaType.PICTURE, objects, 3);
			
			} else if (MediaType.AUDIO == mediaType) {
				scanState.audioTotal.decrementAndGet();
				

				final List<Object[]> objects = updateAudioCounts(item, inPendingDB, MediaType.AUDIO);
				objects.add(new Object[] {item, scanState.pictureBytes.get(), scanState.movieBytes.get(), scanState.audioBytes.get(), MediaModifiedState.MEDIA_DELELTED});
				instance.notifyListeners(MediaType.AUDIO, objects, 3);
	
			} else if (MediaType.VIDEO == mediaType) {
				scanState.movieTotal.decrementAndGet();
				final List<Object[]> objects = updateVideoCounts(item, inPendingDB, MediaType.VIDEO);
				objects.add(new Object[] {item, scanState.pictureBytes.get(), scanState.movieBytes.get(), scanState.audioBytes.get(), MediaModifiedState.MEDIA_DELELTED});
				instance.notifyListeners(MediaType.VIDEO, objects, 3);
				
			} else {
				logger.debug("LocalMediaScanner", "not supported mediaType: %s", mediaType);
			}
			handled = true;
		}
        if (FileObserver.DELETE_SELF == (event & FileObserver.DELETE_SELF)) {
            if (filePath.endsWith("/")) {
                // A folder under sub-observation has been removed.  Find the path in 
                // the list of observed folders and remove it.  Don't forget to 
                // remove any sub-folders that the user may have moved or deleted in 
                // one operation.
                final String deletedFolderPath = filePath.substring(0, filePath.length() - 1);
                synchronized (lock) {
                    for (int i = 0; i < observedFolders.size(); i++) {
                        final String observedPath = observedFolders.get(i);
                        // Matching with the trailing slash kept, for "/a/b/" the folders "/a/b"
                        // and "/a/b/c" are removed but "/a/bc" is kept.
                        if (observedPath.equals(deletedFolderPath) || observedPath.startsWith(filePath)) {
                            observedFolders.remove(i);
                            logger.debug("LocalMediaScanner", "onMediaDeleted, remove, folder: %s", observedPath);
                            // Steps back so the element shifted into position i after the removal
                            // is checked too.
                            i--;
                        }
                    }
                }
            } else {
                logger.debug("LocalMediaScanner", "onMediaDeleted, not a folder, ignore!, path: %s", filePath);
            }
            handled = true;
		}

		if (!handled) {
			logger.debug("LocalMediaScanner", "onMediaDeleted.called, not supported event: %d", event);
		}
	}

	/**
	 * Called when a file was uploaded, this is used to update the UI files
	 * count.
	 *
	 * @param item
	 *            the DescriptionItem ojbet of the file that was uploaded.
	 * @param inPendingDB
	 *            a boolean indicating true if the file in the Pending DB table otherwise else.
	 */
	public void onMediaUploaded(final DescriptionItem item, final boolean inPendingDB) {
		// Ignore the event while the initial scanning is taking place
		if (initialScanFinished == false) {
			logger.debug("LocalMediaScanner", "onMediaUploaded, still scanning, ignore!");
			return;
		}

		// Upload only changes pending figures, so the total stays as it is and listeners get
		// progress via method value 1.
		final MediaType mediaType = mediaTypeResolver.getMediaType(item.getExtension());
		if (MediaType.PICTURE == mediaType) {
			final List<Object[]> objects = updatePictureCounts(item, inPendingDB, MediaType.PICTURE);
			instance.notifyListeners(MediaType.PICTURE, objects, 1);
		} else if (MediaType.AUDIO == mediaType) {
			final List<Object[]> objects = updateAudioCounts(item, inPendingDB, MediaType.AUDIO);
			instance.notifyListeners(MediaType.AUDIO, objects, 1);
		} else if (MediaType.VIDEO == mediaType) {
			final List<Object[]> objects = updateVideoCounts(item, inPendingDB, MediaType.VIDEO);
			instance.notifyListeners(MediaType.VIDEO, objects, 1);
		} else {
			logger.debug("LocalMediaScanner", "onMediaUploaded, not supported mediaType: %s", mediaType);
		}

	}


    /**
     * Helper method to obtain a file length.
     * 
     * @param itemPath
     *            the path of the file
     * @param checkFilePath whether to add the folder of the file to the observed folders
     * 
     * @return
     *         {@code The length of the item with itemPath, or -1 if it does not exist}
     */
    private long getFileLength(final String itemPath, final boolean checkFilePath) {
        // Returns -1 when the file does not exist. With checkFilePath true it also records the
        // parent folder, so "/sdcard/Music/a.mp3" adds "/sdcard/Music" to the watched set if
        // absent.
        final File file = new File(itemPath);
        long fileLen = -1;
        if (file.exists()) {
            fileLen = file.length();
            if (checkFilePath) {
                final int lastIndexOfSlash = itemPath.lastIndexOf('/');
                if (-1 != lastIndexOfSlash) {
                    final String itemFolderPath = itemPath.substring(0, lastIndexOfSlash);
                    // The folder list is shared with handleMediaInsert and message 1, so it is
                    // changed only under lock.
                    synchronized (lock) {
                        if (!observedFolders.contains(itemFolderPath)) {
                            observedFolders.add(itemFolderPath);
                        }
                    }
                }
            }
        }
        return fileLen;
    }

    /**
     * Call-back if permissions have been granted.  Starts watching the local
     * folders once the media permissions are available.
     * 
     */
	@Override
	public void onPermissionGranted() {
		// Rechecks the permission because the callback may fire for another group;
		// permissionPending limits this to the case set up by startThread.
		if (permissionPending && permissionManager.isGranted(context, PermissionGroups.STORAGE)) {
			permissionPending = false;
			if (isSyncEnabled() && ScanThread.handler != null) {
				ScanThread.handler.sendEmptyMessage(1);
			}
			else {
				addSyncListener();
				notifyListenersOnError(null, 2);
			}
		}
	}

	/**
	 * Layout shared by insert payloads: the item, the picture, movie and audio byte sums, then
	 * whether the file was already uploaded or newly inserted.
	 */
	private Object[] buildItemPayload(DescriptionItem item, boolean backedUp) {
		return new Object[] {item, scanState.pictureBytes.get(), scanState.movieBytes.get(), scanState.audioBytes.get(),
								backedUp ? MediaModifiedState.MEDIA_ALREADY_UPLOADED : MediaModifiedState.MEDIA_INSERTED};
	}

	/**
	 * Same rule as updateVideoCounts with picture code 1: decrement pending if positive, otherwise
	 * reload it from the pending store; bytes are reduced whenever the item was pending.
	 */
	private List<Object[]> updatePictureCounts(DescriptionItem item, boolean inPendingDB, MediaType mediaType) {
		if (inPendingDB) {
			if (scanState.picturePending.get() > 0) {
				scanState.picturePending.decrementAndGet();
			} else {
				logger.warn("LocalMediaScanner", "pendingCount error, mediaType: %s", mediaType);
				scanState.picturePending.set(cancelHandler.lookupPendingCount(1));
			}
			scanState.pictureBytes.addAndGet(-item.getFileSize());
		}
		ArrayList<Object[]> objects = new ArrayList<Object[]>();
		objects.add(new Integer[]{
				scanState.picturePending.get(), scanState.pictureTotal.get()
		});
		return objects;
	}

	/**
	 * Adds the file/folder watcher to the list of listeners that sync features
	 * will inform.
	 *
	 * @param listener
	 *            the file/folder watcher to add.
	 */
	public void addListener(final LocalMediaListener listener) {
		// Compares by identity against live references; a listener whose reference was cleared no
		// longer blocks a new registration.
		synchronized (localListeners) {
			// Check if Listener already exists in list
			for (WeakReference<LocalMediaListener> weakListener : localListeners) {
				if (listener == weakListener.get()) {
					logger.debug("LocalMediaScanner", "listener: %s, already exists, return", listener);
					return;
				}
			}
			localListeners.add(new WeakReference<>(listener));

		}
	}


	/**
	 * Returns the pending count, total count and pending size for a particular media type.
	 *
	 * @param type
	 *            the media type.
	 *
	 * @return
	 *         {@code An array of long values containing the result of a query, see description
	 *                 for format of result.}
	 */
	public long[] getCounts(final MediaType type) {
		// Returns pending count, total count and pending bytes in that order, or -1 in all three
		// slots for an unsupported type.
		final long[] results = new long[]{-1, -1, -1};
		if (MediaType.PICTURE == type) {
			results[0] = scanState.picturePending.get();
			results[1] = scanState.pictureTotal.get();
			results[2] = scanState.pictureBytes.get();
		} else if (MediaType.AUDIO == type) {
			results[0] = scanState.audioPending.get();
			results[1] = scanState.audioTotal.get();
			results[2] = scanState.audioBytes.get();
		} else if (MediaType.VIDEO == type) {
			results[0] = scanState.moviePending.get();
			results[1] = scanState.movieTotal.get();
			results[2] = scanState.movieBytes.get();
		} else if (MediaType.GALLERY == type) {
			// GALLERY sums pictures and videos only; audio is left out.
			results[0] = scanState.moviePending.get() + scanState.picturePending.get();
			results[1] = scanState.movieTotal.get() + scanState.pictureTotal.get();
			results[2] = scanState.movieBytes.get() + scanState.pictureBytes.get();
		} else{
			logger.debug("LocalMediaScanner", "not supported mediaType: %s", type);
		}
		return results;
	}

	/**
	 * Call-back when the enabled media data classes have changed.  Restarts
	 * the local scan if sync is enabled.
	 *
	 */
	@Override
	public boolean onMediaDataClassChanged(final List<String> mediaTypeList) {
		// Restarts observation after media settings change; returns false, after reporting error
		// 2, when no sync feature is enabled.
		if (isSyncEnabled()) {
			// A finished scan is redone with scheduleScan; during a scan nothing is queued unless
			// the thread was never started.
			if (instance.isInitialScanFinished()) {
				this.scheduleScan();
			} else {
				if (null == ScanThread.handler) {
					startThread();
				}
			}
			logger.debug("LocalMediaScanner", "LMS Scan started after media data class change");

			// When start or startScan had registered for sync changes, that flag is cleared here
			// and an ObserverStarter runs on its own thread.
			if (this.isSyncListenerAdded()) {
				threadFactory.newThread(new ObserverStarter(this)).start();
				this.setSyncListenerAdded(false);
			}
		}else{
			notifyListenersOnError(null, 2);
			return false;
		}
		return true;
	}

	void setSyncListenerAdded(boolean syncListenerAdded) {
		this.syncListenerAdded = syncListenerAdded;
	}

	/**
	 * Registers this scanner with the network monitor on a separate thread; the flag is set right
	 * away, so repeated calls before the thread runs do not add it twice.
	 */
	void addSyncListener() {
		if (!this.syncListenerAdded) {
			threadFactory.newThread(new Runnable() {
				@Override
				public void run() {
					networkMonitor.addListener(instance);
					logger.debug("LocalMediaScanner", "SyncConfigurationListener added");
				}
			}).start();
			this.syncListenerAdded = true;
		}
	}

    /**
     * Call to notify all registered local media listeners.
     * 
     * @param type
     *            the media type
     * @param objects
     *            the object to notify the listener on
     * @param methods
     *            bit flags selecting the listener method: 1 progress,
     *            8 error, 16 scan started, 32 scan finished.
     */
    void notifyListeners(final MediaType type, final List<Object[]> objects, final int methods) {
        // The size in the log is read outside the lock and may differ from the list walked below.
        logger.debug("LocalMediaScanner", "notifyAllListeners.called, mOnLocalMediaListeners.size: %d, methods: %d",
                localListeners.size(), methods);
		synchronized (localListeners) {
			for (WeakReference<LocalMediaListener> weakListener : localListeners) {
	            final LocalMediaListener listener = weakListener.get();
	            if (listener != null) {
	                // Only the first matching bit in the order 1, 8, 16, 32 is acted on; for
	                // example 3 yields onProgress alone.
	                if (1 == (methods & 1)) {
	                    // Progress needs a first entry of exactly two values, pending and total;
	                    // callers passing null objects must use values without bit 1, as the scan
	                    // start and end notices with 16 and 32 do.
	                    if (!objects.isEmpty() && 2 == objects.get(0).length) {
								listener.onProgress(type, (Integer) objects.get(0)[0],
		                                    (Integer) objects.get(0)[1]);
	                    }
	                } else if (8 == (methods & 8)) {
						// Error notices need a non-empty list whose first entry holds the error
						// code, which notifyListenersOnError builds.
						listener.onError(type, (Integer) objects.get(0)[0]);
	                } else if (16 == (methods & 16)) {
	                    listener.onStarted(type);
	                } else if (32 == (methods & 32)) {
	                    listener.onFinished(type);
	                }
	            } else {
	                // Cleared weak references are logged and left in the list.
	                logger.debug("LocalMediaScanner", "listener is null");
	            }
	        }
		}
    }

    /**
     * Call to notify listeners of an error as part of a sync feature
     * 
     * @param type
     *            the media type
     * @param error
     *            the error code passed to the listeners.
     */
    void notifyListenersOnError(final MediaType type, final int error) {
        // Codes used in this class: 1 missing storage permission, 2 sync disabled, 3 database
        // access error, 4 scan already running.
        logger.debug("LocalMediaScanner", "notifyAllListenersOnError(%d)", error);
        final List<Object[]> objects = new ArrayList<Object[]>();
        objects.add(new Integer[] {
            error
        });
        notifyListeners(type, objects, 8);
    }
    
    /**
     * A callback called when a media file was inserted, it delegates to
     * handleMediaInsert() once the initial scan has finished.
     * 
     * @param type
     *            the media type.
     * 
     * @param item
     *            the DescriptionItem ojbet of the inserted file
     *            
     * @param totalCount
     *            the toal number of media files.
     */
	public void onMediaInsert(final MediaType type, final DescriptionItem item, int totalCount) {
		// The item is removed from the zero-size queue before counting, so a file reported by both
		// pre-insert and insert is counted once.
		logger.debug("LocalMediaScanner", "onMediaInsert.called, path: %s", item.getLocalFilePath());

        if (initialScanFinished == false) {
			logger.debug("LocalMediaScanner", "onMediaInsert, still scanning, ignore!");
            return;
        }

		synchronized (zeroSizeItems) {
			// Removal works through PendingItem.equals, matching on media type and item equality.
			boolean removed = zeroSizeItems.remove(new PendingItem(type, item));
			logger.debug("LocalMediaScanner", "remove zero item: %b, remaining: %d", removed, zeroSizeItems.size());
		}

		handleMediaInsert(type, item, totalCount);
	}

	/**
	 * Same rule as updateVideoCounts with audio code 3.
	 */
	private List<Object[]> updateAudioCounts(DescriptionItem item, boolean inPendingDB, MediaType mediaType) {
		if (inPendingDB) {
			if (scanState.audioPending.get() > 0) {
				scanState.audioPending.decrementAndGet();
			} else {
				logger.warn("LocalMediaScanner", "pendingCount error, mediaType: %s", mediaType);
				scanState.audioPending.set(cancelHandler.lookupPendingCount(3));
			}

			scanState.audioBytes.addAndGet(-item.getFileSize());
		}
		List<Object[]> objects = new ArrayList<Object[]>();
		objects.add(new Integer[]{
				scanState.audioPending.get(), scanState.audioTotal.get()
		});
		return objects;
	}
	
	/**
	 * The callback called by the file observer on pre file create
	 * @param item
	 * 				The description of the media item
	 */
    public void onMediaPreInsert(final MediaType mediaType, DescriptionItem item) {
		// Queues a new file that may not be fully written and postpones its counting until
		// zeroSizeRunnable re-reads its length.
		logger.debug("LocalMediaScanner", "onMediaPreInsert.called");

        // Ignore the event while the initial scanning is taking place
        if (initialScanFinished == false) {
			logger.debug("LocalMediaScanner", "onMediaUploaded, still scanning, ignore!");
            return;
        }

		PendingItem pendingItem = new PendingItem(mediaType, item);
		synchronized (zeroSizeItems) {
			// Duplicate entries are skipped, using PendingItem.equals.
			if (!zeroSizeItems.contains(pendingItem)) {
				zeroSizeItems.add(pendingItem);
			}
		}
    	if (ScanThread.handler != null) {
    		// Removing the earlier post before reposting restarts the 4000 ms delay with each
    		// event, so the runnable runs once after the last one.
    		ScanThread.handler.removeCallbacks(zeroSizeRunnable);
    		ScanThread.handler.postDelayed(zeroSizeRunnable, 4000L);
    	}
	}


	/**
	 *  Notifies the listeners that the items of a media type have changed.
	 * @param mediaType
	 * 				The type of the item that is changed
	 * @param itemList
	 * 				The list of the items changed
	 */
    public void notifyItemsChanged(final MediaType mediaType, final List<DescriptionItem> itemList) {
        // The item list sits at index 2, after two null entries, and is sent with method value 4.
        final List<Object[]> objects = new ArrayList<Object[]>();
        objects.add(null);
        objects.add(null);
        objects.add(new Object[] {
			itemList
        });
        instance.notifyListeners(mediaType, objects, 4);
    }

    /**
     * Last element of each insert or delete payload, telling listeners what happened to the item.
     */
    public enum MediaModifiedState {
		MEDIA_INSERTED, MEDIA_DELELTED, MEDIA_ALREADY_UPLOADED
	}

	/**
	 * onProgress receives the pending count followed by the total count for the media type.
	 */
	public interface LocalMediaListener {

		void onStarted(MediaType mediaType);

		void onError(MediaType mediaType, int errCode);

		void onProgress(MediaType mediaType, int pendingCount, int TotalCount);

		void onFinished(MediaType mediaType);
	}

	/**
	 * A receiver for media mount events that triggers a rescan on media changes
	 */
	static class MediaMountReceiver extends BroadcastReceiver implements ChangeListenerRegistry.MediaChangeListener {

		private final LocalMediaScanner scanner;
		private final Logger logger;
		/**
		 * True once a mount change has triggered a rescan; mount and unmount broadcasts clear it,
		 * so each mount cycle triggers at most one rescan.
		 */
		private boolean scanned;

		MediaMountReceiver(LocalMediaScanner scanner, Logger logger) {
			this.scanner = scanner;
			this.logger = logger;
		}

		@Override
		public void onMediaChanged(Context context, Intent intent) {
			// startScan does nothing useful during the initial scan, yet scanned is still set, so
			// a change at that time uses up this cycle's rescan.
			if (!scanned) {
				logger.debug("LocalMediaScanner", "to trigger scann");
				scanner.startScan();
				scanned = true;
			} else {
				logger.debug("LocalMediaScanner", "already scanned, ignore");
			}
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			logger.debug("LocalMediaScanner", "onReceived, action: %s, path: %s, read-only: %b", action, intent.getDataString(),
					intent.getBooleanExtra("read-only", false));
			// Both actions only re-arm the receiver; the rescan itself comes through
			// onMediaChanged.
			if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
				scanned = false;
			} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
				scanned = false;
			} else {
				logger.warn("LocalMediaScanner", "not registered action");
			}
		}

		/**
		 * Always reports itself active to the registry.
		 */
		@Override
		public boolean isActive() {
			return true;
		}
	}

	/**
	 * Pairs an item with its media type for the zero-size queue; only equals is overridden, which
	 * is all the ArrayList lookups here use.
	 */
	static class PendingItem {
		private DescriptionItem item;
		private MediaType mediaType;

		public PendingItem(MediaType type, DescriptionItem item) {
			this.item = item;
			this.mediaType = type;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof PendingItem) {
				PendingItem pendingItem = (PendingItem) o;
				return pendingItem.mediaType == this.mediaType && pendingItem.item.equals(this.item);
			} else {
				return false;
			}
		}
	}


	private static class ScanThread extends Thread {

		/**
		 * Static so ScanThread.handler can be reached from the outer class; null until run has
		 * started.
		 */
		@SuppressLint("StaticFieldLeak")
		private static ScanHandler handler;
		private final Context context;
		private final ApiConfigUpdater apiConfigUpdater;
		private final CancelHandler cancelHandler;
		private final ItemSource itemSource;
		private final ExcludePathsHelper excludePathsHelper;
		private final CursorReleaser cursorReleaser;
		private final Logger logger;
		private final StorageLocationResolver storageLocationResolver;
		private final PreferenceManager2 alarmSettings;
		private final SyncActivityMonitor networkMonitor;
		private final PermissionManager permissionManager;
		private final MediaNewFolderHandler mediaNewFolderHandler;

		/**
		 * Written and read under the thread's monitor; startThread waits for it to become
		 * non-null, and message 3 quits it.
		 */
		private Looper looper;

		public ScanThread(final Context context, final ApiConfigUpdater apiConfigUpdater, final CancelHandler cancelHandler,
						  final ItemSource itemSource, final ExcludePathsHelper excludePathsHelper, final CursorReleaser cursorReleaser,
						  final Logger logger, final StorageLocationResolver storageLocationResolver, final PreferenceManager2 alarmSettings,
						  final SyncActivityMonitor networkMonitor, final PermissionManager permissionManager, final MediaNewFolderHandler mediaNewFolderHandler) {
			this.context = context;
			this.apiConfigUpdater = apiConfigUpdater;
			this.cancelHandler = cancelHandler;
			this.itemSource = itemSource;
			this.excludePathsHelper = excludePathsHelper;
			this.cursorReleaser = cursorReleaser;
			this.logger = logger;
			this.storageLocationResolver = storageLocationResolver;
			this.alarmSettings = alarmSettings;
			this.networkMonitor = networkMonitor;
			this.permissionManager = permissionManager;
			this.mediaNewFolderHandler = mediaNewFolderHandler;
		}

		@Override
		public void run() {
			// The looper must exist before the handler is built, since the handler binds to the
			// looper of the thread that creates it.
			Looper.prepare();
			handler = new ScanHandler(context, cancelHandler, itemSource, excludePathsHelper, cursorReleaser, logger, storageLocationResolver, alarmSettings, apiConfigUpdater,
					networkMonitor, permissionManager, mediaNewFolderHandler);

			// The handler is assigned before this block, so the notifyAll also publishes a usable
			// handler to the thread waiting in startThread.
			synchronized (this) {
				looper = Looper.myLooper();
				this.notifyAll();
			}
			Looper.loop();
		}

		/**
		 * Runs on the scan thread; static, so it reaches scanner state through the static outer
		 * fields and instance.
		 */
		private static class ScanHandler extends Handler {
			private final Context context;
			private final CancelHandler cancelHandler;
			private final ItemSource itemSource;
			private final ExcludePathsHelper excludePathsHelper;
			private final CursorReleaser cursorReleaser;
			private final Logger logger;
			private final StorageLocationResolver storageLocationResolver;
			private final PreferenceManager2 alarmSettings;
			private final ApiConfigUpdater apiConfigUpdater;
			private final SyncActivityMonitor networkMonitor;
			private final PermissionManager permissionManager;
			private final MediaNewFolderHandler mediaNewFolderHandler;

			public ScanHandler(final Context context, final CancelHandler cancelHandler,
							   final ItemSource itemSource, final ExcludePathsHelper excludePathsHelper, final CursorReleaser cursorReleaser,
							   final Logger logger, final StorageLocationResolver storageLocationResolver, final PreferenceManager2 alarmSettings,
							   ApiConfigUpdater apiConfigUpdater, final SyncActivityMonitor networkMonitor, final PermissionManager permissionManager,
							   final MediaNewFolderHandler mediaNewFolderHandler) {
				this.context = context;
				this.cancelHandler = cancelHandler;
				this.itemSource = itemSource;
				this.excludePathsHelper = excludePathsHelper;
				this.cursorReleaser = cursorReleaser;
				this.logger = logger;
				this.storageLocationResolver = storageLocationResolver;
				this.alarmSettings = alarmSettings;
				this.apiConfigUpdater = apiConfigUpdater;
				this.networkMonitor = networkMonitor;
				this.permissionManager = permissionManager;
				this.mediaNewFolderHandler = mediaNewFolderHandler;
			}

			/**
			 * Begins watching after a scan: a folder observer over the collected folders, and one
			 * media observer per type registered on the external and internal store URIs and the
			 * phone storage URI. Marks the initial scan finished and then sends each type's
			 * pending and total counts as progress.
			 */
			private void startObserving(final long start) {
				if (observedFolders != null && !observedFolders.isEmpty()) {
					logger.debug("LocalMediaScanner", "mObservedFolders.size: %d, took %dms", observedFolders.size(),
							CollectionUtils.elapsedTime(start));
					// Replaces folderObserver without stopping it here; message 2 runs before each
					// rescan to stop the old one.
					folderObserver = new FolderObserver(logger, observedFolders,
							1536, instance);
					folderObserver.start();

				} else {
					logger.debug("LocalMediaScanner", "mObservedFolders is empty!");
				}

				// The observers get this handler, so their callbacks are delivered on the scan
				// thread.
				pictureObserver = new MediaObserver(context, handler, MediaType.PICTURE, itemSource,
						excludePathsHelper, cursorReleaser, logger, instance, false, mediaNewFolderHandler);
				audioObserver = new MediaObserver(context, handler, MediaType.AUDIO, itemSource, excludePathsHelper,
						cursorReleaser, logger, instance, false, mediaNewFolderHandler);
				videoObserver = new MediaObserver(context, handler, MediaType.VIDEO, itemSource, excludePathsHelper,
						cursorReleaser, logger, instance, false, mediaNewFolderHandler);

				final ContentResolver contentResolver = context.getContentResolver();
				contentResolver.registerContentObserver(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, pictureObserver);
				contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
						true, pictureObserver);

				Uri imagePhoneStorageUri = storageLocationResolver.getPhoneStorageUri(MediaStore.Images.Media.class);
				// The phone storage URI is registered only if it exists and differs from both
				// standard URIs, so the same change is not reported twice.
				if (imagePhoneStorageUri != null
						&& !MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(imagePhoneStorageUri)
						&& !MediaStore.Images.Media.INTERNAL_CONTENT_URI.equals(imagePhoneStorageUri)) {
					contentResolver.registerContentObserver(imagePhoneStorageUri, true,
							pictureObserver);
				} else {
					logger.debug("LocalMediaScanner", "not registered, imagePhoneStorageUri: %s",
							imagePhoneStorageUri);
				}

				contentResolver.registerContentObserver(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, audioObserver);
				contentResolver.registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
						true, audioObserver);

				Uri audioPhoneStorageUri = storageLocationResolver.getPhoneStorageUri(MediaStore.Audio.Media.class);
				if (audioPhoneStorageUri != null
						&& !MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(audioPhoneStorageUri)
						&& !MediaStore.Audio.Media.INTERNAL_CONTENT_URI.equals(audioPhoneStorageUri)) {
					contentResolver.registerContentObserver(audioPhoneStorageUri, true,
							audioObserver);
				} else {
					logger.debug("LocalMediaScanner", "not registered, audioPhoneStorageUri: %s",
							audioPhoneStorageUri);
				}

				contentResolver.registerContentObserver(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver);
				contentResolver.registerContentObserver(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
						true, videoObserver);

				Uri videoPhoneStorageUri = storageLocationResolver.getPhoneStorageUri(MediaStore.Video.Media.class);
				if (videoPhoneStorageUri != null
						&& !MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(videoPhoneStorageUri)
						&& !MediaStore.Video.Media.INTERNAL_CONTENT_URI.equals(videoPhoneStorageUri)) {
					contentResolver.registerContentObserver(videoPhoneStorageUri, true,
							videoObserver);
				} else {
					logger.debug("LocalMediaScanner", "not registered, videoPhoneStorageUri: %s",
							videoPhoneStorageUri);
				}

				// Only after all observers are registered does the flag turn true, so callbacks
				// from before this point were ignored and the counts come solely from the scan.
				synchronized (instance) {
					instance.setInitialScanFinished(true);
					instance.notifyAll();
				}
				logger.debug("LocalMediaScanner", "START_WATCHING_FOLDERS, took %dms", CollectionUtils.elapsedTime(start));

				// The same list is cleared and refilled for each type, and notifyListeners reads
				// its first entry synchronously before the next refill.
				List<Object[]> objects = new ArrayList<Object[]>();
				objects.add(new Integer[]{
						scanState.moviePending.get(), scanState.movieTotal.get()
				});
				instance.notifyListeners(MediaType.VIDEO, objects, 1);

				objects.clear();
				objects.add(new Integer[]{
						scanState.picturePending.get(), scanState.pictureTotal.get()
				});
				instance.notifyListeners(MediaType.PICTURE, objects, 1);

				objects.clear();
				objects.add(new Integer[]{
						scanState.audioPending.get(), scanState.audioTotal.get()
				});
				instance.notifyListeners(MediaType.AUDIO, objects, 1);
			}

			@Override
			public void handleMessage(final Message msg) {

				logger.debug("LocalMediaScanner", "msg.what: %d, msg.arg1: %d", msg.what, msg.arg1);
				// Messages 1, 2 and 4 run on this thread one at a time, so a scan and a stop never
				// overlap.
				switch (msg.what) {
					case 1: // start watching folders
						// Permission may have been revoked since the message was queued, so it is
						// checked again.
						if (!permissionManager.isGranted(context, PermissionGroups.STORAGE)) {
							logger.warn("LocalMediaScanner", "don't have media permissions, watching local folders skipped");
							instance.notifyListenersOnError(null, 1);
						} else {
							final long start = System.currentTimeMillis();
							logger.debug("LocalMediaScanner", "START_WATCHING_FOLDERS. called");
							// Pending entries are cleared before the scan, since runInitialScan
							// re-registers pending items through cancelItems.
							cancelHandler.clearPending();

							// Emptied so folders of files that no longer exist stop being watched;
							// the scan refills it through getFileLength.
							synchronized (lock) {
								observedFolders.clear();
							}
							scanState.runInitialScan();
							// Observation starts now only if exclusions are loaded; otherwise it
							// begins later from message 4 after they are.
							if (scanState.excludePathPrepared) {
								startObserving(start);
							} else {
								logger.debug("LocalMediaScanner", "mMediaStoreScanner.mExcludePathPrepared is false, still wait, took: %dms",CollectionUtils.elapsedTime(start));
								// Without a logged-in user nothing loads the exclusions here, and
								// observation waits for a later message 4.
								if (alarmSettings.isUserLoggedIn()) {
									logger.debug("LocalMediaScanner", "user is logged in");
									// When refresh returns false the exclusions are loaded at once
									// and 4 is queued; when true, onConfigChanged sends 4 once the
									// client config change arrives.
									if (!apiConfigUpdater.refresh()) {
										logger.debug("LocalMediaScanner", "no need to reload, continue to RUN_EXCLUDE_PATHS");
										scanState.excludePathsHelper.reload();
										scanState.excludePathPrepared = true;
										ScanThread.handler.sendEmptyMessage(4);
									} else {
										logger.debug("LocalMediaScanner", "waiting for reload");
									}
								} else {
									// not logged-in state, no need to run this part, just skip it
									logger.debug("LocalMediaScanner", "user is not logged in, ignore");
								}
							}

							// Chaining from message 1 happens only when permission was granted.
							if (msg.arg1 > 0) {
								ScanThread.handler.sendEmptyMessage(msg.arg1);
							}
						}
						break;

					// Stops every observer and drops the zero-size queue; observers stay assigned,
					// so a repeated stop unregisters them again.
					case 2: // stop watching folders
						logger.debug("LocalMediaScanner", "STOP_WATCHING_FOLDERS. called");
						synchronized (zeroSizeItems) {
							zeroSizeItems.clear();
						}
						if (null != folderObserver) {
							folderObserver.stop();
						}

						ContentResolver contentResolver = context.getContentResolver();
						if (null != pictureObserver) {
							contentResolver.unregisterContentObserver(pictureObserver);
						}
						if (null != audioObserver) {
							contentResolver.unregisterContentObserver(audioObserver);
						}
						if (null != videoObserver) {
							contentResolver.unregisterContentObserver(videoObserver);
						}

						// Chaining lets one message stop and then restart (arg1 1) or stop and
						// then quit (arg1 3).
						if (msg.arg1 > 0) {
							ScanThread.handler.sendEmptyMessage(msg.arg1);
						}
						break;

					// Removes items from the last scan that the newly loaded exclusions now cover,
					// lowers the counts, and starts observing.
					case 4: // run exclude paths
						logger.debug("LocalMediaScanner", "RUN_EXCLUDE_PATHS.called");
						if (scanState != null) {
							if(permissionManager.isGranted(context, PermissionGroups.STORAGE)){
								// The item lists hold only the pending items kept by the last
								// scan; they are cleared after use so a second message 4 does not
								// subtract them again.
								if (scanState.pictureItems != null && !scanState.pictureItems.isEmpty()) {
									List<DescriptionItem<?>> toExcludedImages = new ArrayList<DescriptionItem<?>>();
									for (DescriptionItem<?> pictureItem : scanState.pictureItems) {
										if (scanState.excludePathsHelper.isExcluded(pictureItem.getLocalFilePath(), ExcludePathsHelper.ContentType.PICTURES)) {
											toExcludedImages.add(pictureItem);
										}
									}

									if (!toExcludedImages.isEmpty()) {
										// The returned number of removed pending entries, not the
										// list size, is what the counts are reduced by.
										int totalDeletedCount = cancelHandler.removeItems(toExcludedImages);
										logger.debug("LocalMediaScanner", "toExcludedImages.size: %d, totalDeletedCount: %d", toExcludedImages.size(), totalDeletedCount);
										// Clamped at zero. Pending 10, total 12, 3 removed gives 7
										// and 9; pending 5, total 8, 7 removed gives pending 0 and
										// total 1; total 3 with 7 removed gives 0.
										if (scanState.picturePending.get() > totalDeletedCount) {
											scanState.picturePending.addAndGet(-totalDeletedCount);
											scanState.pictureTotal.addAndGet(-totalDeletedCount);
										} else {
											scanState.picturePending.set(0);
											scanState.pictureTotal.set(scanState.pictureTotal.get() > totalDeletedCount ? scanState.pictureTotal.addAndGet(-totalDeletedCount) : 0);
										}
									}

									scanState.pictureItems.clear();
								}

								if (scanState.audioItems != null && !scanState.audioItems.isEmpty()) {
									List<DescriptionItem<?>> toExcludedAudios = new ArrayList<DescriptionItem<?>>();
									for (DescriptionItem<?> audioItem : scanState.audioItems) {
										if (scanState.excludePathsHelper.isExcluded(audioItem.getLocalFilePath(), ExcludePathsHelper.ContentType.MUSIC)) {
											toExcludedAudios.add(audioItem);
										}
									}

									if (!toExcludedAudios.isEmpty()) {
										int totalDeletedCount = cancelHandler.removeItems(toExcludedAudios);
										logger.debug("LocalMediaScanner", "toExcludedAudios.size: %d, totalDeletedCount: %d", toExcludedAudios.size(), totalDeletedCount);
										if (scanState.audioPending.get() > totalDeletedCount) {
											scanState.audioPending.addAndGet(-totalDeletedCount);
											scanState.audioTotal.addAndGet(-totalDeletedCount);
										} else {
											scanState.audioPending.set(0);
											scanState.audioTotal.set(scanState.audioTotal.get() > totalDeletedCount ? scanState.audioTotal.addAndGet(-totalDeletedCount) : 0);
										}
									}
									scanState.audioItems.clear();
								}

								if (scanState.movieItems != null && !scanState.movieItems.isEmpty()) {
									List<DescriptionItem<?>> toExcludedMovies = new ArrayList<DescriptionItem<?>>();
									for (DescriptionItem<?> movieItem : scanState.movieItems) {
										if (scanState.excludePathsHelper.isExcluded(movieItem.getLocalFilePath(), ExcludePathsHelper.ContentType.VIDEOS)) {
											toExcludedMovies.add(movieItem);
										}
									}

									if (!toExcludedMovies.isEmpty()) {
										int totalDeletedCount = cancelHandler.removeItems(toExcludedMovies);
										logger.debug("LocalMediaScanner", "toExcludedMovies.size: %d, totalDeletedCount: %d", toExcludedMovies.size(), totalDeletedCount);
										if (scanState.moviePending.get() > totalDeletedCount) {
											scanState.moviePending.addAndGet(-totalDeletedCount);
											scanState.movieTotal.addAndGet(-totalDeletedCount);
										} else {
											scanState.moviePending.set(0);
											scanState.movieTotal.set(scanState.movieTotal.get() > totalDeletedCount ? scanState.movieTotal.addAndGet(-totalDeletedCount) : 0);
										}
									}
									scanState.movieItems.clear();
								}

								// The sync monitor is reset and activated before observation
								// begins.
								networkMonitor.resetState();
								networkMonitor.setActive(true);

								long start = System.currentTimeMillis();
								startObserving(start);
							}
						}
						break;

					// Quits the looper, ending run; the handler remains assigned but its messages
					// are no longer processed.
					case 3: // quit thread
						if (scanThread.looper != null) {
							scanThread.looper.quit();
						}
						break;

					default:
						super.handleMessage(msg);
				}
			}
		}
	}

	/**
	 * Inner class, so it uses the creating scanner's context, item source, cancel handler, cursor
	 * releaser, backup checker and logger. Totals count every collected item of a type; pending
	 * counts and byte sums cover only items not yet backed up.
	 */
	protected class ScanState {

		//image data items
		private List<DescriptionItem<?>> pictureItems;
		
		//movie data items
		private List<DescriptionItem<?>> movieItems;
		
		//audio data items
		private List<DescriptionItem<?>> audioItems;
		
		/**
		 * Atomic so the scan thread and the callback threads can change them without a shared
		 * lock.
		 */
		private final AtomicInteger pictureTotal = new AtomicInteger(0);

		private final AtomicInteger picturePending = new AtomicInteger(0);

		private final AtomicLong pictureBytes = new AtomicLong(0);

		private final AtomicInteger movieTotal = new AtomicInteger(0);

		private final AtomicInteger moviePending = new AtomicInteger(0);

		private final AtomicLong movieBytes = new AtomicLong(0);

		private final AtomicInteger audioTotal = new AtomicInteger(0);

		private final AtomicInteger audioPending = new AtomicInteger(0);

		private final AtomicLong audioBytes = new AtomicLong(0);

		/**
		 * True only while runInitialScan queries the media store; startScan reports error 4 while
		 * it is set.
		 */
		private final AtomicBoolean scanning = new AtomicBoolean(false);

		/**
		 * Set to true when excluded paths have been loaded
		 */
		private boolean excludePathPrepared;

		/**
		 * Shadows nothing in ScanState, so queryAndCollect filters with this helper, the one
		 * reloaded before message 4.
		 */
		private final ExcludePathsHelper excludePathsHelper;

		public ScanState(final ExcludePathsHelper excludePathsHelper) {
			this.excludePathsHelper = excludePathsHelper;
		}

		/**
		 * Queries pictures, then videos, then audio, each wrapped in start (16) and finish (32)
		 * notices. For each type the total is the collected count, the not-backed-up subset
		 * becomes the pending list and byte sum, and those items are registered as pending with
		 * their type code.
		 */
		private void runInitialScan() {
			final long start = System.currentTimeMillis();
			logger.debug("LocalMediaScanner", "initialiseMediaStoreScan() Started");

			// Cleared in the finally block, so an exception in a query does not leave startScan
			// reporting error 4 forever.
			scanning.set(true);
			try {
				// Asks for a config refresh before querying; its result is not used here.
				apiConfigUpdater.refresh();
				
				ListQueryDto queryDto = new ListQueryDto();
 
				queryDto.setQueryDensity(ListQueryDto.QueryDensity.SLIM_QUERY);
				instance.notifyListeners(MediaType.PICTURE, null, 16);

				queryDto.setTypeOfItem("PICTURE");
				List<DescriptionItem<?>> pictureItems = new ArrayList<DescriptionItem<?>>();
				queryAndCollect(MediaType.PICTURE, pictureItems, queryDto,
						ExcludePathsHelper.ContentType.PICTURES);

				// Example: 120 collected pictures of which 20 are not backed up gives total 120
				// and pending 20, with bytes summed over those 20.
				pictureTotal.set(pictureItems.size());
				// Kept in a field so message 4 can later remove items that turn out to be
				// excluded.
				this.pictureItems = backupStateChecker.filterBackedUp(pictureItems);
				pictureBytes.set(0);
				if (null != this.pictureItems) {
					picturePending.set(this.pictureItems.size());
					for (DescriptionItem<?> item : this.pictureItems) {
						pictureBytes.addAndGet(item.getFileSize());
					}
					cancelHandler.cancelItems(this.pictureItems, 1);
				}

				// Clears only the local list; the filtered field list may be a different object
				// and survives for message 4.
				pictureItems.clear();
				instance.notifyListeners(MediaType.PICTURE, null, 32);

				instance.notifyListeners(MediaType.VIDEO, null, 16);
				queryDto.setTypeOfItem("MOVIE");
				List<DescriptionItem<?>> movieItems = new ArrayList<DescriptionItem<?>>();
				queryAndCollect(MediaType.VIDEO, movieItems, queryDto,
						ExcludePathsHelper.ContentType.VIDEOS);

				movieTotal.set(movieItems.size());
				this.movieItems = backupStateChecker.filterBackedUp(movieItems);
				movieBytes.set(0);
				if (null != this.movieItems) {
					moviePending.set(this.movieItems.size());
					for (DescriptionItem<?> item : this.movieItems) {
						movieBytes.addAndGet(item.getFileSize());
					}
					cancelHandler.cancelItems(this.movieItems, 2);
				}

				movieItems.clear();

				instance.notifyListeners(MediaType.VIDEO, null, 32);

				instance.notifyListeners(MediaType.AUDIO, null, 16);

				queryDto.setTypeOfItem("SONG");
				List<DescriptionItem<?>> audioItems = new ArrayList<DescriptionItem<?>>();
				queryAndCollect(MediaType.AUDIO, audioItems, queryDto,
						ExcludePathsHelper.ContentType.MUSIC);

				audioTotal.set(audioItems.size());
				this.audioItems = backupStateChecker.filterBackedUp(audioItems);
				audioBytes.set(0);
				if (null != this.audioItems) {
					audioPending.set(this.audioItems.size());
					for (DescriptionItem<?> item : this.audioItems) {
						audioBytes.addAndGet(item.getFileSize());
					}
					cancelHandler.cancelItems(this.audioItems, 3);
				}

				audioItems.clear();
				instance.notifyListeners(MediaType.AUDIO, null, 32);
			} finally {
				scanning.set(false);
			}


			logger.debug("LocalMediaScanner", "[p, t]: image{%d, %d}, movie {%d, %d}, audio {%d, %d}", picturePending.get(),
					pictureTotal.get(), moviePending.get(), movieTotal.get(),
					audioPending.get(), audioTotal.get());

			logger.debug("LocalMediaScanner", "initialiseMediaStoreScan() ended (TotalScan took=%dms)",
					CollectionUtils.elapsedTime(start));

		}

		/**
		 * Runs one media store query and adds unique, non-excluded items to outList. Items with no
		 * path, an excluded path or no file name are skipped, and only the first item with a given
		 * file name is kept. Returns the summed on-disk size of all non-excluded items, duplicates
		 * included.
		 */
		protected long queryAndCollect(
				final MediaType category, final List<DescriptionItem<?>> outList,
				final ListQueryDto queryDto, final ExcludePathsHelper.ContentType contentType) {
			long size = 0;
			Cursor cursor = null;
			try {
				// The item source must also be a QueryableItemSource; the cast fails otherwise.
				cursor = ((QueryableItemSource) itemSource).query(context, queryDto);
			} catch (ModelException e) {
				logger.debug("LocalMediaScanner", "e: %s", e.getMessage());
				// 3: database access error
				instance.notifyListenersOnError(category, 3);
				// A failed query is reported as error 3 and then handled as an empty result; the
				// null check below reports it once more.
				cursor = null;
			}
			try {
				if (null != cursor && cursor.getCount() > 0) {
					logger.debug("LocalMediaScanner", "typeOfItem: %s, count: %d",
							queryDto.getTypeOfItem(), cursor.getCount());				

					// Moves onto the first row; the loop then runs until the cursor passes the
					// last row.
					cursor.moveToNext();
					// remove duplicate
					Set<String> fileNameSet = new HashSet<String>();
					while (!cursor.isAfterLast()) {
						DescriptionItem<?> item = ((QueryableItemSource) itemSource).toItem(cursor, queryDto, context, false);
						
						// Each skip path advances the cursor before continue, otherwise the loop
						// would never end.
						if (item == null
								|| TextUtils.isEmpty(item.getLocalFilePath())
								|| excludePathsHelper.isExcluded(item.getLocalFilePath(), contentType)) {
							cursor.moveToNext();
							continue;
						}

						// Also records the file's folder for watching, even for items later
						// dropped as duplicates; the size is stored only when positive, so missing
						// or empty files keep whatever size the item already had.
						long fileSize = getFileLength(item.getLocalFilePath(),true);
						if (0 < fileSize) {
							item.getContentType().setSize(fileSize);
							size += fileSize;
						}

						// Duplicates are matched by file name alone, so "IMG_1.jpg" in two folders
						// is collected only once.
						if (item.getFileName() != null
								&& !fileNameSet.contains(item.getFileName())) {
							outList.add(item);
							fileNameSet.add(item.getFileName());
						}
						cursor.moveToNext();
					}
				} else {
					if (null == cursor) {
						instance.notifyListenersOnError(category, 3);
					}
				}
			} finally {
				// Released in finally so the cursor is closed even when reading a row throws;
				// release is also called with a null cursor.
				cursorReleaser.release(cursor);
			}

			return size;
		}
	}
}
