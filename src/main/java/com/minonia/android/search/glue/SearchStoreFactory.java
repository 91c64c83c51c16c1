/*
 * Builds a new MostUsedTagsConfigImpl from a freshly resolved ConfigManager on every get(). The
 * constructor only stores the provider.
 */
package com.minonia.android.search.glue;

import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchStoreFactory implements Factory {
    private final Provider<ConfigManager> configManagerProvider;

    public SearchStoreFactory(Provider<ConfigManager> configManagerProvider) {
        this.configManagerProvider = configManagerProvider;
    }

    @Override
    public Object get() {
        return new MostUsedTagsConfigImpl(this.configManagerProvider.get());
    }
}
