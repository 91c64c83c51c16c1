/*
 * Presents one fluent API over either a platform Notification.Builder (Oreo and later) or a
 * NotificationCompat.Builder, chosen once when the wrapper is created. Each setter forwards to
 * whichever builder is active and returns this, so calls chain. build asks the active builder for
 * the Notification and then ORs in the flags stored through setFlags. Style setters share the
 * builder's single style slot, so the last one called wins.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.notification4.NotificationBuilderFactory;

import app.lazy.BuildVersionChecker;

/**
 * Lint is suppressed because every platform-builder call is guarded at runtime by isModern.
 */
@SuppressLint("NewApi")
public class NotificationBuilderWrapper {

    /**
     * Fixed at construction. Only the builder chosen then is created; the other field stays null
     * and is never touched.
     */
    private final boolean isModern;
    private Notification.Builder builder;
    private NotificationCompat.Builder compatBuilder;
    /**
     * Not forwarded to either builder; applied only in build.
     */
    private int flags;
    private final NotificationBuilderFactory styleFactory;

    /**
     * The version check and the factory decide which builder backs this wrapper for its whole
     * life.
     */
    public NotificationBuilderWrapper(BuildVersionChecker versionChecker, NotificationBuilderFactory styleFactory) {
        this.styleFactory = styleFactory;
        isModern = versionChecker.isAtLeastOreo();
        if (isModern) {
            builder = styleFactory.createNotificationBuilder();
        } else {
            compatBuilder = styleFactory.createCompatBuilder();
        }
    }

    /**
     * On the compat path the action is appended directly to the builder's mActions list.
     */
    public NotificationBuilderWrapper addAction(int icon, CharSequence title, PendingIntent pIntent) {
        if (isModern) {
            builder.addAction(icon, title, pIntent);
        } else {
            NotificationCompat.Action action = new NotificationCompat.Action(icon, title, pIntent);
            compatBuilder.mActions.add(action);
        }
        return this;
    }

    /**
     * The stored flags are OR'd on top of whatever the builder already set. For example,
     * FLAG_AUTO_CANCEL (16) from setAutoCancel plus stored flags 2 gives 18.
     */
    public Notification build() {
        Notification notification;
        if (isModern) {
            notification = builder.build();
        } else {
            notification = compatBuilder.build();
        }
        notification.flags |= flags;
        return notification;
    }

    public NotificationBuilderWrapper setAutoCancel(boolean autoCancel) {
        if (isModern) {
            builder.setAutoCancel(autoCancel);
        } else {
            compatBuilder.setAutoCancel(autoCancel);
        }
        return this;
    }

    /**
     * The compat path ignores the channel id, because channels exist only on Oreo and later.
     */
    public NotificationBuilderWrapper setChannelId(String channelId) {
        if (isModern) {
            builder.setChannelId(channelId);
        }
        return this;
    }

    public NotificationBuilderWrapper setContent(RemoteViews remoteViews) {
        if (isModern) {
            builder.setContent(remoteViews);
        } else {
            compatBuilder.setContent(remoteViews);
        }
        return this;
    }

    public NotificationBuilderWrapper setContentIntent(PendingIntent pendingIntent) {
        if (isModern) {
            builder.setContentIntent(pendingIntent);
        } else {
            compatBuilder.setContentIntent(pendingIntent);
        }
        return this;
    }

    /**
     * With checkBigText true, the text goes only into a BigTextStyle that replaces any earlier
     * style, and the plain content text is not set.
     */
    public NotificationBuilderWrapper setContentText(CharSequence word, boolean checkBigText) {
        if (checkBigText) {
            setBigText(word);
        } else {
            if (isModern) {
                builder.setContentText(word);
            } else {
                compatBuilder.setContentText(word);
            }
        }
        return this;
    }

    public NotificationBuilderWrapper setContentTitle(CharSequence word) {
        if (isModern) {
            builder.setContentTitle(word);
        } else {
            compatBuilder.setContentTitle(word);
        }
        return this;
    }

    /**
     * Sets the custom view for the expanded state. Its collapsed counterpart is setContent.
     */
    public NotificationBuilderWrapper setBigContent(RemoteViews remoteViews) {
        if (isModern) {
            builder.setCustomBigContentView(remoteViews);
        } else {
            compatBuilder.setCustomBigContentView(remoteViews);
        }
        return this;
    }

    /**
     * Replaces any style set earlier by setBigText or setBigPicture, and is itself replaced by a
     * later one.
     */
    public NotificationBuilderWrapper setDecoratedStyle() {
        if (isModern) {
            Notification.DecoratedCustomViewStyle style = new Notification.DecoratedCustomViewStyle();
            builder.setStyle(style);
        } else {
            NotificationCompat.DecoratedCustomViewStyle style = new NotificationCompat.DecoratedCustomViewStyle();
            compatBuilder.setStyle(style);
        }
        return this;
    }

    public NotificationBuilderWrapper setDefaults(int defaults) {
        if (isModern) {
            builder.setDefaults(defaults);
        } else {
            compatBuilder.setDefaults(defaults);
        }
        return this;
    }

    public NotificationBuilderWrapper setDeleteIntent(PendingIntent pendingIntent) {
        if (isModern) {
            builder.setDeleteIntent(pendingIntent);
        } else {
            compatBuilder.setDeleteIntent(pendingIntent);
        }
        return this;
    }

    /**
     * Replaces, rather than adds to, the value from an earlier call. Only the last value reaches
     * build.
     */
    public NotificationBuilderWrapper setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public NotificationBuilderWrapper setGroup(String group) {
        if (isModern) {
            builder.setGroup(group);
        } else {
            compatBuilder.setGroup(group);
        }
        return this;
    }

    public NotificationBuilderWrapper setLargeIcon(Bitmap bitmap) {
        if (isModern) {
            builder.setLargeIcon(bitmap);
        } else {
            compatBuilder.setLargeIcon(bitmap);
        }
        return this;
    }

    public NotificationBuilderWrapper setNumber(int number) {
        if (isModern) {
            builder.setNumber(number);
        } else {
            compatBuilder.setNumber(number);
        }
        return this;
    }

    public NotificationBuilderWrapper setOngoing(boolean ongoing) {
        if (isModern) {
            builder.setOngoing(ongoing);
        } else {
            compatBuilder.setOngoing(ongoing);
        }
        return this;
    }

    public NotificationBuilderWrapper setPriority(int priority) {
        if (isModern) {
            builder.setPriority(priority);
        } else {
            compatBuilder.setPriority(priority);
        }
        return this;
    }

    public NotificationBuilderWrapper setShowWhen(boolean showWhen) {
        if (isModern) {
            builder.setShowWhen(showWhen);
        } else {
            compatBuilder.setShowWhen(showWhen);
        }
        return this;
    }

    public NotificationBuilderWrapper setSmallIcon(int resIcon) {
        if (isModern) {
            builder.setSmallIcon(resIcon);
        } else {
            compatBuilder.setSmallIcon(resIcon);
        }
        return this;
    }

    /**
     * Overwrites any previous style, including one set through setContentText with checkBigText
     * true.
     */
    public NotificationBuilderWrapper setBigText(CharSequence word) {
        if (isModern) {
            Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(word);
            builder.setStyle(style);
        } else {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(word);
            compatBuilder.setStyle(style);
        }
        return this;
    }

    /**
     * The summary text appears with the expanded picture. Like the other style setters, it
     * replaces the current style.
     */
    public NotificationBuilderWrapper setBigPicture(CharSequence summery, Bitmap bitmap) {
        if (isModern) {
            Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(bitmap).setSummaryText(summery);
            builder.setStyle(style);
        } else {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(bitmap);
            style.setSummaryText(summery);
            compatBuilder.setStyle(style);
        }
        return this;
    }

    public NotificationBuilderWrapper setTicker(CharSequence word) {
        if (isModern) {
            builder.setTicker(word);
        } else {
            compatBuilder.setTicker(word);
        }
        return this;
    }

    public NotificationBuilderWrapper setVisibility(int mode) {
        if (isModern) {
            builder.setVisibility(mode);
        } else {
            compatBuilder.setVisibility(mode);
        }
        return this;
    }

    /**
     * Takes a timestamp in milliseconds. applyDefaults passes System.currentTimeMillis().
     */
    public NotificationBuilderWrapper setWhen(long when) {
        if (isModern) {
            builder.setWhen(when);
        } else {
            compatBuilder.setWhen(when);
        }
        return this;
    }
}
