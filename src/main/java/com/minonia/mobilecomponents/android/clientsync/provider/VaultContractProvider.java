/*
 * Dagger factory that resolves a VaultContract and returns a new VaultContract.FileUris wrapping
 * it on every get() call.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VaultContractProvider implements Factory {

    private final Provider<VaultContract> vaultContractProvider;

    public VaultContractProvider(Provider<VaultContract> provider) {
        this.vaultContractProvider = provider;
    }

    @Override
    public Object get() {
        return new VaultContract.FileUris(this.vaultContractProvider.get());
    }
}
