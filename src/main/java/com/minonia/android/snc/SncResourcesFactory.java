/*
 * Builds a new SncErrorAnalytics on every get(), resolving Resources at call time.
 */
package com.minonia.android.snc;

import android.content.res.Resources;

import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SncResourcesFactory implements Factory {
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;
    private final Provider<Resources> resourcesProvider;

    public SncResourcesFactory(Provider<AnalyticsTracker> provider, Provider<Resources> provider2) {
        this.analyticsTrackerProvider = provider;
        this.resourcesProvider = provider2;
    }

    @Override
    public Object get() {
        // The analytics tracker goes in as its Provider, unresolved, so SncErrorAnalytics controls
        // when it is fetched.
        return new SncErrorAnalytics(this.analyticsTrackerProvider, this.resourcesProvider.get());
    }
}
