/*
 * Dagger factory that resolves a Logger and an AnalyticsTracker on each get() call and passes
 * them, in that order, to a new reporter, keeping nothing between calls.
 */
package app.providers;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.analytics.AnalyticsTracker;

/** Creates an {@link AnalyticsReporter}. */
public final class DependencyFactory implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<AnalyticsTracker> helperProvider;

    public DependencyFactory(
        final Provider<Logger> utilProvider,
        final Provider<AnalyticsTracker> helperProvider
    ) {
        this.utilProvider = utilProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public Object get() {
        final Logger _util = utilProvider.get();
        final AnalyticsTracker _helper = helperProvider.get();

        return new AnalyticsReporter(_util, _helper);
    }
}
