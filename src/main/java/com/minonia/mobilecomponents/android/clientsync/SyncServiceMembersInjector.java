/*
 * Sets the logger and SyncAdapter fields on a SyncService. injectMembers resolves both providers
 * once per call and assigns the logger first; the static methods assign one field each directly,
 * so they work without a full injection pass.
 */
package com.minonia.mobilecomponents.android.clientsync;

import com.minonia.android.util.Logger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SyncServiceMembersInjector implements MembersInjector<SyncService> {
    private final Provider<Logger> loggerProvider;
    private final Provider<SyncAdapter> syncAdapterProvider;

    public SyncServiceMembersInjector(Provider<Logger> loggerProvider, Provider<SyncAdapter> syncAdapterProvider) {
        this.loggerProvider = loggerProvider;
        this.syncAdapterProvider = syncAdapterProvider;
    }

    @Override
    public void injectMembers(SyncService syncService) {
        injectLogger(syncService, loggerProvider.get());
        // Resolving the adapter provider here can build a new SyncAdapter, and with it possibly a
        // new RepositorySyncHelper, each time a service is injected.
        injectSyncAdapter(syncService, syncAdapterProvider.get());
    }

    public static void injectLogger(SyncService syncService, Logger logger) {
        syncService.logger = logger;
    }

    public static void injectSyncAdapter(SyncService syncService, SyncAdapter syncAdapter) {
        syncService.syncAdapter = syncAdapter;
    }
}
