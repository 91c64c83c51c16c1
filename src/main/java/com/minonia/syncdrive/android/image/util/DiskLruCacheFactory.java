package com.minonia.syncdrive.android.image.util;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Opens the thumbnail disk cache of the previous image loader ("thumbnails" in the app's cache
 * folder), from which already downloaded thumbnails are served once and then removed.
 */
public final class DiskLruCacheFactory {

    /** Version of the previous cache's journal; another version makes the cache start empty. */
    private static final int APP_VERSION = 18;

    /** One value (the image bytes) per entry. */
    private static final int VALUE_COUNT = 1;

    /** 50 MiB. */
    private static final long MAX_SIZE = 52428800L;

    private DiskLruCacheFactory() {
    }

    /**
     * Opens a new handle on the previous thumbnail cache; the caller closes it.
     *
     * @throws IllegalStateException when the cache folder cannot be opened
     */
    public static DiskLruCache getOldThumbnailDiskLruCache(Context context) {
        File directory = new File(context.getCacheDir(), "thumbnails");
        try {
            return DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, MAX_SIZE);
        } catch (IOException e) {
            throw new IllegalStateException("The previous thumbnail cache can't be opened: " + directory, e);
        }
    }
}
