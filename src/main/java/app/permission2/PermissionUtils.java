/*
 * Static helpers that check permissions for the calling process or for this app's own package, and
 * derive the app's cloud permission name.
 */
package app.permission2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

public final class PermissionUtils {

    public static void enforcePermission(Context context, String permission) {
        // Throws SecurityException when neither the caller nor this process holds the permission.
        // The message always mentions secure settings, whatever permission is passed.
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(String.format("Permission denial: writing to secure settings requires %1$s",
                    permission));
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // Returns true only when the permission is not denied and one of the packages under the
        // calling uid equals this app's package name. A calling uid with no packages gives false.
        if (PackageManager.PERMISSION_DENIED != context.checkCallingOrSelfPermission(permission)) {
            String packageName = context.getPackageName();
            String[] packages = context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
            if (null == packages || 0 == packages.length) {
                return false;
            } else {
                for (String item : packages) {
                    if (packageName.equals(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getCloudPermission(Context context) {
        String ret = null;
        if (null != context) {
            // A null context yields null; otherwise the package name gets the suffix, e.g.
            // "com.example.app" becomes "com.example.app.CLOUD_PERMISSION".
            ret = context.getPackageName() + ".CLOUD_PERMISSION";
        }
        return ret;
    }
}
