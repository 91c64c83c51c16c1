package com.evdavio.smartshow.servlet;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The disk cache of the resources (photos, videos, music, theme assets) that the internal HTTP
 * server hands to the slideshow: one entry per resource URL, keyed by the MD5 of the URL, holding
 * the resource's bytes.
 */
class SharalikeDiskLruCache {

    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    /** 100 MiB; the least recently used resources go first. */
    private static final long MAX_SIZE = 100L * 1024 * 1024;

    private static SharalikeDiskLruCache instance;

    private final File directory;
    private final DiskLruCache cache;

    private SharalikeDiskLruCache(File directory) throws IOException {
        this.directory = directory;
        this.cache = DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, MAX_SIZE);
    }

    /**
     * The cache in the app's cache folder, opened on first use.
     *
     * @throws IllegalStateException when the cache folder can't be opened
     */
    static synchronized SharalikeDiskLruCache getInstance(Context context) {
        if (instance == null || instance.cache.isClosed()) {
            File directory = new File(context.getCacheDir(), "smartshow");
            try {
                instance = new SharalikeDiskLruCache(directory);
            } catch (IOException e) {
                throw new IllegalStateException("The slideshow cache can't be opened: " + directory, e);
            }
        }
        return instance;
    }

    /** The cache key of a URL: the hex MD5 of its UTF-8 bytes (keys allow only [a-z0-9_-]). */
    String calculateKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the resource of this URL is in the cache. */
    boolean exists(String url) {
        try (DiskLruCache.Snapshot snapshot = cache.get(calculateKey(url))) {
            return snapshot != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file that holds the cached bytes of this URL (it exists only once the entry is written). */
    String getCacheFilePath(String url) {
        return new File(directory, calculateKey(url) + ".0").getAbsolutePath();
    }

    /** The cached entry of a key, or null when there is none; the caller closes it. */
    DiskLruCache.Snapshot getSnapshot(String key) throws IOException {
        return cache.get(key);
    }

    /** An editor for a key, or null when another edit of the key is in progress. */
    DiskLruCache.Editor getEditor(String key) throws IOException {
        return cache.edit(key);
    }
}
