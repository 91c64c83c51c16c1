/*
 * Turns local analytics broadcasts into tracker calls. onReceive checks the action, reads the
 * event name from the extras and looks up its definition in the AnalyticsEventMap. It then copies
 * each defined extra into a map keyed by the attribute's label and sends that map to
 * AnalyticsTracker with the definition's title resource. An event missing from the mapping is
 * logged as a warning and not tracked, and any other action only produces a debug line.
 */
package app.analytics7;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.AnalyticsTracker;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintServiceAnalyticsReceiver extends InjectingBroadcastReceiver {
    protected AnalyticsTracker analytics;
    protected AnalyticsEventMap eventRegistry;
    protected Logger log;

    @Override
    public void onReceive(Context context, Intent intent) {
        String value;
        // Runs before log, eventRegistry and analytics are read below.
        injectIfAvailable(context);
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        if (action.equals("com.elsadex.libs.spa.Analytics.Event")) {
            String eventName = extras.getString("FUJI_ANALYTICS_EVENT");
            this.log.debug("PrintServiceAnalyticsReceiver", "PrintService Event receiver:  attempt to process event [%s]", eventName);
            // The first call may build the whole mapping; later broadcasts reuse the cached table.
            AnalyticsEventMap.EventDefinition eventDefinition = this.eventRegistry.getEvents().get(eventName);
            if (eventDefinition == null) {
                this.log.warn("PrintServiceAnalyticsReceiver", "Event [%s] not found in mapping!  Cannot process event.  This could be an event we don't plan to handle.", eventName);
                return;
            }
            ArrayList<Map> tagMaps = new ArrayList<>();
            HashMap attributeValues = new HashMap();
            this.eventRegistry.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "prepForTagAnalytics: loop on known attributes and get them from the event bundle");
            List<AnalyticsEventMap.LabeledAttribute> attributes = eventDefinition.attributes;
            // Null for events without attributes, such as ACTION_PRINT_EDITED, which then track an
            // empty map.
            if (attributes != null) {
                for (AnalyticsEventMap.LabeledAttribute attribute : attributes) {
                    Object rawValue = extras.get(attribute.key);
                    this.eventRegistry.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "Attr name: [%s] value: [%s]", attribute.key, rawValue);
                    // Missing, empty or "null" values are reported as "N/A".
                    if (rawValue == null || ((rawValue instanceof String) && ("".equals(rawValue) || "null".equals(rawValue)))) {
                        value = "N/A";
                    } else {
                        // Non-string values are stringified, so an Integer quantity of 3 becomes
                        // "3"; only String values are checked against empty and "null".
                        value = rawValue.toString();
                    }
                    attributeValues.put(attribute.label, value);
                }
            }
            tagMaps.add(attributeValues);
            // tagMaps only holds the single map added just above, so trackEvent runs once per
            // handled broadcast.
            for (Map tagMap : tagMaps) {
                this.analytics.trackEvent(eventDefinition.titleResId, tagMap);
            }
            return;
        }
        this.log.debug("PrintServiceAnalyticsReceiver", "PrintService Event receiver:  action is %s", action);
    }
}
