package com.minonia.android.features.stories.tasks;

import app.analytics.AnalyticsTracker;

/**
 * Both values are resolved on every get, so each reporter sees the current method string.
 */
public final class StoryGenerationEventReporterProvider implements d10.d_2 {

    private final e10.a_2<AnalyticsTracker> analyticsProvider;
    private final e10.a_2<String> methodProvider;

    public StoryGenerationEventReporterProvider(e10.a_2<AnalyticsTracker> analyticsProvider, e10.a_2<String> methodProvider) {
        this.analyticsProvider = analyticsProvider;
        this.methodProvider = methodProvider;
    }

    @Override
    public Object get() {
        return new StoryGenerationEventReporter(analyticsProvider.get(), methodProvider.get());
    }
}
