package com.minonia.mobilecomponents.android.clientsync.provider;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import cyvelia.ObtaZoDatabase;

public final class VaultRepositoryProvider implements d10.d_2 {

    private final e10.a_2<Context> contextProvider;

    private final e10.a_2<PreferenceManager2> preferenceManagerProvider;

    private final e10.a_2<Logger> loggerProvider;

    private final e10.a_2<VaultDatabase.UpgradeHandler> upgradeHandlerProvider;

    public VaultRepositoryProvider(
            e10.a_2<Context> contextProvider,
            e10.a_2<PreferenceManager2> preferenceManagerProvider,
            e10.a_2<Logger> loggerProvider,
            e10.a_2<VaultDatabase.UpgradeHandler> upgradeHandlerProvider) {
        this.contextProvider = contextProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.loggerProvider = loggerProvider;
        this.upgradeHandlerProvider = upgradeHandlerProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        PreferenceManager2 preferenceManager = preferenceManagerProvider.get();
        Logger logger = loggerProvider.get();
        VaultDatabase.UpgradeHandler upgradeHandler = upgradeHandlerProvider.get();

        return new ObtaZoDatabase(context, preferenceManager, logger, upgradeHandler);
    }
}
