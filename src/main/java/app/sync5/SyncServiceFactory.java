package app.sync5;

import android.content.Context;

import app.settings4.NetworkSettings;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

/**
 * Builds a new VaultSyncStarter on every get(), pulling the logger, context and network settings
 * from their providers at that moment.
 */
public final class SyncServiceFactory implements Factory {

    private final inject.Provider<Logger> utilsProvider;

    private final inject.Provider<Context> contextProvider;

    private final inject.Provider<NetworkSettings> settingsProvider;

    public SyncServiceFactory(inject.Provider<Logger> utilsProvider, inject.Provider<Context> contextProvider, inject.Provider<NetworkSettings> settingsProvider) {
        this.utilsProvider = utilsProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new VaultSyncStarter(this.utilsProvider.get(), this.contextProvider.get(), this.settingsProvider.get());
    }
}
