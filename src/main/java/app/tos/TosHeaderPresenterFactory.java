/*
 * Creates a new TosHeaderPresenter on each get() by resolving the analytics tracker and action
 * store providers at that moment and passing them to newInstance.
 */
package app.tos;

import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TosHeaderPresenterFactory implements Factory<TosHeaderPresenter> {

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private final Provider<TosActionStore> tosActionStoreProvider;

    public TosHeaderPresenterFactory(Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<TosActionStore> tosActionStoreProvider) {
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.tosActionStoreProvider = tosActionStoreProvider;
    }

    @Override
    public TosHeaderPresenter get() {
        return newInstance(analyticsTrackerProvider.get(), tosActionStoreProvider.get());
    }

    /**
     * The store is taken as Object and cast, so passing any other type fails at runtime with a
     * ClassCastException instead of at compile time.
     */
    public static TosHeaderPresenter newInstance(AnalyticsTracker analyticsTracker, Object tosActionStore)  {
        return new TosHeaderPresenter(analyticsTracker, (TosActionStore) tosActionStore);
    }

}
