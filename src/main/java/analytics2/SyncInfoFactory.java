/*
 * Dependency-injection factory that builds an AppAnalytics from an AnalyticsTracker and a Logger,
 * each fetched from its own Provider.
 */
package analytics2;

import app.analytics.AnalyticsTracker;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Injector factory which creates {@link AppAnalytics} object.
 */
public final class SyncInfoFactory implements Factory {

    private final Provider<AnalyticsTracker> trackerProvider;
    private final Provider<Logger> loggerProvider;

    public SyncInfoFactory(Provider<AnalyticsTracker> trackerProvider, Provider<Logger> loggerProvider) {
        this.trackerProvider = trackerProvider;
        this.loggerProvider = loggerProvider;
    }


    @Override
    public Object get() {
        // Both providers are queried on every get(), so each call constructs a new AppAnalytics.
        final AnalyticsTracker tracker = trackerProvider.get();
        final Logger logger = loggerProvider.get();
        return new AppAnalytics(tracker, logger);
    }
}
