package app.util6;

import android.content.Context;
import android.content.pm.PackageManager;

import com.minonia.android.util.Logger;

/**
 * The app's version as the sync client reports it.
 */
public final class VersionTools {

    private VersionTools() {
    }

    /**
     * The installed package's version name, or "0.0" when the package manager doesn't know it.
     */
    public static String getVersionName2(Context context, Logger logger) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "0.0";
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("VersionTools", "getVersionName2: %s", e.getMessage());
            return "0.0";
        }
    }
}
