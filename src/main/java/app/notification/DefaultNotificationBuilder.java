/*
 * Minimal decorator for notifications that need no content of their own. The channel takes its
 * name and description from resources, with other settings left at the channel builder's defaults.
 * Every decorated notification gets a fixed icon and is marked ongoing with minimum priority.
 */
package app.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.minonia.syncdrive.btcloud.R;

import notification.NotificationChannelItem;

public class DefaultNotificationBuilder implements NotificationDecorator {

    private final Context context;

    public DefaultNotificationBuilder(Context context) {
        this.context = context;
    }

    @Override
    public NotificationChannelItem createChannel(NotificationChannelBuilder channelBuilder) {
        // Only the name and description are set. Importance, sound and badge keep
        // NotificationChannelBuilder's defaults.
        channelBuilder.setName(context.getResources().getString(R.string.notification_default_channel_name));
        channelBuilder.setDescription(context.getResources().getString(R.string.notification_default_desc));

        return channelBuilder.build();
    }

    /**
     * id and params are ignored, and no title or text is set. Every id is decorated the same way.
     */
    @Override
    public NotificationBuilderWrapper decorate(NotificationBuilderWrapper builder, int id, Object... params) {
        builder.setSmallIcon(R.drawable.ic_android_notification_icon);
        builder.setOngoing(true);
        // minimum priority
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        return builder;
    }
}
