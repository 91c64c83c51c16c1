/*
 * Injection factory that produces a VaultSyncStarter from a Logger, a Context and an
 * IntentFactory. All three providers are resolved again on each get call and passed in that order.
 */
package app.sync5;

import android.content.Context;

import app.network4.IntentFactory;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

public final class SyncServiceFactory implements Factory {

    private final javax.inject.Provider<Logger> utilsProvider;

    private final javax.inject.Provider<Context> contextProvider;

    /**
     * Supplies the IntentFactory that becomes the starter's third constructor argument.
     */
    private final javax.inject.Provider<IntentFactory> settingsProvider;

    public SyncServiceFactory(javax.inject.Provider<Logger> utilsProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<IntentFactory> settingsProvider) {
        this.utilsProvider = utilsProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // A new VaultSyncStarter is created on every call rather than cached here.
        return new VaultSyncStarter(this.utilsProvider.get(), this.contextProvider.get(), this.settingsProvider.get());
    }
}
