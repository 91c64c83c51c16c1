package album;

import android.content.Context;

import app.analytics.AnalyticsTracker;

/**
 * Each get() call builds a new AlbumHeaderAnalytics, pulling a Context and an AnalyticsTracker
 * from their providers at that moment.
 */
public final class CacheFactory implements d10.d_2 {
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<AnalyticsTracker> helperProvider;

    public CacheFactory(e10.a_2<Context> contextProvider, e10.a_2<AnalyticsTracker> helperProvider) {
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
