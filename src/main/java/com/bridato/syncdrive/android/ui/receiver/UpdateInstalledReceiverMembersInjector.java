/*
 * Fills the three dependency fields of an UpdateInstalledReceiver. injectMembers takes one value
 * from each provider per call and passes it to the matching static setter, which assigns the
 * package-access field directly. The setters can also be used alone to set a single field.
 */
package com.bridato.syncdrive.android.ui.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.config.PreferenceStore;

import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.util.Logger;

public final class UpdateInstalledReceiverMembersInjector implements MembersInjector<UpdateInstalledReceiver> {
    private final Provider<AppUpdateHandler> appUpgradeHandlerProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;

    public UpdateInstalledReceiverMembersInjector(Provider<AppUpdateHandler> appUpgradeHandlerProvider, Provider<Logger> loggerProvider, Provider<PreferenceStore> preferenceStoreProvider) {
        this.appUpgradeHandlerProvider = appUpgradeHandlerProvider;
        this.loggerProvider = loggerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public void injectMembers(UpdateInstalledReceiver instance) {
        // Providers are asked on every call, so each receiver gets whatever the providers return
        // at that moment. A throw part-way through leaves the earlier fields set.
        injectAppUpgradeHandler(instance, appUpgradeHandlerProvider.get());
        injectLogger(instance, loggerProvider.get());
        injectPreferenceStore(instance, preferenceStoreProvider.get());
    }


    /**
     * Overwrites the field with the given value, null included.
     */
    public static void injectAppUpgradeHandler(final UpdateInstalledReceiver instance, final AppUpdateHandler appUpgradeHandler) {
        instance.appUpgradeHandler = appUpgradeHandler;
    }

    public static void injectLogger(final UpdateInstalledReceiver instance, final Logger logger) {
        instance.logger = logger;
    }

    public static void injectPreferenceStore(final UpdateInstalledReceiver instance, final PreferenceStore preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }
}
