/*
 * Dagger factory that builds a new PuzzleEventTracker on every get() call, passing it the
 * AnalyticsTracker the injected provider returns at that moment.
 */
package app.analytics.puzzle;

import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PuzzleEventTrackerFactory implements Factory {
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    public PuzzleEventTrackerFactory(Provider<AnalyticsTracker> provider) {
        this.analyticsTrackerProvider = provider;
    }

    @Override
    public Object get() {
        return new PuzzleEventTracker(this.analyticsTrackerProvider.get());
    }
}
