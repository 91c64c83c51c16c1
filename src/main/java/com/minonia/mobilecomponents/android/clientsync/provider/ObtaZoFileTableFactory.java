package com.minonia.mobilecomponents.android.clientsync.provider;

public final class ObtaZoFileTableFactory implements d10.d_2 {
    private final e10.a_2<VaultContract> vaultContractProvider;

    public ObtaZoFileTableFactory(e10.a_2<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new ObtaZoFileTable around the VaultContract the provider
        // returns at that moment.
        return new VaultContract.ObtaZoFileTable(this.vaultContractProvider.get());
    }
}
