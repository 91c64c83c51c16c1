/*
 * Holds providers for the MessagesService dependencies. On each createMessagesService call it
 * pulls one instance from every provider and combines them with that call's account stats and
 * restore time range. Providers are not resolved at construction, so each service gets whatever
 * the providers supply at creation time.
 */
package com.minonia.mobilecomponents.android.messageminder;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmBackUpObserverStore;
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmRestoreObserverStore;
import javax.inject.Provider;
import app.api.model.MessageCounts;
import concurrency.ContextPool;
import app.rcs.RcsSettings;
import app.restore5.RestoreTimeRange;
import settings.AppSettings;
import app.transfer3.TransferTracker;

import java.util.List;

public class MessagesServiceFactory {
    private final Provider<MessageManager> dataProvider;
    private final Provider<MmBackUpObserverStore> backUpObserverStoreProvider;
    private final Provider<MmRestoreObserverStore> restoreObserverStoreProvider;
    private final Provider<RcsSettings> syncOptionsProvider;
    private final Provider<AppSettings> settingsProvider;
    private final Provider<Logger> logUtilProvider;
    private final Provider<ContextPool> pdProvider;
    /**
     * uuListProvider and uuProvider supply a TransferTracker list and a single TransferTracker,
     * passed as separate constructor arguments.
     */
    private final Provider<List<TransferTracker>> uuListProvider;
    private final Provider<TransferTracker> uuProvider;

    /**
     * Only stores the providers; nothing is resolved until createMessagesService.
     */
    public MessagesServiceFactory(Provider<MessageManager> dataProvider,
            Provider<MmBackUpObserverStore> backUpObserverStoreProvider,
            Provider<MmRestoreObserverStore> restoreObserverStoreProvider,
            Provider<RcsSettings> syncOptionsProvider, Provider<AppSettings> settingsProvider,
            Provider<Logger> logUtilProvider, Provider<ContextPool> pdProvider,
            Provider<List<TransferTracker>> uuListProvider,
            Provider<TransferTracker> uuProvider) {

        this.dataProvider = dataProvider;
        this.backUpObserverStoreProvider = backUpObserverStoreProvider;
        this.restoreObserverStoreProvider = restoreObserverStoreProvider;
        this.syncOptionsProvider = syncOptionsProvider;
        this.settingsProvider = settingsProvider;
        this.logUtilProvider = logUtilProvider;
        this.pdProvider = pdProvider;
        this.uuListProvider = uuListProvider;
        this.uuProvider = uuProvider;

    }

    /**
     * Builds a new MessagesService per call. Arguments are positional, so the order here must
     * match that constructor. accountStats and restoreTimeRange are passed on as given, with no
     * null check.
     */
    public MessagesService createMessagesService(MessageCounts accountStats,
            RestoreTimeRange restoreTimeRange) {

        return new MessagesService(dataProvider.get(), backUpObserverStoreProvider.get(),
                restoreObserverStoreProvider.get(), syncOptionsProvider.get(),
                settingsProvider.get(), logUtilProvider.get(), pdProvider.get(),
                uuListProvider.get(), uuProvider.get(), accountStats, restoreTimeRange);
    }
}
