package analytics;

import android.app.Application;
import android.content.Context;

import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsTracker;
import app.analytics.ErrorReportBuilder;
import app.analytics3.EventStore;
import app.analytics3.SipEventSender;

/**
 * The SIP analytics tracker: each tracked event, screen, value or timing goes into the event store
 * as one map, and the SIP sender posts the stored events in batches once initialised. Events whose
 * name is on the blocked list are dropped; nothing is stored while tracking is disabled.
 */
public class AnalyticsEventTagger implements AnalyticsTracker {

    private static final String TAG = "AnalyticsEventTagger";

    private final Logger logger;
    private final ErrorReportBuilder errorReportBuilder;
    private final Context context;
    private final SipEventSender eventSender;
    private final EventStore eventStore;

    private final Map<String, String> userProperties = new HashMap<>();
    private final List<String> blockedEvents = new ArrayList<>();
    private String trackingId = "";
    private boolean enabled = true;
    private boolean debugMode;

    public AnalyticsEventTagger(Logger logger, ErrorReportBuilder errorReportBuilder, Context context,
                                SipEventSender eventSender, EventStore eventStore) {
        this.logger = logger;
        this.errorReportBuilder = errorReportBuilder;
        this.context = context;
        this.eventSender = eventSender;
        this.eventStore = eventStore;
    }

    @Override
    public String getAppId() {
        return trackingId;
    }

    @Override
    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId != null ? trackingId : "";
    }

    /**
     * Tags a screen: every caller passes the string id of the screen's name, as the other trackers read it.
     */
    @Override
    public void setSampleRate(int screenNameId) {
        store("screen", context.getString(screenNameId), null);
    }

    /**
     * The names of the events that are not tracked.
     */
    @Override
    public void setCustomDimensions(List<String> dimensionMap) {
        blockedEvents.clear();
        if (dimensionMap != null) {
            blockedEvents.addAll(dimensionMap);
        }
    }

    @Override
    public void setAnalyticsEnabled(Boolean analyticsEnabled) {
        enabled = analyticsEnabled == null || analyticsEnabled;
    }

    /** Whether events are sent (setAnalyticsEnabled). */
    @Override
    public boolean isAnalyticsEnabled() {
        return enabled;
    }

    @Override
    public void setDebugMode(Boolean analyticsDebugMode) {
        debugMode = analyticsDebugMode != null && analyticsDebugMode;
    }

    /**
     * Starts the periodic sending of stored events.
     */
    @Override
    public void initialize(Application app) {
        eventSender.start();
    }

    @Override
    public void setUserProperty(String key, String value) {
        if (key != null) {
            userProperties.put(key, value);
        }
    }

    @Override
    public void trackAction(int eventId, String eventLabel, String eventValue) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put(eventLabel != null ? eventLabel : "label", eventValue);
        store("event", context.getString(eventId), attributes);
    }

    @Override
    public void trackEvent(int eventId, Map<String, String> eventValue) {
        store("event", context.getString(eventId), eventValue);
    }

    @Override
    public void trackValue(int eventId, String eventValue) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("value", eventValue);
        store("value", context.getString(eventId), attributes);
    }

    /**
     * The attributes of an error event: its title, message and code as the error report has them.
     */
    @Override
    public Map<String, String> getSessionParams(String numVisitsKey, String lastVisitKey, int category) {
        return errorReportBuilder.buildErrorDetails(numVisitsKey, lastVisitKey, category);
    }

    @Override
    public void trackScreen(String screenId, Map<String, String> values) {
        store("screen", screenId, values);
    }

    @Override
    public void trackTiming(String timingId, long timeInMedis, String category) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("duration", String.valueOf(timeInMedis));
        attributes.put("category", category);
        store("timing", timingId, attributes);
    }

    private void store(String type, String name, Map<String, String> attributes) {
        if (!enabled || name == null || blockedEvents.contains(name)) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("name", debugMode ? "DEBUG " + name : name);
        event.put("timestamp", System.currentTimeMillis());
        if (!userProperties.isEmpty()) {
            event.put("userProperties", new HashMap<>(userProperties));
        }
        if (attributes != null) {
            event.put("attributes", new HashMap<>(attributes));
        }
        logger.debug(TAG, "store %s %s", type, name);
        eventStore.storeEvent(event);
    }
}
