package com.minonia.mobilecomponents.android.clientsync.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FileSelveTroTableFactory implements Factory {
    private final Provider<VaultContract> vaultContractProvider;

    public FileSelveTroTableFactory(Provider<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new FileSelveTroTable around whatever the VaultContract provider
        // returns at that moment.
        return new VaultContract.FileSelveTroTable(this.vaultContractProvider.get());
    }
}
