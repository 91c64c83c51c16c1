/*
 * Supplies VaultDatabase instances for injection. Each get() resolves the context, preference,
 * logger and upgrade-handler providers at that moment. It then builds a new helper with the
 * four-argument constructor, so the file name is always "vault.db". Nothing is cached here, so
 * every call yields a new helper.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

public final class VaultDatabaseFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceManager2> settingsProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<VaultDatabase.UpgradeHandler> upgradeHandlerProvider;

    public VaultDatabaseFactory(Provider<Context> contextProvider, Provider<PreferenceManager2> settingsProvider, Provider<Logger> loggerProvider, Provider<VaultDatabase.UpgradeHandler> upgradeHandlerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.loggerProvider = loggerProvider;
        this.upgradeHandlerProvider = upgradeHandlerProvider;
    }

    @Override
    public Object get() {
        return new VaultDatabase(this.contextProvider.get(), this.settingsProvider.get(), this.loggerProvider.get(), this.upgradeHandlerProvider.get());
    }
}
