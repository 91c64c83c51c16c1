package com.minonia.android.features.obtazo;

import analytics.AnalyticsService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObtaZoHelperProvider implements Factory {
    private final Provider<AnalyticsService> analyticsServiceProvider;

    public ObtaZoHelperProvider(Provider<AnalyticsService> analyticsServiceProvider) {
        this.analyticsServiceProvider = analyticsServiceProvider;
    }

    /**
     * Resolves the analytics service once per call and wraps it in a new analytics helper.
     */
    @Override
    public Object get() {
        AnalyticsService analyticsService = this.analyticsServiceProvider.get();
        return new ObtaZoAnalytics(analyticsService);
    }
}
