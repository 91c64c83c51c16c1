/*
 * Keeps notification channels in memory, keyed by hash id, and mirrors their blocked state into a
 * saved list of ids held by the BlockedChannelPrefs from NotificationConfig. Adding a channel
 * restores its blocked state from that list, block and unblock flip a known channel and update the
 * list, and removing a channel drops its id from the list. removeAllChannels clears only the map,
 * so saved ids still apply to channels added later.
 */
package notification;

import notify.NotificationConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BlockedChannelManager implements NotificationChannelStore {

    /**
     * Insertion order is kept, so getChannels lists channels in the order they were added or last
     * toggled.
     */
    private final LinkedHashMap<Integer, NotificationChannelItem> blockedChannels = new LinkedHashMap();
    private final BlockedChannelPrefs prefs;

    public BlockedChannelManager(NotificationConfig notificationConfig) {
        prefs = notificationConfig.createChannelHelper();
    }

    private void setBlocked(int hashId, boolean blocked) {
        NotificationChannelItem channel = blockedChannels.get(hashId);
        // Only a known channel whose state differs is changed; removing then putting moves it to
        // the end of the order, because put on an existing key keeps its old position.
        if (channel != null && blocked != channel.isDisabled()) {
            channel.setAlertsEnabled(blocked);
            blockedChannels.remove(hashId);
            blockedChannels.put(hashId, channel);
            persistBlocked(hashId, blocked);
        }
    }

    private void persistBlocked(int hashId, boolean blocked) {
        // Saves only when the id actually joins or leaves the list, so duplicates are never
        // written and unchanged lists are not rewritten.
        List<Integer> loadedChannels = prefs.loadBlockedChannelIds();
        if (blocked && !loadedChannels.contains(hashId)) {
            loadedChannels.add(hashId);
            prefs.saveBlockedChannelIds(loadedChannels);
        } else if (!blocked && loadedChannels.contains(hashId)) {
            // The cast to Integer selects remove(Object), so the id value is removed rather than
            // the element at that index.
            loadedChannels.remove((Integer) hashId);
            prefs.saveBlockedChannelIds(loadedChannels);
        }
    }

    @Override public void addChannel(NotificationChannelItem channel) {
        if (channel != null) {
            List<Integer> loadedChannels = prefs.loadBlockedChannelIds();
            // A saved id marks the channel blocked again; for example, id 42 in the list makes a
            // new channel with hash 42 disabled.
            if (loadedChannels.contains(channel.getHashId())) {
                channel.setAlertsEnabled(true);
            }
            blockedChannels.put(channel.getHashId(), channel);
            // Writes the channel's own state back, so a channel added already disabled gets its id
            // saved.
            persistBlocked(channel.getHashId(), channel.isDisabled());
        }
    }

    @Override public void removeChannel(int channelId) {
        NotificationChannelItem channel = blockedChannels.get(channelId);
        if (channel != null) {
            blockedChannels.remove(channelId);
            persistBlocked(channelId, false);
        }
    }

    @Override public void blockChannel(int channelId) {
        setBlocked(channelId, true);
    }

    @Override public void unblockChannel(int channelId) {
        setBlocked(channelId, false);
    }

    @Override public List<NotificationChannelItem> getChannels() {
        return new ArrayList(blockedChannels.values());
    }

    @Override public void removeAllChannels() {
        blockedChannels.clear();
    }

    @Override public NotificationChannelItem findChannel(int hashId) {
        return blockedChannels.get(hashId);
    }

    @Override public boolean isChannelBlocked(int channelId) {
        NotificationChannelItem notificationChannelItem = blockedChannels.get(channelId);
        return notificationChannelItem != null && notificationChannelItem.isDisabled();
    }
}
