package app.sync4;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import app.config4.DebugConfig;
import com.minonia.android.util.Logger;

import java.lang.reflect.Method;

/**
 * Caches the answer to needsToBeDefaultSmsApp after the first call, so the app-op check and any
 * change it makes run at most once per instance.
 */
@SuppressLint("InlinedApi")
public class DefaultSmsAppUtils {
    private final Context context;
    private final Logger logger;
    private final DebugConfig preferences;
    private boolean checked;
    private boolean result;

    public DefaultSmsAppUtils(Context context, Logger logger, DebugConfig preferences) {
        this.context = context;
        this.logger = logger;
        this.preferences = preferences;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public Intent createChooserIntent(Context context, String packageName) {
        // From API 29 the SMS role comes from RoleManager; null is returned when the role is not
        // available, so callers must handle a null intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.logger.debug("DefaultSmsAppUtils", "Starting SMS app chooser for Android Q or higher");
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            return roleManager.isRoleAvailable("android.app.role.SMS") ? roleManager.createRequestRoleIntent("android.app.role.SMS") : null;
        }
        this.logger.debug("DefaultSmsAppUtils", "Starting SMS app chooser for Android P or lower");
        // On older releases the Telephony change-default action carries the package to propose as
        // the new default.
        Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
        intent.putExtra("package", packageName);
        return intent;
    }

    public boolean isDefaultSmsApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            return roleManager.isRoleAvailable("android.app.role.SMS") && roleManager.isRoleHeld("android.app.role.SMS");
        }
        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        return context.getPackageName().equals(defaultSmsPackage);
    }

    /**
     * The package of the current default SMS app, or null when there is none.
     */
    public String getSmsPackageName(Context context) {
        return Telephony.Sms.getDefaultSmsPackage(context);
    }

    public boolean needsToBeDefaultSmsApp() {
        // Also covers the forced path: once checked is set, later calls return the stored result
        // with no further checks.
        if (!checked) {
            if (this.preferences.getBoolean("force.need.to.be.default.sms.app", false)) {
                this.logger.warn("DefaultSmsAppUtils", "Forcing need to be default SMS app!");
                result = true;
            } else {
                // Parameter types for the checkOp overload taking an op, a uid and a package name.
                Class[] clsArr = {int.class, int.class, String.class};
                boolean smsOpAllowed = false;
                // Check the mode of app op 15 through the hidden AppOpsManager.checkOp
                try {
                    AppOpsManager aom = (AppOpsManager) context.getSystemService("appops");
                    Method opMethod = aom.getClass().getMethod("checkOp", clsArr);
                    int mode = (Integer) opMethod.invoke(aom, 15, context.getApplicationInfo().uid, context.getPackageName());

                    logger.debug("DefaultSmsAppUtils", "AppOpsManager.checkOp():%d", mode);
                    smsOpAllowed = (mode == AppOpsManager.MODE_ALLOWED);
                } catch (Exception e) {
                    // If the check fails, smsOpAllowed stays false and the code still tries
                    // setMode.
                    logger.error("DefaultSmsAppUtils", "Exception during AppOpsManager.getMode() at:", e);
                }

                // Set the op to allowed if it is not yet allowed
                if (!smsOpAllowed) {
                    // setMode takes the same three arguments plus the mode to apply.
                    Class[] clsArr1 = {int.class, int.class, String.class, int.class};
                    try {
                        AppOpsManager aom = (AppOpsManager) context.getSystemService("appops");
                        Method opMethod = aom.getClass().getMethod("setMode", clsArr1);

                        opMethod.invoke(aom, 15, context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_ALLOWED);
                        logger.debug("DefaultSmsAppUtils", "Successfully called AppOpsManager.setMode");
                    } catch (Exception e) {
                        logger.error("DefaultSmsAppUtils", "Failed to call AppOpsManager.setMode", e);
                        // Only a failed setMode makes result true. If checkOp shows the op is
                        // allowed, or setMode succeeds, result stays false.
                        result = true;
                    }
                }
            }
        }

        // Set on every path, including when reflection throws, so an error is never retried.
        checked = true;
        return result;
    }
}
