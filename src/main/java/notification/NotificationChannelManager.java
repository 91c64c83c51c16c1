/*
 * Backs the channel store with the system NotificationManager: adding registers the unwrapped
 * NotificationChannel, and each read wraps every system channel in a NotificationChannelWrapper.
 * Lookups by integer id scan all channels and compare getHashId, so find, remove and the blocked
 * check each cost one full channel query. Blocked state is read from each channel's importance.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannelManager implements NotificationChannelStore {

    private final NotificationManager notificationManager;

    public NotificationChannelManager(final NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override public void addChannel(NotificationChannelItem channel) {
        if (channel != null) {
            // The cast requires unwrap to return a NotificationChannel, as
            // NotificationChannelWrapper does.
            notificationManager.createNotificationChannel((NotificationChannel) channel.unwrap());
        }
    }

    @Override public void removeChannel(int channelId) {
        final NotificationChannelItem channel = findChannel(channelId);
        if (channel != null) {
            notificationManager.deleteNotificationChannel(channel.getId());
        }
    }

    @Override public void blockChannel(int channelId) {
    }

    @Override public void unblockChannel(int channelId) {
    }

    @Override public List<NotificationChannelItem> getChannels() {
        List<NotificationChannelItem> list = new ArrayList();
        for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
            // New wrappers are built on every call, so changes to a returned item stay on that
            // object until it is passed to addChannel.
            list.add(new NotificationChannelWrapper(channel));
        }
        return list;
    }

    @Override public void removeAllChannels() {
        for (NotificationChannelItem notificationChannel : getChannels()) {
            notificationManager.deleteNotificationChannel(notificationChannel.getId());
        }
    }

    @Override public NotificationChannelItem findChannel(int hashId) {
        for (NotificationChannelItem channel : getChannels()) {
            // Returns the first channel whose hash matches, or null after a full scan with no
            // match.
            if (channel.getHashId() == hashId) {
                return channel;
            }
        }
        return null;
    }

    @Override public boolean isChannelBlocked(int channelId) {
        final NotificationChannelItem item = findChannel(channelId);
        return item != null && item.isDisabled();
    }
}
