/*
 * Builds DigitalVaultBackUpService instances from seven injected providers plus a caller-supplied
 * list of TransferTracker. The constructor rejects any null provider at once. Each create call
 * asks every provider for a value, rejects a null result the same way, and passes the values in
 * constructor order with the tracker list last. The index in the NullPointerException message is
 * the argument's position, counted from 1.
 */
package com.minonia.mobilecomponents.android.nornelin.impl;

import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore;
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTBackUpObserverStore;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import java.util.List;

import app.transfer3.TransferTracker;
import javax.inject.Provider;
import app.lazy.ModelHolder;
import concurrency.ContextPool;
import transfer4.NorneLinManager;
import com.minonia.android.util.Logger;

public final class DigitalVaultBackUpServiceFactory {

  private final Provider<UploadQueue> uploadQueueProvider;

  private final Provider<ContextPool> settingsProvider;

  private final Provider<DVTBackUpObserverStore> backUpObserverStoreProvider;

  private final Provider<NorneLinManager> transferProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ModelHolder> serviceProvider;

  private final Provider<FolderItemTransferObserverStore> folderObserverStoreProvider;

  public DigitalVaultBackUpServiceFactory(
      Provider<UploadQueue> uploadQueueProvider,
      Provider<ContextPool> settingsProvider,
      Provider<DVTBackUpObserverStore> backUpObserverStoreProvider,
      Provider<NorneLinManager> transferProvider,
      Provider<Logger> loggerProvider,
      Provider<ModelHolder> serviceProvider,
      Provider<FolderItemTransferObserverStore> folderObserverStoreProvider) {
    this.uploadQueueProvider = checkArgumentNotNull(uploadQueueProvider, 1);
    this.settingsProvider = checkArgumentNotNull(settingsProvider, 2);
    this.backUpObserverStoreProvider = checkArgumentNotNull(backUpObserverStoreProvider, 3);
    this.transferProvider = checkArgumentNotNull(transferProvider, 4);
    this.loggerProvider = checkArgumentNotNull(loggerProvider, 5);
    this.serviceProvider = checkArgumentNotNull(serviceProvider, 6);
    this.folderObserverStoreProvider = checkArgumentNotNull(folderObserverStoreProvider, 7);
  }

  public DigitalVaultBackUpService create(
      List<TransferTracker> tracker) {
    // Providers are resolved on every call, so whether two services share an instance depends on
    // each provider's scope. The tracker list is passed through without a check, so null reaches
    // the service.
    return new DigitalVaultBackUpService(
        checkArgumentNotNull(uploadQueueProvider.get(), 1),
        checkArgumentNotNull(settingsProvider.get(), 2),
        checkArgumentNotNull(backUpObserverStoreProvider.get(), 3),
        checkArgumentNotNull(transferProvider.get(), 4),
        checkArgumentNotNull(loggerProvider.get(), 5),
        checkArgumentNotNull(serviceProvider.get(), 6),
        checkArgumentNotNull(folderObserverStoreProvider.get(), 7),
        tracker);
  }

  /**
   * Returns arg unchanged so the check fits inline in assignments and argument lists. On null it
   * throws with the index: for example, a null settingsProvider gives "Argument index: 2".
   */
  private static <T> T checkArgumentNotNull(T arg, int index) {
    if (arg == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + index);
    }
    return arg;
  }
}
