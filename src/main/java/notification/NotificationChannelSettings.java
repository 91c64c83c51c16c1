/*
 * Chooses the backing channel store once, at construction: NotificationChannelManager over the
 * system channels on Oreo and later, otherwise BlockedChannelManager with ids saved in
 * preferences. Each channel operation is forwarded to that store unchanged, while the app-wide
 * enabled flag comes from NotificationConfig.
 */
package notification;

import android.app.NotificationManager;

import java.util.List;

import app.lazy.BuildVersionChecker;
import notify.NotificationConfig;

public class NotificationChannelSettings {

    private final NotificationConfig channelSettings;
    private final NotificationChannelStore channelStore;

    public NotificationChannelSettings(final BuildVersionChecker versionChecker, final NotificationManager notificationManager, final NotificationConfig channelSettings) {
        this.channelSettings = channelSettings;
        // Fixed for the object's lifetime; on older releases, blocking is recorded through the
        // helper from NotificationConfig.createChannelHelper.
        channelStore = versionChecker.isAtLeastOreo() ? new NotificationChannelManager(notificationManager) : new BlockedChannelManager(channelSettings);
    }

    public boolean areChannelsEnabled() {
        // Reads NotificationConfig, not the channel store.
        return channelSettings.areNotificationsEnabled();
    }

    public void saveChannel(NotificationChannelItem channel) {
        channelStore.addChannel(channel);
    }

    public void clearChannels() {
        channelStore.removeAllChannels();
    }

    public void removeChannel(int channelId) {
        channelStore.removeChannel(channelId);
    }

    public void blockChannel(int channelId) {
        channelStore.blockChannel(channelId);
    }

    public void unblockChannel(int channelId) {
        channelStore.unblockChannel(channelId);
    }

    public NotificationChannelItem getChannel(int channelId) {
        return channelStore.findChannel(channelId);
    }

    public List<NotificationChannelItem> getChannels() {
        return channelStore.getChannels();
    }

    public boolean isChannelEnabled(int channelId) {
        return !channelSettings.areNotificationsEnabled() || channelStore.isChannelBlocked(channelId);
    }
}
