/*
 * Dagger factory for MessagesServiceFactory. Each get wraps the nine injected providers in a new
 * factory without calling any of them, so dependency instances are created later, once per
 * createMessagesService call.
 */
package com.minonia.mobilecomponents.android.messageminder;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmBackUpObserverStore;
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmRestoreObserverStore;
import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;
import app.rcs.RcsSettings;
import settings.AppSettings;
import app.transfer3.TransferTracker;

import java.util.List;

/**
 * Implements the raw Factory type, so get returns Object and callers cast it to
 * MessagesServiceFactory.
 */
public final class MessagesServiceFactoryProvider implements Factory {
  /**
   * Field names follow the MessagesServiceFactory parameters they feed; for example,
   * syncOptionsProvider holds RcsSettings and pdProvider holds a ContextPool.
   */
  private final Provider<MessageManager> dataProvider;

  private final Provider<MmBackUpObserverStore> backUpObserverStoreProvider;

  private final Provider<MmRestoreObserverStore> restoreObserverStoreProvider;

  private final Provider<RcsSettings> syncOptionsProvider;

  private final Provider<AppSettings> settingsProvider;

  private final Provider<Logger> logUtilProvider;

  private final Provider<ContextPool> pdProvider;

  private final Provider<List<TransferTracker>> uuListProvider;

  private final Provider<TransferTracker> uuProvider;

  /**
   * Providers are stored unresolved; none is called here or in get.
   */
  public MessagesServiceFactoryProvider(Provider<MessageManager> dataProvider,
      Provider<MmBackUpObserverStore> backUpObserverStoreProvider,
      Provider<MmRestoreObserverStore> restoreObserverStoreProvider,
      Provider<RcsSettings> syncOptionsProvider, Provider<AppSettings> settingsProvider,
      Provider<Logger> logUtilProvider, Provider<ContextPool> pdProvider,
      Provider<List<TransferTracker>> uuListProvider, Provider<TransferTracker> uuProvider) {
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
   * Passes the providers themselves, not their values, in the order of the MessagesServiceFactory
   * constructor.
   */
  @Override
  public Object get() {
    return new MessagesServiceFactory(dataProvider, backUpObserverStoreProvider, restoreObserverStoreProvider, syncOptionsProvider, settingsProvider, logUtilProvider, pdProvider, uuListProvider, uuProvider);
  }
}
