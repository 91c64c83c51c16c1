/*
 * Fills BackupService's package-visible logger and factory fields from providers, logger first,
 * reading each provider once per injectMembers call. The static setters do the same assignment
 * with a value already in hand.
 */
package com.minonia.mobilecomponents.android.backup;

import com.minonia.android.util.Logger;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BackupServiceMembersInjector implements MembersInjector<BackupService> {
    private final Provider<Logger> loggerProvider;
    private final Provider<BackupSyncAdapterFactory> syncAdapterFactoryProvider;

    public BackupServiceMembersInjector(Provider<Logger> loggerProvider, Provider<BackupSyncAdapterFactory> syncAdapterFactoryProvider) {
        this.loggerProvider = loggerProvider;
        this.syncAdapterFactoryProvider = syncAdapterFactoryProvider;
    }

    /**
     * Must run before BackupService.onCreate reads syncAdapterFactory; if it runs later, that
     * service keeps no adapter.
     */
    @Override
    public void injectMembers(BackupService instance) {
        injectLogger(instance, loggerProvider.get());
        injectSyncAdapterFactory(instance, syncAdapterFactoryProvider.get());
    }

    public static void injectLogger(BackupService instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectSyncAdapterFactory(BackupService instance, BackupSyncAdapterFactory syncAdapterFactory) {
        instance.syncAdapterFactory = syncAdapterFactory;
    }
}
