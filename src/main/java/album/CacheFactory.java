/*
 * Dagger factory that builds a new AlbumHeaderAnalytics on each get(). It resolves the Context and
 * AnalyticsTracker providers at that call, not at construction, and keeps no instance between
 * calls.
 */
package album;

import android.content.Context;

import app.analytics.AnalyticsTracker;

public final class CacheFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<AnalyticsTracker> helperProvider;

    public CacheFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AnalyticsTracker> helperProvider) {
       this.contextProvider = contextProvider;
       this.helperProvider = helperProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        AnalyticsTracker helper = helperProvider.get();
        return new AlbumHeaderAnalytics(context, helper);
    }
}
