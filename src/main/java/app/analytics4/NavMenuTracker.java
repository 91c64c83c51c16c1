package app.analytics4;

import com.minonia.syncdrive.btcloud.R;

import app.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class NavMenuTracker {

    private AnalyticsTracker analyticsTracker;

    NavMenuTracker(AnalyticsTracker analyticsTracker) {
        this.analyticsTracker = analyticsTracker;
    }

    public void trackItemClick(String menuItem) {
        Map<String, String> map = new HashMap<>();
        map.put("Item Clicked", menuItem);
        analyticsTracker.trackEvent(R.string.event_nav_menu_item_clicked, map);
    }

    /**
     * can be used to send more custom params along with "Item Clicked"
     * e.g. "Item Clicked": "Backup Contacts"
     * @param menuItem clicked item
     * @param otherParams any other param
     */
    public void trackItemClickWithParams(String menuItem, Map<String, String> otherParams) {
        otherParams.put("Item Clicked", menuItem);
        analyticsTracker.trackEvent(R.string.event_nav_menu_item_clicked, otherParams);
    }

    public void trackMenuOpened() {
        // Sends the event with no parameters.
        analyticsTracker.trackEvent(R.string.event_nav_menu_opened, null);
    }
}
