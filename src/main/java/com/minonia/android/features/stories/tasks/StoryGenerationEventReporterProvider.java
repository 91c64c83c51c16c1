/*
 * Dagger factory that builds a StoryGenerationEventReporter from an analytics tracker and a method
 * string.
 */
package com.minonia.android.features.stories.tasks;

import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoryGenerationEventReporterProvider implements Factory {

    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<String> methodProvider;

    public StoryGenerationEventReporterProvider(Provider<AnalyticsTracker> analyticsProvider, Provider<String> methodProvider) {
        this.analyticsProvider = analyticsProvider;
        this.methodProvider = methodProvider;
    }

    @Override
    public Object get() {
        return new StoryGenerationEventReporter(analyticsProvider.get(), methodProvider.get());
    }
}
