package permissions;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Injectable permission check, so that the sync code can be handed one instead of calling the
 * framework statically.
 */
public class PermissionChecker {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the app's own process. */
    public int checkPermission(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
