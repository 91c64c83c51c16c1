/*
 * Declares the analytics contract. The configuration setters and initialize prepare the tracker,
 * and events, screens, timings and user properties are then reported through it. Events are keyed
 * by string resource ids. The three restore defaults are built only on trackEvent, so implementers
 * get them without extra code.
 */
package app.analytics;

import android.app.Application;

import com.minonia.syncdrive.btcloud.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AnalyticsTracker {
    String getAppId();

    void setTrackingId(String trackingId);

    void setSampleRate(int sampleRate);

    void setCustomDimensions(List<String> dimensionMap);

    void setAnalyticsEnabled(Boolean analyticsEnabled);

    boolean isAnalyticsEnabled();

    void setDebugMode(Boolean analyticsDebugMode);

    void initialize(Application app);

    void setUserProperty(String key, String value);

    void trackAction(int eventId, String eventLabel, String eventValue);

    void trackEvent(int eventId, Map<String, String> eventValue);

    void trackValue(int eventId, String eventValue);

    Map<String, String> getSessionParams(String numVisitsKey, String lastVisitKey, int category);

    void trackScreen(String screenId, Map<String, String> values);

    void trackTiming(String timingId, long timeInMedis, String category);

    /** A content type's restore begins (the restore task's listener). */
    default void trackRestoreStarted() {
        // Passes an empty mutable map rather than null, so implementations receive a map they can
        // read or add to.
        trackEvent(R.string.event_restore_start, new HashMap<String, String>());
    }

    /** The restore ended with an error: its result, failed. */
    default void trackRestoreFailed() {
        // Both result events share event_restore_result and differ only in their Status value, so
        // reports must split on that key. The singleton map is copied into a HashMap to make it
        // mutable.
        trackEvent(R.string.event_restore_result, new HashMap<>(Collections.singletonMap("Status", "Failed")));
    }

    /** The restore was stopped before it completed: its result, cancelled. */
    default void trackRestoreFinished() {
        trackEvent(R.string.event_restore_result, new HashMap<>(Collections.singletonMap("Status", "Cancelled")));
    }
}
