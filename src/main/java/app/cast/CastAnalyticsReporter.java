/*
 * Sends screen-cast analytics events through an AnalyticsTracker. One event marks a connection
 * attempt and is tagged with its method. The other marks a connected device and is tagged with the
 * device type.
 */
package app.cast;

import java.util.Collections;
import app.analytics.AnalyticsTracker;

import com.minonia.syncdrive.btcloud.R;
import com.pelvatix.smartview.model.Device;
import com.pelvatix.smartview.model.Device.Type;

import java.util.HashMap;

public class CastAnalyticsReporter {

    private final AnalyticsTracker tracker;

    public CastAnalyticsReporter(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public void trackCastConnected(Device stream) {

        String deviceName = null;

        Type deviceType = stream.getType();
        if (Type.TIZEN==deviceType) {
            deviceName = deviceType.toString();
        }
        else if (Type.CAST==deviceType) {
            deviceName = deviceType.toString();
        }

        // Only the Tizen and Cast device types set a name, so any other type, including null,
        // records no connection event.
        if (null!=deviceName) {
            HashMap<String, String> deviceMap = new HashMap<>(Collections.singletonMap("Device", deviceName));
            tracker.trackEvent(R.string.event_screen_cast_connection_successful, deviceMap);
        }
    }

    public void trackConnectionAttempted(String source) {
        // The map holds a single "Method" entry whose value is source exactly as given, null
        // included.
        HashMap<String, String> deviceMap = new HashMap<>(Collections.singletonMap("Method", source));
        tracker.trackEvent(R.string.event_screencast_connection_attempted, deviceMap);
    }
}
