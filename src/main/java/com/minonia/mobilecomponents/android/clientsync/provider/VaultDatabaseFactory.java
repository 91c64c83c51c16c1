package com.minonia.mobilecomponents.android.clientsync.provider;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.SyncSettings;
import com.minonia.android.util.Logger;

public final class VaultDatabaseFactory implements d10.d_2 {
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<SyncSettings> settingsProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<VaultDatabase.UpgradeHandler> upgradeHandlerProvider;

    public VaultDatabaseFactory(e10.a_2<Context> contextProvider, e10.a_2<SyncSettings> settingsProvider, e10.a_2<Logger> loggerProvider, e10.a_2<VaultDatabase.UpgradeHandler> upgradeHandlerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.loggerProvider = loggerProvider;
        this.upgradeHandlerProvider = upgradeHandlerProvider;
    }

    @Override
    public Object get() {
        // Returns a new VaultDatabase on every call, using the default "vault.db" name. Any
        // sharing of the instance depends on how this factory is scoped.
        return new VaultDatabase(this.contextProvider.get(), this.settingsProvider.get(), this.loggerProvider.get(), this.upgradeHandlerProvider.get());
    }
}
