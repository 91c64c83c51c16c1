/*
 * Dagger factory that builds a TaggingSettingPresenter on each get() from the current OptInModel,
 * AnalyticsTracker and TaggingProvider instances supplied by its three providers.
 */
package com.minonia.android.tagging.spm.presenters;

import app.analytics.AnalyticsTracker;
import app.tagging2.OptInModel;

import com.minonia.android.tagging.api.TaggingProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaggingSettingPresenterFactory implements Factory {
    private final Provider<AnalyticsTracker> hostProvider;
    private final Provider<TaggingProvider> providerProvider;
    private final Provider<OptInModel> viewProvider;

    public TaggingSettingPresenterFactory(Provider<OptInModel> viewProvider2, Provider<AnalyticsTracker> hostProvider2,
            Provider<TaggingProvider> providerProvider2) {
        this.viewProvider = viewProvider2;
        this.hostProvider = hostProvider2;
        this.providerProvider = providerProvider2;
    }

    @Override
    public Object get() {
        // Order follows this factory's constructor parameters: OptInModel, then AnalyticsTracker,
        // then TaggingProvider, each resolved fresh for this call.
        return new TaggingSettingPresenter(this.viewProvider.get(), this.hostProvider.get(),
                this.providerProvider.get());
    }
}
