/*
 * Dagger factory that builds a new CastAnalyticsReporter on every get() call, using the
 * AnalyticsTracker the injected provider returns at that time.
 */
package app.cast;

import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastAnalyticsReporterFactory implements Factory {
    private final Provider<AnalyticsTracker> provider;

    public CastAnalyticsReporterFactory(Provider<AnalyticsTracker> provider2) {
        this.provider = provider2;
    }

    @Override
    public Object get() {
        return new CastAnalyticsReporter(this.provider.get());
    }
}
