package com.minonia.mobilecomponents.android.clientsync.provider;

public final class ScanPathAlbumsTableFactory implements d10.d_2 {
    private final e10.a_2<VaultContract> vaultContractProvider;

    public ScanPathAlbumsTableFactory(e10.a_2<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new ScanPathAlbumsTable around the VaultContract the provider returns
        // at that moment.
        return new VaultContract.ScanPathAlbumsTable(this.vaultContractProvider.get());
    }
}
