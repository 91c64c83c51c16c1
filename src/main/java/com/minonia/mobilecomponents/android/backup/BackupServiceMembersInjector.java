package com.minonia.mobilecomponents.android.backup;

import com.minonia.android.util.Logger;

import dagger.MembersInjector;

/**
 * Sets BackupService's package-visible fields; both must be set before onCreate for the service to
 * build an adapter.
 */
public final class BackupServiceMembersInjector implements MembersInjector<BackupService> {
    public static void injectLogger(BackupService instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectSyncAdapterFactory(BackupService instance, BackupSyncAdapterFactory syncAdapterFactory) {
        instance.syncAdapterFactory = syncAdapterFactory;
    }
}
