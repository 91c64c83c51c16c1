package com.bridato.syncdrive.android.ui.receiver;

import app.config.PreferenceStore;

import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.util.Logger;

public final class UpdateInstalledReceiverMembersInjector implements b10.a_2<UpdateInstalledReceiver> {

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
