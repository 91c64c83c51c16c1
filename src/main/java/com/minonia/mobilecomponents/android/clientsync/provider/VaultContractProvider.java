package com.minonia.mobilecomponents.android.clientsync.provider;

public final class VaultContractProvider implements d10.d_2 {

    private final e10.a_2<VaultContract> vaultContractProvider;

    public VaultContractProvider(e10.a_2<VaultContract> provider) {
        this.vaultContractProvider = provider;
    }

    @Override
    public Object get() {
        return new VaultContract.FileUris(this.vaultContractProvider.get());
    }
}
