/*
 * Collects notification channel settings, starting from defaults, and builds a
 * NotificationChannelItem. build picks a platform-backed wrapper on Oreo and later, or a local
 * channel on older versions. Lights, vibration and Do Not Disturb bypass are always turned off and
 * lockscreen visibility is public, whatever the setters were given. The channel id is fixed at
 * construction from the action id.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.provider.Settings;


import app.notification4.EmptyNotificationHelper;

import app.lazy.BuildVersionChecker;

import notification.LocalNotificationChannel;
import notification.NotificationChannelItem;
import notification.NotificationChannelWrapper;

public class NotificationChannelBuilder {

    private final BuildVersionChecker platform;

    private final EmptyNotificationHelper channelFactory;

    private final String channelId;

    /**
     * Used when setName is never called.
     */
    private String channelName = "DefaultNotificationChannel";

    /**
     * Null unless setDescription is called, and passed to the channel unchanged.
     */
    private String description;

    /**
     * IMPORTANCE_LOW is the default unless setImportance is called.
     */
    private int importance = NotificationManager.IMPORTANCE_LOW;

    /**
     * The default notification sound and default audio attributes stay in place until setSound
     * clears both.
     */
    private Uri sound = Settings.System.DEFAULT_NOTIFICATION_URI;

    private boolean badge = true;

    @SuppressLint("NewApi")
    private AudioAttributes audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;

    public NotificationChannelBuilder(int actionId, BuildVersionChecker versionChecker, EmptyNotificationHelper channelFactory) {
        this.platform = versionChecker;
        this.channelFactory = channelFactory;
        // The id comes from the action id, for example 5 gives "notification_channel_5". Builders
        // with equal action ids therefore produce channels with the same id.
        this.channelId = "notification_channel_" + actionId;
    }

    public NotificationChannelItem build() {
        // platform specific channel creation
        NotificationChannelItem channel;
        if (platform.isAtLeastOreo()) {
            channel = new NotificationChannelWrapper(channelId, channelName, importance);
        } else {
            channel = new LocalNotificationChannel(channelId, channelName, importance);
        }

        // shared configuration
        channel.setDescription(description);

        // These settings have no setters and are applied on every build.
        channel.setLightsEnabled(false);
        channel.setLightColor(Color.TRANSPARENT);
        channel.setVibrationEnabled(false);
        channel.setVibrationPattern(null);
        channel.setBypassDnd(false);

        // After setSound has been called, both values are null and the channel is built without a
        // sound.
        channel.setSound(sound, audioAttributes);
        channel.setShowBadge(badge);
        // Lockscreen visibility is always public and has no setter.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        return channel;
    }

    public NotificationChannelBuilder setName(final String name) {
        this.channelName = name;
        return this;
    }

    public NotificationChannelBuilder setDescription(final String desc) {
        this.description = desc;
        return this;
    }

    /**
     * The value reaches the channel constructor unchanged, on the same scale as the IMPORTANCE_LOW
     * default.
     */
    public NotificationChannelBuilder setImportance(final int importance) {
        this.importance = importance;
        return this;
    }

    public NotificationChannelBuilder setBadge(final boolean badge) {
        this.badge = badge;
        return this;
    }

    // clears the channel sound; the given values are not used
    public NotificationChannelBuilder setSound(final Uri sound, final AudioAttributes attributes) {
        this.sound = null;
        this.audioAttributes = null;
        return this;
    }
}
