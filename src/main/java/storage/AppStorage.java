/*
 * Resolves paths inside the app's private files directory and exposes two flags, for caching and
 * logging, that are fixed at construction.
 */
package storage;

import android.content.Context;

import com.minonia.android.util.Logger;

import java.io.File;

public class AppStorage {

    protected final Context context;
    private final boolean loggingEnabled;
    private final boolean cacheEnabled;
    protected final Logger logger;

    public AppStorage(Context context, Logger logger, boolean caching, boolean logging) {
        this.context = context;
        this.loggingEnabled = logging;
        this.cacheEnabled = caching;
        this.logger = logger;
    }

    public File getFile(String filePath){
        // Example: the path "a/b.json" becomes "<filesDir>//a/b.json", and java.io.File collapses
        // the doubled separator when it normalizes the path.
        String filePathString = context.getFilesDir() + "//" + filePath;
        return new File(filePathString);
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }
}
