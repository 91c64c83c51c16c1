package com.minonia.mobilecomponents.android.clientsync.provider;

public final class ScreenshotsTableFactory implements d10.d_2 {
    private final e10.a_2<VaultContract> vaultContractProvider;

    public ScreenshotsTableFactory(e10.a_2<VaultContract> vaultContractProvider) {
        this.vaultContractProvider = vaultContractProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new ScreenshotsTable around the VaultContract the provider returns at
        // that moment.
        return new VaultContract.ScreenshotsTable(this.vaultContractProvider.get());
    }
}
