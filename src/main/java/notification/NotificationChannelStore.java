package notification;

import java.util.List;

/**
 * Channels are keyed by the int hash id, not the string id.
 */
public interface NotificationChannelStore {

    /**
     * Add a notification channel.
     *
     * @param channel the channel to add
     */
    void addChannel(NotificationChannelItem channel);

    /**
     * Remove a notification channel.
     *
     * @param channelId the channel id
     */
    void removeChannel(int channelId);

    /**
     * Block the supplied channel if it exists.
     *
     * @param channelId the channel id to block
     */
    void blockChannel(int channelId);

    /**
     * Unblock the supplied channel if it exists.
     *
     * @param channelId the channel id to unblock
     */
    void unblockChannel(int channelId);

    /**
     * Get a mutable list of the channels.
     *
     * @return a list to iterate over.
     */
    List<NotificationChannelItem> getChannels();

    /**
     * Removes all notification channels
     */
    void removeAllChannels();

    /**
     * Find the notification channel by id.
     *
     * @param channelId the channel id
     * @return the channel
     */
    NotificationChannelItem findChannel(int channelId);

    /**
     * Checks if the channel id is blocked or not.
     *
     * @param channelId the channel id
     * @return true if this channel id is blocked
     */
    boolean isChannelBlocked(int channelId);
}
