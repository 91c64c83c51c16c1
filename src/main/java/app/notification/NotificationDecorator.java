/*
 * Contract for notification decorators: createChannel configures and builds a channel from the
 * given builder, and decorate fills the notification builder for an id and returns it.
 */
package app.notification;

import notification.NotificationChannelItem;

public interface NotificationDecorator {

    NotificationChannelItem createChannel(NotificationChannelBuilder channelBuilder);

    NotificationBuilderWrapper decorate(NotificationBuilderWrapper builder, int id, Object... params);
}
