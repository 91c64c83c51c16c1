/*
 * Resolves the injected AnalyticsTracker and wraps it in a new ObtaZoAnalytics each time get() is
 * called. The class name differs from the type it returns.
 */
package com.minonia.android.features.obtazo;

import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObtaZoHelperProvider implements Factory {
    private final Provider<AnalyticsTracker> analyticsServiceProvider;

    public ObtaZoHelperProvider(Provider<AnalyticsTracker> analyticsServiceProvider) {
        this.analyticsServiceProvider = analyticsServiceProvider;
    }

    @Override
    public Object get() {
        AnalyticsTracker analyticsService = this.analyticsServiceProvider.get();
        return new ObtaZoAnalytics(analyticsService);
    }
}
