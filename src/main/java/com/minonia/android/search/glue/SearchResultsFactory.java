/*
 * Produces a SearchUiConfigImpl on each get() from a resolved ConfigManager, the FeatureManager
 * provider itself and a resolved ApplicationLabelFormatter.
 */
package com.minonia.android.search.glue;

import app.config4.ConfigManager;

import app.config4.FeatureManager;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchResultsFactory implements Factory {
    private final Provider<ApplicationLabelFormatter> applicationLabelFormatterProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<FeatureManager> featureManagerProvider;

    public SearchResultsFactory(Provider<ConfigManager> configManagerProvider,
            Provider<FeatureManager> featureManagerProvider,
            Provider<ApplicationLabelFormatter> applicationLabelFormatterProvider) {
        this.configManagerProvider = configManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.applicationLabelFormatterProvider = applicationLabelFormatterProvider;
    }

    @Override
    public Object get() {
        // Only the feature manager stays a provider, so the config can read feature flags from it
        // later. The other two values are resolved here and stay fixed for the lifetime of that
        // instance.
        return new SearchUiConfigImpl(this.configManagerProvider.get(), this.featureManagerProvider,
                this.applicationLabelFormatterProvider.get());
    }
}
