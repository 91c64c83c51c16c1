package app.contacts.sync;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import permissions.PermissionChecker;

/**
 * Utility class for contact permissions.
 */
public class ContactPermissions {

    /**
     * The Required Permissions for Contact Sync.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * Checks to ensure required permissions are available.
     *
     * @param context           the application context.
     * @param permissionChecker the permission checker.
     * @return true if required permissions are available.
     */
    public static boolean hasPermissions(Context context, PermissionChecker permissionChecker) {
        // Every permission must be granted; the first missing one returns false. An empty list
        // would return true.
        for (String permission : REQUIRED_PERMISSIONS) {
            int status = permissionChecker.checkPermission(context, permission);
            if (status != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
