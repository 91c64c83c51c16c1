/*
 * Keeps three registries in step, all keyed by notification type: build services (decorators),
 * action services and channels. Callers pass a packed int key: bits 16 and up select the type, and
 * bits 8-15 give the system notification id. For example, 0x650300 gives type 101 and id 3.
 * Posting runs createNotification, which skips disabled types, then getBuilder, which has the
 * type's decorator produce a builder and stamps it with the channel id, then
 * NotificationManager.notify. registerService must run for a type before getBuilder can return
 * anything, because it is what creates and saves that type's channel.
 */
package app.account3;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.minonia.android.notification.actionservice.NotificationActionService;
import com.minonia.android.notification.actionservice.NotificationActionServices;
import com.minonia.android.notification.buildservice.NotificationBuildServices;

import app.notification.DefaultNotificationBuilder;
import app.notification.NotificationBuilderWrapper;
import app.notification.NotificationDecorator;
import notification.NotificationChannelItem;
import notification.NotificationChannelSettings;
import app.notification4.NotificationComponentFactory;

import java.util.List;

public class NotificationCenter {
    private final NotificationManager notificationManager;
    private final NotificationComponentFactory channelFactory;
    /**
     * Created from the component factory with the same NotificationManager; every channel lookup
     * and enabled check in this object goes through it.
     */
    private final NotificationChannelSettings channelRegistry;
    private final NotificationBuildServices buildServices;
    private final NotificationActionServices actionServices;
    private final DefaultNotificationBuilder defaultBuilder;

    public NotificationCenter(
            NotificationManager notificationManager, NotificationComponentFactory componentFactory, NotificationBuildServices buildServices,
            NotificationActionServices actionServices, DefaultNotificationBuilder defaultBuilder) {
        this.notificationManager = notificationManager;
        this.channelFactory = componentFactory;
        this.channelRegistry = componentFactory.createNotificationHandler(notificationManager);
        this.buildServices = buildServices;
        this.actionServices = actionServices;
        this.defaultBuilder = defaultBuilder;
    }

    /**
     * Registration is judged by build services alone; action services and channels are not
     * consulted.
     */
    private boolean isRegistered(int key) {
        return buildServices.containsKey(key);
    }

    public boolean areChannelsEnabled() {
        return channelRegistry.areChannelsEnabled();
    }

    /**
     * Returns null only when neither the requested type nor the fallback type 1 yields a builder.
     */
    public Notification buildNotification(int key, Object... args) {
        NotificationBuilderWrapper builder = getBuilder(key, args);

        if (builder == null) {
            // Falls back to the default builder, registered under key 1
            registerService(1, defaultBuilder, null);
            // 65792 is 0x10100: shifted right by 16 it is type 1, the key registered just above,
            // and its id bits are 1. The registerService call above does nothing if type 1 already
            // has a build service.
            builder = getBuilder(65792);
        }

        return builder != null ? builder.build() : null;
    }

    public Notification createNotification( int key, Object... args) {
        // Only the upper bits pick the type for the enabled check; the id bits play no part.
        final int notificationType = key >> 16;
        return isChannelDisabled(notificationType) ? null : buildNotification(key, args);
    }

    public void cancelNotification(int key) {
        // Uses the same id bits that showNotification posts with, so keys that differ only in
        // their low 8 bits cancel the same notification.
        notificationManager.cancel((key >> 8) & 255);
    }

    public void cancelTaggedNotification(String tag, int key) {
        notificationManager.cancel(tag, (key >> 8) & 255);
    }

    public void cancelAllNotifications() {
        notificationManager.cancelAll();
    }

    public void enableChannel(int channelId) {
        channelRegistry.blockChannel(channelId);
    }

    public void disableChannel(int channelId) {
        channelRegistry.unblockChannel(channelId);
    }

    /**
     * Returns 0 when the intent, its extras or the extra itself is missing, so 0 stands for no
     * action.
     */
    public int getNotifyActionId(Intent intent) {
        int actionId = 0;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            actionId = extras != null
                    ? extras.getInt("extra_notification_notify_action_id", 0)
                    : 0;
        }

        return actionId;
    }

    /**
     * Returns null when the type has no build service, has no channel, or its channel id is null.
     * Otherwise the full key and the unchanged args go to the type's decorator.
     */
    public NotificationBuilderWrapper getBuilder(int key, Object... args) {
        final int notificationType = key >> 16;
        final NotificationChannelItem channel = channelRegistry.getChannel(notificationType);
        final String prefix = channel != null ? channel.getId() : null;

        if (!buildServices.containsKey(notificationType) || prefix == null) {
                return null;
        }
        // A fresh notifier from the factory is handed to the decorator on every call.
        NotificationBuilderWrapper builderWrapperobject = buildServices.getService(notificationType).decorate(channelFactory.createNotifier(), key, args);
        builderWrapperobject.setChannelId(prefix);
        return builderWrapperobject;
    }

    public NotificationChannelItem getChannelInfo(int key) {
        return channelRegistry.getChannel(key);

    }

    public List<NotificationChannelItem> getChannels() {
        return channelRegistry.getChannels();
    }

    public boolean isChannelDisabled(int key) {
        return channelRegistry.isChannelEnabled(key);
    }

    /**
     * Drops a null notification without posting, which is what createNotification returns for a
     * disabled type.
     */
    public void showNotification(int key, Notification notification) {
        if(notification != null && !isChannelDisabled(key >> 16)) {
            // The notification id is taken from bits 8-15 of the key
            int notificationId = (key >> 8) & 255;
            notificationManager.notify(notificationId, notification);
        }
    }

    public void postNotification(int key, Object... args) {
        Notification notification = createNotification(key, args);
        this.showNotification(key, notification);
    }

    /**
     * Same path as postNotification but posts under a tag; the tag and id together identify the
     * notification, so cancelTaggedNotification needs the same tag.
     */
    public void postTaggedNotification(String tag, int key, Object... args) {
        final Notification notification = createNotification(key, args);
        if (notification != null && !isChannelDisabled(key >> 16)) {
            int notificationId = (key >> 8) & 255;
            notificationManager.notify(tag, notificationId, notification);
        }
    }

    /**
     * Does nothing when the key already has a build service, so the existing decorator, action
     * service and channel stay. The channel comes from the decorator's createChannel, given a
     * progress notifier for the key. If no build service is found after registering, or
     * createChannel returns null, no channel is saved and getBuilder keeps returning null for this
     * type.
     */
    public void registerService(int key, NotificationDecorator decorator, NotificationActionService actionService) {
        if(!isRegistered(key)) {
            buildServices.register(key, decorator);
            actionServices.register(key, actionService);

            final NotificationChannelItem channel;
            if (!buildServices.containsKey(key)) {
                channel = null;
            } else {
                NotificationChannelItem service = buildServices.getService(key).createChannel(channelFactory.createProgressNotifier(key));
                channel = service;
            }

            if (channel == null) {
                return;
            }
            channelRegistry.saveChannel(channel);
        }
    }

    // Cancels all notifications and drops every registered service and channel
    public void reset() {
        notificationManager.cancelAll();
        channelRegistry.clearChannels();
        buildServices.unRegisterAll();
        actionServices.unRegisterAll();
    }

    // Unregisters the services and the channel of the key
    public void unregisterService(int key) {
        // A key without a build service is skipped, even if a channel is saved for it.
        if (!isRegistered(key)) {
            return;
        }
        buildServices.unRegister(key);
        actionServices.unRegister(key);
        channelRegistry.removeChannel(key);
    }
}
