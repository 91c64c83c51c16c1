/*
 * Handles a notification action by recording a "Dismissed" analytics event for notification id
 * 6628866, and does nothing for any other id.
 */
package app.flashback;

import android.content.Context;
import android.content.Intent;

import app.account3.DefaultNotificationActionService;
import app.analytics.AnalyticsTracker;

import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

public class FlashbackDismissNotification extends DefaultNotificationActionService {
    private final AnalyticsTracker tracker;

    public FlashbackDismissNotification(Context context, AnalyticsTracker analyticsTracker) {
        super(context);
        this.tracker = analyticsTracker;
    }

    @Override
    public void execute(int notificationId, Intent intent) {
        // The same id 6628866 is passed to createCancelIntent for the delete intent set in
        // FlashbackNotificationBuilder.
        if (notificationId == 6628866) {
            HashMap<String, String> map = new HashMap<>();
            map.put("Button Pressed", "Dismissed");
            this.tracker.trackEvent(R.string.event_flashback_notification_interactions, map);
        }
    }
}
