/*
 * Supplies an Id3ConfigImpl built from the ConfigManager provider. The provider is resolved on
 * each get(), so every call yields a new instance.
 */
package com.minonia.android.privatefolder.configuration;

import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivateFolderCoreFactory implements Factory {
    private final Provider<ConfigManager> settingsProvider;

    public PrivateFolderCoreFactory(Provider<ConfigManager> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new Id3ConfigImpl(this.settingsProvider.get());
    }
}
