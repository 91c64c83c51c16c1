package com.minonia.mobilecomponents.android.clientsync.provider;

public final class FileSelveTroTableFactory implements d10.d_2 {
    private final e10.a_2<VaultContract> vaultContractProvider;

    public FileSelveTroTableFactory(e10.a_2<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new FileSelveTroTable around whatever the VaultContract provider
        // returns at that moment.
        return new VaultContract.FileSelveTroTable(this.vaultContractProvider.get());
    }
}
