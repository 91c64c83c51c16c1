/*
 * Produces a ScreenshotsTable for injection. Every get() wraps whatever VaultContract the held
 * provider returns at that moment in a new instance, so nothing is reused.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScreenshotsTableFactory implements Factory {
    private final Provider<VaultContract> vaultContractProvider;

    public ScreenshotsTableFactory(Provider<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        return new VaultContract.ScreenshotsTable(this.vaultContractProvider.get());
    }
}
