package com.minonia.mobilecomponents.android.clientsync.provider;

public final class RepositoryClientAttributesTableFactory implements d10.d_2 {
    private final e10.a_2<VaultContract> vaultContractProvider;

    public RepositoryClientAttributesTableFactory(e10.a_2<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new RepositoryClientAttributesTable wrapping the VaultContract
        // supplied by the provider at call time.
        return new VaultContract.RepositoryClientAttributesTable(this.vaultContractProvider.get());
    }
}
