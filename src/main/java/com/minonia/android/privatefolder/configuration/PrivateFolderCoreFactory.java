package com.minonia.android.privatefolder.configuration;

import app.config4.ConfigManager;

/**
 * Each get() returns a fresh Id3ConfigImpl over the current settings instance.
 */
public final class PrivateFolderCoreFactory implements d10.d_2 {
    private final e10.a_2<ConfigManager> settingsProvider;

    public PrivateFolderCoreFactory(e10.a_2<ConfigManager> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new Id3ConfigImpl(this.settingsProvider.get());
    }
}
