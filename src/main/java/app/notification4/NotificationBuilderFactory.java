/*
 * Creates notification builders bound to the stored Context: a platform Notification.Builder with
 * no channel, and a NotificationCompat.Builder.
 */
package app.notification4;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class NotificationBuilderFactory {
    private final Context context;

    public NotificationBuilderFactory(Context ctx) {
        context = ctx;
    }

    public Notification.Builder createNotificationBuilder() {
        return new Notification.Builder(context);
    }

    public NotificationCompat.Builder createCompatBuilder() {
        // The cast selects the (Context, String) constructor and leaves the channel id null.
        return new NotificationCompat.Builder(context, (String) null);
    }
}
