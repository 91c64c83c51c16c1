/*
 * Extends NotificationConfig with helpers that parse a number out of a channel id string, check
 * whether the app's notifications are enabled, and create a BlockedChannelPrefs for the same
 * Context.
 */
package app.notification4;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.minonia.android.util.Logger;

import app.lazy.BuildVersionChecker;

import notification.BlockedChannelPrefs;

public class NotificationChannelManager extends notify.NotificationConfig {
    private static Logger logger;
    private final Context context;

    public NotificationChannelManager(Context context, BuildVersionChecker buildVersionChecker, Logger logger) {
        super(context);
        this.context = context;
        // The logger is static and is replaced by each new instance, so every instance logs
        // through the most recent one. parseChannelId depends on at least one instance having been
        // built, because it logs through this field when parsing fails.
        NotificationChannelManager.logger = logger;

    }


    /**
     * Takes the third underscore-separated part. For example, "a_b_7" gives 7, "a_b" gives 0
     * because it has too few parts, and "a_b_x" logs the error and gives 0. A null channelId
     * throws.
     */
    public static int parseChannelId(String channelId) {
        String[] parts = channelId.split("_");
        if (parts.length > 2) {
            try {
                return Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                logger.e("c", "getAppNotifyChannelId() NumberFormatException %s", e, new Object[0]);
                return 0;
            }
        } else {
            return 0;
        }
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public BlockedChannelPrefs createChannelHelper() {
        return new BlockedChannelPrefs(context);
    }
}
