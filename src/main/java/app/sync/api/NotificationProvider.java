package app.sync.api;

import android.app.Notification;

import stories.MediaStoryData;

/**
 * Builds, shows and cancels notifications for stories.
 */
public interface NotificationProvider {
    void showNotification(MediaStoryData story, int offset);

    int getNotificationId();

    Notification buildNotification();

    Notification buildSummaryNotification();

    /**
     * Cancellation is keyed by story id, not by the id from getNotificationId.
     */
    void cancelNotification(String storyId);
}
