/*
 * Supplies RepositoryClientAttributesUris objects. Every get() reads the VaultContract provider
 * again and builds a new instance around that result, and the factory keeps no state beyond the
 * provider.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryClientAttributesUrisFactory implements Factory {
    private final Provider<VaultContract> vaultContractProvider;

    public RepositoryClientAttributesUrisFactory(Provider<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        return new VaultContract.RepositoryClientAttributesUris(this.vaultContractProvider.get());
    }
}
