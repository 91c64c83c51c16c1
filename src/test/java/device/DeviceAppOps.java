package device;

import android.app.AppOpsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;

/**
 * The device's app ops as an app meets them: writing texts is not allowed to an app that is not the default SMS app,
 * and only the system may change an app's ops (the host lets any app allow itself).
 */
@Implements(AppOpsManager.class)
public class DeviceAppOps extends ShadowAppOpsManager {

    /** The app op of writing texts. */
    private static final int WRITE_SMS = 15;

    @Implementation
    protected int checkOp(int op, int uid, String packageName) {
        return op == WRITE_SMS ? AppOpsManager.MODE_IGNORED : AppOpsManager.MODE_ALLOWED;
    }

    @Implementation
    @Override
    public void setMode(int op, int uid, String packageName, int mode) {
        throw new SecurityException("uid " + uid + " may not change app op " + op);
    }
}
