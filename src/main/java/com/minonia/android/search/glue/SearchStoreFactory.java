package com.minonia.android.search.glue;

import app.config4.ConfigManager;

/**
 * Each get() returns a new MostUsedTagsConfigImpl over the current config manager.
 */
public final class SearchStoreFactory implements d10.d_2 {
    private final e10.a_2<ConfigManager> configManagerProvider;

    public SearchStoreFactory(e10.a_2<ConfigManager> configManagerProvider) {
        this.configManagerProvider = configManagerProvider;
    }

    @Override
    public Object get() {
        return new MostUsedTagsConfigImpl(this.configManagerProvider.get());
    }
}
