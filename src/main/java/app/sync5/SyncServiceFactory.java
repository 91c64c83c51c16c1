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

    private final javax.inject.Provider<Logger> utilsProvider;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<NetworkSettings> settingsProvider;

    public SyncServiceFactory(javax.inject.Provider<Logger> utilsProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NetworkSettings> settingsProvider) {
        this.utilsProvider = utilsProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new VaultSyncStarter(this.utilsProvider.get(), this.contextProvider.get(), this.settingsProvider.get());
    }
}
