package com.minonia.mobilecomponents.android.clientsync;

import app.ixvavio.transfer.TransferNotifier;
import dagger.MembersInjector;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;

/**
 * These setters write directly to the service's fields and do no checks of their own.
 */
public final class SyncAdapterIntentServiceMembersInjector implements MembersInjector<SyncAdapterIntentService> {
    public static void injectLogger(SyncAdapterIntentService syncAdapterIntentService, Logger logger) {
        syncAdapterIntentService.logger = logger;
    }

    public static void injectNotifier(SyncAdapterIntentService syncAdapterIntentService, TransferNotifier transferNotifier) {
        syncAdapterIntentService.notifier = transferNotifier;
    }

    public static void injectServiceHelper(SyncAdapterIntentService syncAdapterIntentService, ServiceHelper serviceHelper) {
        syncAdapterIntentService.serviceHelper = serviceHelper;
    }

    /**
     * Whether the service shares this helper with others depends on how the injected provider is
     * scoped.
     */
    public static void injectSyncHandler(SyncAdapterIntentService syncAdapterIntentService, RepositorySyncHelper repositorySyncHelper) {
        syncAdapterIntentService.syncHandler = repositorySyncHelper;
    }
}
