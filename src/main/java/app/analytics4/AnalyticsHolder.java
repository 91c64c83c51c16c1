/*
 * Holds one AnalyticsTracker in a package-visible field for other code in this package.
 */
package app.analytics4;

import app.analytics.AnalyticsTracker;

public class AnalyticsHolder {

    AnalyticsTracker analyticsTracker;

    public AnalyticsHolder(AnalyticsTracker analyticsTracker) {
        this.analyticsTracker = analyticsTracker;
    }
}
