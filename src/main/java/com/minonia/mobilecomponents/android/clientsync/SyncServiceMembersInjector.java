package com.minonia.mobilecomponents.android.clientsync;

import com.minonia.android.util.Logger;
import dagger.MembersInjector;

/**
 * These write the logger and the adapter straight into the service fields.
 */
public final class SyncServiceMembersInjector implements MembersInjector<SyncService> {
    public static void injectLogger(SyncService syncService, Logger logger) {
        syncService.logger = logger;
    }

    public static void injectSyncAdapter(SyncService syncService, SyncAdapter syncAdapter) {
        syncService.syncAdapter = syncAdapter;
    }
}
