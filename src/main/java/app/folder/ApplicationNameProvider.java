/*
 * Looks up the user-visible label of the app's own package through the context's PackageManager
 * and returns it as a string.
 */
package app.folder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.minonia.android.util.Logger;

public class ApplicationNameProvider {

    private final Logger logger;
    private final Context context;

    public ApplicationNameProvider(Logger logger, Context context) {
        this.logger = logger;
        this.context = context;
    }

    /**
     * Returns null, after logging the NameNotFoundException, when the package manager cannot find
     * the context's own package name.
     */
    public String getApplicationName() {
        String applicationName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 asks for no optional extra data; only the label is read from the returned
            // info.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("l", "ERROR in getApplicationName()", e);
        }
        return applicationName;
    }
}
