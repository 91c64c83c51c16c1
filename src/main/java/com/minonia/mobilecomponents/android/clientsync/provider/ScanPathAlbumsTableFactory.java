/*
 * Produces a ScanPathAlbumsTable for injection. Each get() builds a new one from the VaultContract
 * the stored provider yields at that moment, so no instance is reused.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScanPathAlbumsTableFactory implements Factory {
    private final Provider<VaultContract> vaultContractProvider;

    public ScanPathAlbumsTableFactory(Provider<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        return new VaultContract.ScanPathAlbumsTable(this.vaultContractProvider.get());
    }
}
