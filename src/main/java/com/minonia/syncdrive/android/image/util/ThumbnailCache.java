/*
 * Opens one process-wide disk LRU cache for thumbnails under the app cache directory, created
 * lazily with double-checked locking. getInstance swallows IOException, so a failed open leaves
 * the instance null and a later call tries again.
 */
package com.minonia.syncdrive.android.image.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ThumbnailCache {
    /**
     * Volatile so the unsynchronized null check in getInstance sees a fully built cache published
     * by another thread.
     */
    private static volatile DiskLruCache instance;
    private final xy.a_2 fileSystem;

    private ThumbnailCache(xy.a_2 fileSystem) {
        this.fileSystem = fileSystem;
    }

    private static File getThumbnailDirectory(Context context) {
        File cacheDir = context.getCacheDir();
        // Adds a separator only when the path lacks a trailing slash, so /data/cache and
        // /data/cache/ both give /data/cache/thumbnails/.
        return cacheDir.getAbsolutePath().endsWith("/") ? new File(cacheDir.getAbsolutePath() + "thumbnails/") : new File(cacheDir.getAbsolutePath() + "/thumbnails/");
    }

    // Lazily opens the shared thumbnail cache; stays null if it could not be opened.
    public static DiskLruCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ThumbnailCache.class) {
                if (instance == null) {
                    File thumbnailDirectory = getThumbnailDirectory(context);
                    try {
                        // Passes the same directory for both directory arguments, version 18, one
                        // value per entry and a 52428800-byte limit (50 × 1024 × 1024).
                        instance = new ThumbnailCache(new xy.a_2()).open(thumbnailDirectory, thumbnailDirectory, 18, 1, 52428800L);
                    } catch (IOException unused) {
                    }
                }
            }
        }
        return instance;
    }

    public DiskLruCache open(File directory, File secondDirectory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Size is checked before value count, so a call with both at zero reports maxSize.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        } else if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        } else {
            DiskLruCache diskLruCache = new DiskLruCache(this.fileSystem, directory, secondDirectory, appVersion, valueCount, maxSize);
            // Reuse an existing journal; if it cannot be read, the cache is wiped and rebuilt below.
            if (diskLruCache.journalFile.exists()) {
                try {
                    diskLruCache.readJournal();
                    diskLruCache.processJournal();
                    // The journal is opened for appending only after reading and processing
                    // succeed, so new records follow the replayed ones.
                    diskLruCache.journalWriter = new BufferedWriter(new FileWriter(diskLruCache.journalFile, true), 8192);
                    return diskLruCache;
                } catch (IOException unused) {
                    diskLruCache.delete();
                }
            }
            // Creates both directories before a new instance writes a fresh journal.
            secondDirectory.mkdirs();
            directory.mkdirs();
            DiskLruCache diskLruCache2 = new DiskLruCache(this.fileSystem, directory, secondDirectory, appVersion, valueCount, maxSize);
            diskLruCache2.rebuildJournal();
            return diskLruCache2;
        }
    }
}
