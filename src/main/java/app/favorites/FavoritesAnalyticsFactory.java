/*
 * Builds a FavoritesAnalytics on demand from four providers. Nothing is resolved at construction
 * time; each get() pulls one value from every provider and constructs a new instance, which then
 * creates its own sync manager from the provided factory.
 */
package app.favorites;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FavoritesAnalyticsFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AnalyticsTracker> trackerProvider;
    private final Provider<ClientSyncManagerFactory> syncManagerProvider;

    public FavoritesAnalyticsFactory(Provider<Logger> loggerProvider, Provider<Context> contextProvider, Provider<AnalyticsTracker> trackerProvider, Provider<ClientSyncManagerFactory> syncManagerProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.trackerProvider = trackerProvider;
        this.syncManagerProvider = syncManagerProvider;
    }

    @Override
    public Object get() {
        // Arguments must follow the constructor's order: logger, context, tracker, then the sync
        // manager factory.
        final FavoritesAnalytics favoritesAnalytics =
                new FavoritesAnalytics(
                loggerProvider.get(), contextProvider.get(), trackerProvider.get(), syncManagerProvider.get());
        return favoritesAnalytics;
    }
}
