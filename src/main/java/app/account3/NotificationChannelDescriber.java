/*
 * Reports a notification channel's on or off state to analytics as a user property. The property
 * name is a localized string resource chosen by channel key, and the value is the literal Enabled
 * or Disabled.
 */
package app.account3;

import android.content.Context;

import com.minonia.syncdrive.btcloud.R;

import app.analytics.AnalyticsTracker;

public class NotificationChannelDescriber {

    Context context;
    private final AnalyticsTracker analyticsTracker;

    public NotificationChannelDescriber(Context context, AnalyticsTracker analyticsTracker) {
        this.context = context;
        this.analyticsTracker = analyticsTracker;
    }

    /**
     * Keys 101 to 105 map to their own description strings; any other key, such as 100, falls back
     * to the default description. Example: key 103 with channelEnabled false sets the stories
     * description property to Disabled.
     */
    public void updateChannelDescription(int key, boolean channelEnabled) {

        int descriptionResId;

        switch (key) {
            case 101:
                descriptionResId = R.string.channel_analytics_desc_flashbacks;
                break;
            case 102:
                descriptionResId = R.string.channel_analytics_desc_prints;
                break;
            case 103:
                descriptionResId = R.string.channel_analytics_desc_stories;
                break;
            case 105:
                descriptionResId = R.string.channel_analytics_desc_family_share;
                break;
            case 104:
                descriptionResId = R.string.channel_analytics_desc_message_center;
                break;
            default:
                descriptionResId = R.string.channel_analytics_desc_default;
                break;
        }

        // The property name comes from the context's current resources, so the same key can give a
        // differently worded name under another locale.
        String channelDescription = context.getString(descriptionResId);
        String toggleStatus = channelEnabled ? "Enabled" : "Disabled";
        analyticsTracker.setUserProperty(channelDescription, toggleStatus);
    }

    /**
     * The overall toggle uses its own property, separate from every per-channel key.
     */
    public void updateAllAnalyticsDescription(boolean allNotificationsEnabled) {
        String description = context.getString(R.string.channel_all_analytics_desc_default);
        String toggleStatus = allNotificationsEnabled ? "Enabled" : "Disabled";
        analyticsTracker.setUserProperty(description, toggleStatus);
    }
}
