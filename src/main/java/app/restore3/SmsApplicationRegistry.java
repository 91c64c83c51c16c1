package app.restore3;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Telephony;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The installed apps that can be the default SMS app: those with a receiver for delivered SMS that
 * only the system may call (BROADCAST_SMS), as the system itself requires of an SMS app.
 */
public final class SmsApplicationRegistry {

    private SmsApplicationRegistry() {
    }

    /** An SMS app, the same app once per package. */
    public static final class SmsApplicationData {
        public final String packageName;
        public final String applicationName;

        public SmsApplicationData(String packageName, String applicationName) {
            this.packageName = packageName;
            this.applicationName = applicationName;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof SmsApplicationData && packageName.equals(((SmsApplicationData) other).packageName);
        }

        @Override
        public int hashCode() {
            return packageName.hashCode();
        }

        @Override
        public String toString() {
            return applicationName + " (" + packageName + ")";
        }
    }

    /** In the order the package manager lists them. */
    public static Set<SmsApplicationData> getSmsApplications(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Set<SmsApplicationData> applications = new LinkedHashSet<>();
        for (ResolveInfo info : packageManager.queryBroadcastReceivers(
                new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION), 0)) {
            ActivityInfo receiver = info.activityInfo;
            if (receiver != null && Manifest.permission.BROADCAST_SMS.equals(receiver.permission)) {
                applications.add(new SmsApplicationData(receiver.packageName,
                        String.valueOf(receiver.applicationInfo.loadLabel(packageManager))));
            }
        }
        return applications;
    }
}
