/*
 * Builds DigitalVaultRestoreService instances from six injected providers and one TransferTracker
 * given per call. The constructor rejects any null provider and numbers the argument from 1 in the
 * exception message. In create, five providers are resolved and their results null-checked, while
 * the restore queue goes to the service still as a Provider. The tracker is passed sixth, between
 * the NorneLinManager and the folder observer store.
 */
package com.minonia.mobilecomponents.android.nornelin.impl;

import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore;
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTRestoreObserverStore;

import app.transfer.DownloadQueue;
import app.transfer3.TransferTracker;
import javax.inject.Provider;
import concurrency.ContextPool;
import transfer4.NorneLinManager;
import com.minonia.android.util.Logger;

/**
 * Creates a {@link DigitalVaultRestoreService} instance.
 *
 */
public final class DigitalVaultRestoreServiceFactory {
  private final Provider<DownloadQueue> restoreQueueProvider;

  private final Provider<ContextPool> settingsProvider;

  private final Provider<DVTRestoreObserverStore> restoreObserverStoreProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<NorneLinManager> transferProvider;

  private final Provider<FolderItemTransferObserverStore> folderObserverStoreProvider;

  public DigitalVaultRestoreServiceFactory(
      Provider<DownloadQueue> restoreQueueProvider,
      Provider<ContextPool> settingsProvider,
      Provider<DVTRestoreObserverStore> restoreObserverStoreProvider,
      Provider<Logger> loggerProvider,
      Provider<NorneLinManager> transferProvider,
      Provider<FolderItemTransferObserverStore> folderObserverStoreProvider) {
    this.restoreQueueProvider = checkArgumentNotNull(restoreQueueProvider, 1);
    this.settingsProvider = checkArgumentNotNull(settingsProvider, 2);
    this.restoreObserverStoreProvider = checkArgumentNotNull(restoreObserverStoreProvider, 3);
    this.loggerProvider = checkArgumentNotNull(loggerProvider, 4);
    this.transferProvider = checkArgumentNotNull(transferProvider, 5);
    this.folderObserverStoreProvider = checkArgumentNotNull(folderObserverStoreProvider, 6);
  }

  /**
   * Each call resolves the five providers again, and a null from any of them throws
   * NullPointerException before the service is built. A null trackers argument is passed through.
   */
  public DigitalVaultRestoreService create(TransferTracker trackers) {
    return new DigitalVaultRestoreService(
        restoreQueueProvider,
        checkArgumentNotNull(settingsProvider.get(), 2),
        checkArgumentNotNull(restoreObserverStoreProvider.get(), 3),
        checkArgumentNotNull(loggerProvider.get(), 4),
        checkArgumentNotNull(transferProvider.get(), 5),
        trackers,
        checkArgumentNotNull(folderObserverStoreProvider.get(), 7));
  }

  /**
   * Returns its argument so checks fit inline. The message ends with the given index: for example,
   * "Argument index: 4" for a null logger provider in the constructor.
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
