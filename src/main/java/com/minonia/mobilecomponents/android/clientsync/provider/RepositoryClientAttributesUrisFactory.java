package com.minonia.mobilecomponents.android.clientsync.provider;

public final class RepositoryClientAttributesUrisFactory implements d10.d_2 {
    private final e10.a_2<VaultContract> vaultContractProvider;

    public RepositoryClientAttributesUrisFactory(e10.a_2<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new RepositoryClientAttributesUris wrapping the VaultContract
        // supplied by the provider at call time.
        return new VaultContract.RepositoryClientAttributesUris(this.vaultContractProvider.get());
    }
}
