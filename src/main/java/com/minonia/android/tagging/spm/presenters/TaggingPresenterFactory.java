/*
 * Dagger factory that creates an EnableTaggingPresenterImpl on each get(), fetching the
 * OptInModel, AnalyticsTracker and EnrollmentAnalytics from their providers at call time.
 */
package com.minonia.android.tagging.spm.presenters;

import app.analytics.AnalyticsTracker;
import app.tagging2.EnrollmentAnalytics;
import app.tagging2.OptInModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaggingPresenterFactory implements Factory {
    private final Provider<AnalyticsTracker> hostProvider;
    private final Provider<EnrollmentAnalytics> settingsProvider;
    private final Provider<OptInModel> viewProvider;

    public TaggingPresenterFactory(Provider<OptInModel> viewProvider2, Provider<AnalyticsTracker> hostProvider2,
            Provider<EnrollmentAnalytics> settingsProvider2) {
        this.viewProvider = viewProvider2;
        this.hostProvider = hostProvider2;
        this.settingsProvider = settingsProvider2;
    }

    @Override
    public Object get() {
        // The field declaration order differs from the constructor's; the presenter receives the
        // OptInModel first, then the tracker, then the EnrollmentAnalytics, matching this
        // factory's constructor parameters.
        return new EnableTaggingPresenterImpl(this.viewProvider.get(), this.hostProvider.get(),
                this.settingsProvider.get());
    }
}
