/*
 * Supplies a RepositoryClientAttributesTable on demand. Each get() asks the held VaultContract
 * provider for its current value and wraps it in a new table object, so nothing is cached here.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryClientAttributesTableFactory implements Factory {
    private final Provider<VaultContract> vaultContractProvider;

    public RepositoryClientAttributesTableFactory(Provider<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        return new VaultContract.RepositoryClientAttributesTable(this.vaultContractProvider.get());
    }
}
