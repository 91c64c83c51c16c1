/*
 * Sets ParcelableBackupSession's three package-visible dependencies, logger, dispatcher and
 * controller, each from its provider and in that order. A session rebuilt from a parcel has these
 * null until injected. Until then, emitManualSyncCompleted sees a null controller and does
 * nothing, and RemoteBackupSession's hooks fail their dispatcher check.
 */
package com.minonia.mobilecomponents.android.backup;

import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;

import app.lazy.ViewHolder;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ParcelableBackupSession_MembersInjector implements MembersInjector<ParcelableBackupSession> {
    private final Provider<Logger> loggerProvider;
    private final Provider<ViewHolder> dispatcherProvider;
    private final Provider<BackupController> syncControllerProvider;

    public ParcelableBackupSession_MembersInjector(Provider<Logger> loggerProvider, Provider<ViewHolder> dispatcherProvider,
                                                   Provider<BackupController> syncControllerProvider) {
        this.loggerProvider = loggerProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.syncControllerProvider = syncControllerProvider;
    }

    @Override
    public void injectMembers(ParcelableBackupSession instance) {
        injectLogger(instance, loggerProvider.get());
        injectDispatcher(instance, dispatcherProvider.get());
        injectSyncController(instance, syncControllerProvider.get());
    }

    /**
     * The static setters assign one field from a value already in hand, without touching the
     * providers.
     */
    public static void injectLogger(ParcelableBackupSession instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectDispatcher(ParcelableBackupSession instance,
                                        ViewHolder dispatcher)
    {
        instance.dispatcher = dispatcher;
    }

    public static void injectSyncController(ParcelableBackupSession instance,
                                            BackupController syncController)
    {
        instance.syncController = syncController;
    }
}
