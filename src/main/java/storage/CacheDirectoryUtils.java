package storage;

import android.content.Context;

import java.io.File;

/**
 * Named folders inside the app's cache directory (external cache when it can be used, internal
 * otherwise), created on first use.
 */
public final class CacheDirectoryUtils {

    private CacheDirectoryUtils() {
    }

    public static File getCacheDirectory(final Context context, final String name) {
        File root = context.getExternalCacheDir();
        if (root == null || !(root.isDirectory() || root.mkdirs())) {
            root = context.getCacheDir();
        }
        final File dir = new File(root, name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
