package app.sync.api;

import android.app.Notification;

import stories.MediaStoryData;

/**
 * Builds, shows and cancels notifications for stories.
 */
public interface NotificationProvider {
    void onStoryGenerated(MediaStoryData story, int offset);

    int getNotificationId();

    Notification getStoryNotification();

    Notification getFlashbackNotification();

    /** A flashback is ready; the seed is the content token of the item that heads it. */
    void onFlashbackAvailable(String seedToken);
}
