package com.minonia.mobilecomponents.android.clientsync.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObtaZoFileTableFactory implements Factory {
    private final Provider<VaultContract> vaultContractProvider;

    public ObtaZoFileTableFactory(Provider<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new ObtaZoFileTable around the VaultContract the provider
        // returns at that moment.
        return new VaultContract.ObtaZoFileTable(this.vaultContractProvider.get());
    }
}
