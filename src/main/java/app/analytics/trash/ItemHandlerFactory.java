/*
 * Dagger factory that builds a new TrashAnalyticsTracker on every get() call, resolving the
 * AnalyticsTracker provider at that moment and passing the result in.
 */
package app.analytics.trash;

import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ItemHandlerFactory implements Factory {
    private final Provider<AnalyticsTracker> itemProvider;

    public ItemHandlerFactory(Provider<AnalyticsTracker> provider) {
        this.itemProvider = provider;
    }

    @Override
    public Object get() {
        return new TrashAnalyticsTracker(this.itemProvider.get());
    }
}
