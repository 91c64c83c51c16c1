/*
 * Runs a check after a restore; execute and onRestoreCompleted perform the same check. If
 * default-SMS status is needed and this app currently holds it, the check starts
 * RestoreSetDefaultSmsAppQuestionActivity with the package of another SMS app. That package is the
 * stored previousDefaultSmsApp preference when it is still installed. Otherwise it is the first
 * app listed by SmsApplicationRegistry that is not this one.
 */
package app.restore3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.config.PreferenceStore;
import app.sync4.DefaultSmsAppUtils;
import com.bridato.syncdrive.android.ui.gui.activities.RestoreSetDefaultSmsAppQuestionActivity;
import com.minonia.android.util.Logger;

public class DefaultSmsChecker implements RestoreCallback, RestoreCompletionNotifier {
    private final Logger logger;
    private final Context context;
    private final PackageManager packageManager;
    private final PreferenceStore preferences;
    private final DefaultSmsAppUtils messagingHelper;

    public DefaultSmsChecker(Logger logger, Context context, PackageManager packageManager,
                             PreferenceStore preferences, DefaultSmsAppUtils messagingHelper) {
        this.logger = logger;
        this.context = context;
        this.packageManager = packageManager;
        this.preferences = preferences;
        this.messagingHelper = messagingHelper;
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    public void execute() {
        logger.debug("MessagingComponentHelperImpl", "> checkNotDefaultMessagingApp");
        // Nothing happens, not even the closing log line, unless the helper reports that
        // default-SMS status is needed and this app currently holds it.
        if (messagingHelper.needsToBeDefaultSmsApp()) {
            if (messagingHelper.isDefaultSmsApp(context)) {
                String previousDefaultApp = preferences.getString2("previousDefaultSmsApp");
                // A stored name is used only if PackageManager still finds it; an uninstalled
                // package triggers the same search as an empty value.
                if (TextUtils.isEmpty(previousDefaultApp) || !packageExists(previousDefaultApp)) {
                    // fall back to the first installed SMS app other than this one
                    previousDefaultApp = null;
                    for (SmsApplicationRegistry.SmsApplicationData app : SmsApplicationRegistry.getSmsApplications(context)) {
                        logger.debug("MessagingComponentHelperImpl", "smsApplicationData = %s", app);
                        if (!context.getPackageName().equals(app.packageName)) {
                            previousDefaultApp = app.packageName;
                            break;
                        }
                    }
                }
                Intent intent = new Intent(context, RestoreSetDefaultSmsAppQuestionActivity.class);
                // NEW_TASK allows starting an activity from a non-activity context; SINGLE_TOP
                // reuses an instance already on top instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("default_sms_app", previousDefaultApp);
                intent.putExtra("dialog_needed", false);
                context.startActivity(intent);
            }
            logger.debug("MessagingComponentHelperImpl", "< checkNotDefaultMessagingApp");
        }
    }

    @Override
    public void onRestoreCompleted() {
        execute();
    }

    private boolean packageExists(String packagePath) {
        try {
            packageManager.getPackageInfo(packagePath, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
