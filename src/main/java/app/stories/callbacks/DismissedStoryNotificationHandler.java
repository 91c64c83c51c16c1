package app.stories.callbacks;

import android.content.Context;
import android.content.Intent;

import app.account3.DefaultNotificationActionService;
import app.analytics.AnalyticsTracker;

import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

/**
 * Handler which listens for instances where a user dismisses Story notifications,
 * and logs an event where a user dismisses a story notification from their
 * notification tray.
 *
 */
public class DismissedStoryNotificationHandler extends DefaultNotificationActionService {

	private final AnalyticsTracker analytics;
	
	public DismissedStoryNotificationHandler(Context context, AnalyticsTracker tracker) {
		super(context);
		
		analytics = tracker;
	}

	@Override
	public void execute(int id, Intent notification) {
		// Only the dismiss action id registered by StoryNotificationBuilder as the delete intent
		// is handled; every other action id is ignored.
		if (6759682 == id)
		{
			String verbiage = notification.getStringExtra("Verbiage");
			
			// The attribute map starts with Target set to N/A. The verbiage extra may be null if
			// the intent lacked it, and is logged as-is.
			HashMap attrMap = new HashMap(java.util.Collections.singletonMap("Target", "N/A"));
			attrMap.put("Verbiage", verbiage);
			attrMap.put("Button Pressed", "Dismissed");
			analytics.trackEvent(R.string.event_story_notification_interactions, attrMap);
		}
	}

}
