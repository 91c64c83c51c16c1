/*
 * Contract for updating a progress notification by id and building its current Notification.
 */
package app.account3;

import android.app.Notification;
import android.graphics.Bitmap;

public interface NotificationUpdater {
    void updateProgress(int id, long progress, long goal);
    void setLargeIcon(int id, Bitmap bitmap);
    Notification buildNotification(int id);
}
