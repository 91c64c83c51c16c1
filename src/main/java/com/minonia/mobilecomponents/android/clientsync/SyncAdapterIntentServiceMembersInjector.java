/*
 * Sets the logger, transfer notifier, service helper and RepositorySyncHelper fields of a
 * SyncAdapterIntentService. injectMembers resolves each of the four providers once per call and
 * assigns the results in that order. The static inject methods set one field each, so a caller can
 * set any of them directly, and they assign fields on the service rather than calling setters,
 * which needs those fields to be visible from this package.
 */
package com.minonia.mobilecomponents.android.clientsync;

import app.ixvavio.transfer.TransferNotifier;
import dagger.MembersInjector;
import javax.inject.Provider;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;

public final class SyncAdapterIntentServiceMembersInjector implements MembersInjector<SyncAdapterIntentService> {
    private final Provider<Logger> loggerProvider;
    private final Provider<TransferNotifier> notifierProvider;
    private final Provider<ServiceHelper> serviceHelperProvider;
    private final Provider<RepositorySyncHelper> syncHandlerProvider;

    public SyncAdapterIntentServiceMembersInjector(Provider<Logger> loggerProvider, Provider<TransferNotifier> notifierProvider,
            Provider<ServiceHelper> serviceHelperProvider, Provider<RepositorySyncHelper> syncHandlerProvider) {
        this.loggerProvider = loggerProvider;
        this.notifierProvider = notifierProvider;
        this.serviceHelperProvider = serviceHelperProvider;
        this.syncHandlerProvider = syncHandlerProvider;
    }

    @Override
    public void injectMembers(SyncAdapterIntentService syncAdapterIntentService) {
        injectLogger(syncAdapterIntentService, loggerProvider.get());
        injectNotifier(syncAdapterIntentService, notifierProvider.get());
        injectServiceHelper(syncAdapterIntentService, serviceHelperProvider.get());
        // The sync handler comes from its own provider, so whether the service shares a helper
        // with other components depends on how that provider is bound.
        injectSyncHandler(syncAdapterIntentService, syncHandlerProvider.get());
    }

    public static void injectLogger(SyncAdapterIntentService syncAdapterIntentService, Logger logger) {
        syncAdapterIntentService.logger = logger;
    }

    public static void injectNotifier(SyncAdapterIntentService syncAdapterIntentService, TransferNotifier transferNotifier) {
        syncAdapterIntentService.notifier = transferNotifier;
    }

    public static void injectServiceHelper(SyncAdapterIntentService syncAdapterIntentService, ServiceHelper serviceHelper) {
        syncAdapterIntentService.serviceHelper = serviceHelper;
    }

    public static void injectSyncHandler(SyncAdapterIntentService syncAdapterIntentService, RepositorySyncHelper repositorySyncHelper) {
        syncAdapterIntentService.syncHandler = repositorySyncHelper;
    }
}
