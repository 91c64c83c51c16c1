package com.minonia.android.cache;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directory; cleared when the developer options switch the server environment,
 * so nothing fetched from the previous one is shown.
 */
public class CacheManager {

    private final Context context;

    public CacheManager(Context context) {
        this.context = context;
    }

    public void clear() {
        File[] entries = context.getCacheDir().listFiles();
        if (entries != null) {
            for (File entry : entries) {
                delete(entry);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
