/*
 * Dagger factory that, on each get() call, resolves a context, a PreferenceManager2, a logger and
 * a VaultDatabase.UpgradeHandler, then builds a new ObtaZoDatabase from them.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import cyvelia.ObtaZoDatabase;

public final class VaultRepositoryProvider implements Factory {

    private final Provider<Context> contextProvider;

    private final Provider<PreferenceManager2> preferenceManagerProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<VaultDatabase.UpgradeHandler> upgradeHandlerProvider;

    public VaultRepositoryProvider(
            Provider<Context> contextProvider,
            Provider<PreferenceManager2> preferenceManagerProvider,
            Provider<Logger> loggerProvider,
            Provider<VaultDatabase.UpgradeHandler> upgradeHandlerProvider) {
        this.contextProvider = contextProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.loggerProvider = loggerProvider;
        this.upgradeHandlerProvider = upgradeHandlerProvider;
    }

    @Override
    public Object get() {
        // Each provider is resolved again on every call and no instance is kept here, so every
        // get() call returns a new ObtaZoDatabase.
        Context context = contextProvider.get();
        PreferenceManager2 preferenceManager = preferenceManagerProvider.get();
        Logger logger = loggerProvider.get();
        VaultDatabase.UpgradeHandler upgradeHandler = upgradeHandlerProvider.get();

        // The arguments must stay in context, preferences, logger, upgrade handler order to match
        // the ObtaZoDatabase constructor.
        return new ObtaZoDatabase(context, preferenceManager, logger, upgradeHandler);
    }
}
