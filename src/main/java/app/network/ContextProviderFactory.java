/*
 * Dagger factory that builds a new SslAnalytics from a context, a logger and an analytics tracker
 * on every get() call.
 */
package app.network;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextProviderFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<AnalyticsTracker> trackerProvider;
    private final Provider<Logger> loggerProvider;



    /**
     * The parameters arrive as context, logger, tracker, which differs from the field order:
     * provider2 is the logger and provider3 the tracker.
     */
    public ContextProviderFactory(Provider<Context> provider, Provider<Logger> provider2, Provider<AnalyticsTracker> provider3) {
        this.contextProvider = provider;
        this.loggerProvider = provider2;
        this.trackerProvider = provider3;
    }


    @Override
    public Object get() {
        return new SslAnalytics(this.contextProvider.get(), this.loggerProvider.get(), this.trackerProvider.get());
    }
}
