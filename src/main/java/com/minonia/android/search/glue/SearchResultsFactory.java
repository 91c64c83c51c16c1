package com.minonia.android.search.glue;

import app.config4.ConfigManager;

import app.config4.FeatureManager;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;

/**
 * Builds a new SearchUiConfigImpl per get(); the feature manager is passed as a provider and
 * resolved later.
 */
public final class SearchResultsFactory implements d10.d_2 {
    private final e10.a_2<ApplicationLabelFormatter> applicationLabelFormatterProvider;
    private final e10.a_2<ConfigManager> configManagerProvider;
    private final e10.a_2<FeatureManager> featureManagerProvider;

    public SearchResultsFactory(e10.a_2<ConfigManager> configManagerProvider,
            e10.a_2<FeatureManager> featureManagerProvider,
            e10.a_2<ApplicationLabelFormatter> applicationLabelFormatterProvider) {
        this.configManagerProvider = configManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.applicationLabelFormatterProvider = applicationLabelFormatterProvider;
    }

    @Override
    public Object get() {
        return new SearchUiConfigImpl(this.configManagerProvider.get(), this.featureManagerProvider,
                this.applicationLabelFormatterProvider.get());
    }
}
