/*
 * Reads the app's package name and version through the Android Context it is given, and reports
 * the version as one combined code-and-name string.
 */
package app.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    private final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return this.context.getPackageName();
    }

    public String getVersionInfo() {
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 128);
            // The result is versionCode, a dash, then versionName; for example, code 42 with name
            // "3.1" gives "42-3.1".
            return packageInfo.versionCode + "-" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }
}
