/*
 * Static setters that write the tracker, logger and event map into a
 * PrintServiceAnalyticsReceiver's fields. onReceive reads all three, so they must be set before a
 * broadcast is handled.
 */
package app.analytics7;

import app.analytics.AnalyticsTracker;
import com.minonia.android.util.Logger;

public final class PrintServiceAnalyticsReceiver_MembersInjector {
    public static void injectAnalytics(PrintServiceAnalyticsReceiver receiver, AnalyticsTracker analyticsTracker) {
        receiver.analytics = analyticsTracker;
    }

    public static void injectLog(PrintServiceAnalyticsReceiver receiver, Logger logger) {
        receiver.log = logger;
    }

    public static void injectEventRegistry(PrintServiceAnalyticsReceiver receiver, AnalyticsEventMap analyticsEventMap) {
        receiver.eventRegistry = analyticsEventMap;
    }
}
