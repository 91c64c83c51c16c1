package com.bridato.syncdrive.android.model.manager;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import app.config4.MemoryConfig;
import app.di.placeholder.Marker;
import cache.metadata.CacheEntry;
import text.TextUtils2;

import java.io.File;

/**
 * Implementation of LRU cache for the files downloaded for preview, sized by the length of
 * the cached files.
 */
public class FileCacheManagerImpl extends LruCache<String, CacheEntry> implements PreviewCache {

    private static final String TAG = "FileCacheManagerImpl";
    // Cached preview data older than this version is discarded.
    private static final int CURRENT_PREVIEW_VERSION = 4;

    private final Logger logger;
    private final Object lock = new Object();
    private final String cacheDir;
    private final DataStorage settings;

    private final TextUtils2 pathHelper;
    private final Marker fileStore;
    private final PreferenceManager2 prefsHelper;
    private final com.minonia.mockable.java.lang.ThreadUtils threadUtils;

    private enum InitState { NEW, INITIALIZING, INITIALIZED }
    private InitState initState = InitState.NEW;

	 /**
     * Creates FileCacheManagerImpl instance
     */
    public FileCacheManagerImpl(Logger logger,
                                Marker fileStore,
                                DataStorage settings,
                                MemoryConfig memoryConfig,
                                PreferenceManager2 prefsHelper,
                                TextUtils2 pathHelper,
                                com.minonia.mockable.java.lang.ThreadUtils threadUtils) {
        // The capacity is in bytes, because sizeOf returns the file length; the value is narrowed
        // to int.
        super(Long.valueOf(memoryConfig.getCacheSizeBytes()).intValue());
        this.logger = logger;
        this.fileStore = fileStore;
        this.prefsHelper = prefsHelper;
        this.pathHelper = pathHelper;
        this.threadUtils = threadUtils;
        this.settings = settings;
        this.cacheDir = this.settings.getPreviewFolder();
    }

    /**
     * Blocks until buildPreviewCache has finished. An interrupt ends the wait early and the
     * interrupt flag is restored, so the caller may continue before initialization is done.
     */
    private void awaitInitialized() {
        InterruptedException interruption = null;
        try {
            synchronized (lock) {
                while (InitState.INITIALIZED != initState) {
                    lock.wait();
                }
            }
        } catch (InterruptedException ie) {
            interruption = ie;
        }

        if (null != interruption) {
            threadUtils.currentThread().interrupt();
        }
    }

    /**
     * Collect all files form the preview cache directory and builds the LRU cache.
     */
    private void buildPreviewCache() {
        int currentVersion;
        synchronized (lock) {
            currentVersion = prefsHelper.getPreviewImageVersion();

            // A stored version below 4 means the files on disk are from an older format; they are
            // deleted and the cache starts empty instead of being rebuilt from disk.
            if (CURRENT_PREVIEW_VERSION > currentVersion) {
                settings.cleanPreviewDirectories(false);
                prefsHelper.setPreviewImageVersion(CURRENT_PREVIEW_VERSION);
                logger.debug(TAG, "buildPreviewCache, data is no longer valid, clear, current: %d, valid: %d",
                        currentVersion, CURRENT_PREVIEW_VERSION);

            } else {
                try {
                    File targetFolder = fileStore.generate(cacheDir);
                    if (targetFolder.exists() && targetFolder.isDirectory()) {
                        File[] files = targetFolder.listFiles();
                        logger.debug(TAG, "buildPreviewCache, files.size: %d", files.length);
                        for (File afile : files) {
                            if (afile.isFile()) {
                                CacheEntry centry = new CacheEntry();
                                centry.setFileName(afile.getName());
                                centry.setCacheFileName(pathHelper, afile.getAbsolutePath());
                                centry.setFileSize(afile.length());
                                // Entries are keyed by file name, matching the key used by insert2
                                // and remove2.
                                put(centry.getFileName(), centry);

                            } else {
                                logger.debug(TAG, "folder: %s", afile);
                            }
                        }
                    }
                } catch (Exception exc) {
                    logger.debug(TAG, "buildPreviewCache, exc: %s", exc);
                }
            }
            // Set and notified on every path so awaitInitialized never waits forever after a
            // build.
            initState = InitState.INITIALIZED;
            lock.notifyAll();
        }
    }

    /**
     * Removes the entry from the preview cache
     */
    @Override
    public CacheEntry remove2(CacheEntry cacheEntry) {
        logger.debug(TAG, "+remove(%s)", cacheEntry);
        awaitInitialized();
        CacheEntry removed = remove(cacheEntry.getFileName());
        logger.debug(TAG, "-remove(%s), removed=%s", cacheEntry, removed);
        // Returns the argument rather than the removed entry, so the caller cannot tell from the
        // return value whether anything was removed.
        return cacheEntry;
    }

    /**
     * Inserts the preview metadata info to cache
     *
     * @see cache.metadata.CacheEntry
     */
    @Override
    public void insert2(CacheEntry centry) {
        logger.debug(TAG, "+insert(%s)", centry);
        awaitInitialized();
        final String key = centry.getFileName();
        try {
            // Entries with zero or negative size are dropped, since they would add nothing to the
            // byte count.
            if (centry.getFileSize() > 0) {
                put(key, centry);
            }
        } catch (IllegalStateException ex) {
            logger.error(TAG, "IllegalStateException occurred in insert()", ex);
        }
        logger.debug(TAG, "-insert(%s)", centry);
    }

    /**
     * Evicts all entries from the cache; their files are deleted in {@link #entryRemoved}.
     */
    @Override
    public void clear() {
        evictAll();
    }

    /**
     * When the entry is removed from the LRU cache this method gets called.
     * @param evicted the flag indicates the map is on eviction path
     */
    @Override
    protected void entryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
        logger.debug(TAG, "+entryRemoved(%s)", oldValue);
        // Only files inside this cache folder are ever deleted.
        if (TextUtils.equals(oldValue.getFolderName(), cacheDir)) {
            // The file is deleted when the entry is removed outright, or when a replacement points
            // to another file. A replacement pointing to the same file keeps the file.
            boolean needDelete = (null == newValue);
            if (oldValue != newValue) {
                needDelete |= (null == newValue)
                        || !TextUtils.equals(oldValue.getCacheFileName(), newValue.getCacheFileName());
            }
            if (needDelete) {
                File victim = fileStore.generate(oldValue.getCacheFileName());
                victim.delete();
                logger.debug(TAG, "entryRemoved(%s) file delete", oldValue);
            }
        }
        logger.debug(TAG, "-entryRemoved(%s)", oldValue);
    }

    /**
     * Builds the preview-cache, each entry of it now points to the preview file on device disk.
     */
    public void initialize() {
        synchronized (lock) {
            if (InitState.NEW == initState) {
                // The state guard makes repeated calls do nothing; the lock is reentrant, so
                // buildPreviewCache can take it again.
                initState = InitState.INITIALIZING;
                buildPreviewCache();
            }
        }
    }

    /**
     * @param key of specified cache entry
     * @param value  cache entry
     * @return the number of cache units the specified entry consumes.
     * <p>
     * By default, LruCache counts the size of the entry as 1. This was overridden to have a more accurate cache size (the file size).
     */
    @Override
    protected int sizeOf(String key, CacheEntry value) {
        // The size is cast to int, so a file above the int range would be measured wrongly.
        return (int) value.getFileSize();
    }
}
