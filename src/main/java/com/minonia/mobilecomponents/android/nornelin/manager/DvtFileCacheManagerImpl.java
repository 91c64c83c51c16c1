/*
 * Keeps an in-memory LRU index of preview files on disk, keyed by file name and weighted by file
 * size, and may delete a preview file from disk when its entry leaves the index. initialize either
 * fills the index by scanning the preview folder or, when the stored cache version is older than
 * CACHE_VERSION, clears that folder. insert3 and remove3 block on the shared lock until that step
 * has finished. initState, guarded by lock, moves from NEW to INITIALIZING to INITIALIZED and is
 * the only signal that callers wait on.
 */
package com.minonia.mobilecomponents.android.nornelin.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileCacheInfo;

import app.folder.DataStorage;

import app.di.placeholder.Marker;

import transfer4.NorneLinManager;

import text.TextUtils2;

import java.io.File;

public class DvtFileCacheManagerImpl extends LruCache<String, FileCacheInfo> implements FileCacheManager {

    private static final String TAG = "FileCacheManagerImpl";
    /**
     * Compared with the version stored in preferences at startup; raising it makes the next
     * initialize clear the cached previews, e.g. a stored 3 against 4 clears the folder and then
     * stores "4".
     */
    private static final int CACHE_VERSION = 4;

    /**
     * Preview folder path from DataStorage; entryRemoved only deletes files for entries whose
     * folder name equals this exact string.
     */
    private final String cacheFolderPath;
    private final Logger logger;
    private final Marker fileOps;
    private final DataStorage settings;
    private final Object lock = new Object();
    private final PreferenceManager2 preferences;
    private final TextUtils2 cacheNameResolver;
    private final com.minonia.mockable.java.lang.ThreadUtils threadUtils;

    /**
     * Read and written only inside synchronized (lock).
     */
    private InitState initState = InitState.NEW;

    private enum InitState {NEW, INITIALIZING, INITIALIZED}

    public DvtFileCacheManagerImpl(final Logger logger, final Marker fileOps,
                                   final NorneLinManager config, final PreferenceManager2 preferences,
                                   final TextUtils2 cacheNameResolver, final com.minonia.mockable.java.lang.ThreadUtils threadUtils,
                                   final DataStorage settings) {
        // Maximum total weight of the cache is config.getTimestamp() narrowed to int; because
        // sizeOf weighs entries by file size, this bounds the sum of indexed file sizes rather
        // than the entry count.
        super(Long.valueOf(config.getTimestamp()).intValue());
        this.logger = logger;
        this.fileOps = fileOps;
        this.preferences = preferences;
        this.cacheNameResolver = cacheNameResolver;
        this.threadUtils = threadUtils;
        this.cacheFolderPath = settings.generatePath3("",
                "_PREVIEW", false);
        this.settings = settings;
    }

    /**
     * Only the first call does any work, running the scan on the calling thread while holding
     * lock; later calls return at once. It must be called at least once, or every insert3 and
     * remove3 blocks until its thread is interrupted.
     */
    public void initialize() {
        synchronized (lock) {
            if (InitState.NEW == initState) {
                initState = InitState.INITIALIZING;
                buildPreviewCache();
            }
        }
    }

    @Override
    public void insert3(FileCacheInfo value) {
        logger.debug(TAG, "+insert(%s)", value);
        // Waiting here makes entries added by callers land after the startup scan, not interleaved
        // with it.
        waitUntilInitialized();
        // Keyed by file name, so inserting another entry with the same name replaces the first and
        // triggers entryRemoved for the old one, which may delete its file.
        put(value.getFileName(), value);
        logger.debug(TAG, "-insert(%s)", value);
    }

    @Override
    public FileCacheInfo remove3(FileCacheInfo value) {
        logger.debug(TAG, "+remove(%s)", value);
        waitUntilInitialized();
        FileCacheInfo removedValue = remove(value.getFileName());
        logger.debug(TAG, "-remove(%s), removed=%s", value, removedValue);
        // Returns the argument passed in, not the entry taken from the cache; the removed entry
        // only appears in the log.
        return value;
    }

    @Override
    protected int sizeOf(String key, FileCacheInfo value) {
        // Each entry weighs its file size cast to int, so eviction follows total size rather than
        // entry count.
        return (int) value.getFileSize();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, FileCacheInfo oldValue,
                                FileCacheInfo newValue) {
        logger.debug(TAG, "+entryRemoved(%s)", oldValue);

        // LruCache calls this on eviction, on explicit remove and on replacement by put; files of
        // entries from any other folder are left on disk.
        if (TextUtils.equals(oldValue.getFolderName(), cacheFolderPath)) {
            // A null newValue (eviction or remove) deletes the file, and the same object put again
            // never does; a different object keeps the file only when cache file name and size
            // both match, e.g. old x.jpg of size 100 replaced by x.jpg of size 120 deletes x.jpg.
            boolean deleteFile = newValue == null;
            if (oldValue != newValue) {
                deleteFile = newValue == null || !(TextUtils.equals(oldValue.getCacheFileName(),
                        newValue.getCacheFileName())
                        && oldValue.getFileSize() == newValue.getFileSize());
            }

            if (deleteFile) {
                new File(oldValue.getCacheFileName()).delete();
                logger.debug(TAG, "entryRemoved(%s) file delete", oldValue);
            }
        }

        logger.debug(TAG, "-entryRemoved(%s)", oldValue);
    }

    private void buildPreviewCache() {
        synchronized (lock) {
            // data invalidation algorithm
            final int currentVersion = preferences.getPreviewImageVersion();
            final int nextVersion = CACHE_VERSION;

            // When the stored version is lower, the folder is cleared and the new version recorded
            // instead of scanning, so the index starts empty.
            if (nextVersion > currentVersion) {
                this.settings.clearPreviewCache(false);
                SharedPreferences.Editor editor = this.preferences.getSharedPreferences().edit();
                // Stored as a string under preview_image_version; apply writes in the background.
                editor.putString("preview_image_version", String.valueOf(nextVersion));
                editor.apply();
                logger.debug(TAG, "buildPreviewCache, data is no longer valid," +
                        " clear, current: %d, valid: %d", currentVersion, nextVersion);
            } else {
                try {
                    File cacheRoot = new File(cacheFolderPath);
                    if (cacheRoot.exists() && cacheRoot.isDirectory()) {
                        // listFiles returns null when the folder cannot be listed; the resulting
                        // exception is caught below.
                        File[] files = cacheRoot.listFiles();
                        logger.debug(TAG, "buildPreviewCache, files.size: %d",
                                files.length);
                        for (File folderName : files) {
                            // Only regular files are indexed, keyed by bare file name, while
                            // subfolders are logged and skipped. Each put counts toward the size
                            // limit, so a large folder can evict entries during the scan.
                            if (folderName.isFile()) {
                                FileCacheInfo previewCacheEntry = new FileCacheInfo();
                                previewCacheEntry.setFileName(folderName.getName());
                                previewCacheEntry.setCacheFileName(cacheNameResolver,
                                        folderName.getAbsolutePath());
                                previewCacheEntry.setFileSize(folderName.length());
                                put(previewCacheEntry.getFileName(), previewCacheEntry);
                            } else {
                                logger.debug(TAG, "folder: %s", folderName);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure ends the scan with whatever was already put, and initialization
                    // still completes.
                    logger.error(TAG, "buildPreviewCache, exc: %s", e, e.getMessage());
                }
            }
            // Reached on every path, so waiters are released even after a version reset or a scan
            // error; notifyAll wakes every blocked insert3 and remove3 caller.
            this.initState = InitState.INITIALIZED;
            lock.notifyAll();
        }
    }

    /**
     * Loops on initState rather than waiting once, so a spurious wakeup goes back to waiting.
     */
    private void waitUntilInitialized() {
        try {
            synchronized (lock) {
                while (InitState.INITIALIZED != this.initState) {
                    lock.wait();
                }
            }
        } catch (final InterruptedException ex) {
            // On interrupt the flag is restored and the method returns, so the caller carries on
            // even if initialization has not finished.
            threadUtils.currentThread().interrupt();
        }
    }

}
