package notify;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import notification.BlockedChannelPrefs;

/**
 * The app-wide notification settings that the channel classes read: whether notifications are on
 * for the app, and where the blocked channels of pre-Oreo devices are kept.
 */
public class NotificationConfig {

    private static final String CHANNEL_PREFIX = "notification_channel_";

    private final Context context;

    public NotificationConfig(final Context context) {
        this.context = context;
    }

    public BlockedChannelPrefs createChannelHelper() {
        return new BlockedChannelPrefs(context);
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The number of a channel id of the form "notification_channel_&lt;action id&gt;"; any other id
     * gets its positive hash, so that each channel still has a number of its own.
     */
    public static int parseChannelId(final String id) {
        if (id == null) {
            return 0;
        }
        if (id.startsWith(CHANNEL_PREFIX)) {
            try {
                return Integer.parseInt(id.substring(CHANNEL_PREFIX.length()));
            } catch (final NumberFormatException e) {
                // falls back to the hash below
            }
        }
        return id.hashCode() & Integer.MAX_VALUE;
    }
}
