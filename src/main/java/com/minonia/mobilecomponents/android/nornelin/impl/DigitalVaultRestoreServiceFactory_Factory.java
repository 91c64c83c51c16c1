/*
 * Dagger Factory for DigitalVaultRestoreServiceFactory. It holds the six providers it is
 * constructed with and hands them, still unresolved, to a new DigitalVaultRestoreServiceFactory on
 * each get. Null checks happen in that factory's constructor, and provider lookups happen only
 * when create is called on it.
 */
package com.minonia.mobilecomponents.android.nornelin.impl;

import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore;
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTRestoreObserverStore;

import app.transfer.DownloadQueue;
import concurrency.ContextPool;
import transfer4.NorneLinManager;
import com.minonia.android.util.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class DigitalVaultRestoreServiceFactory_Factory
    implements Factory<DigitalVaultRestoreServiceFactory> {
  private final Provider<DownloadQueue> restoreQueueProvider;

  private final Provider<ContextPool> settingsProvider;

  private final Provider<DVTRestoreObserverStore> restoreObserverStoreProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<NorneLinManager> transferProvider;

  private final Provider<FolderItemTransferObserverStore> folderObserverStoreProvider;

  public DigitalVaultRestoreServiceFactory_Factory(
      Provider<DownloadQueue> restoreQueueProvider,
      Provider<ContextPool> settingsProvider,
      Provider<DVTRestoreObserverStore> restoreObserverStoreProvider,
      Provider<Logger> loggerProvider,
      Provider<NorneLinManager> transferProvider,
      Provider<FolderItemTransferObserverStore> folderObserverStoreProvider) {
    // Plain assignments with no null check. A null provider is reported only later, by the
    // constructor called from get.
    this.restoreQueueProvider = restoreQueueProvider;
    this.settingsProvider = settingsProvider;
    this.restoreObserverStoreProvider = restoreObserverStoreProvider;
    this.loggerProvider = loggerProvider;
    this.transferProvider = transferProvider;
    this.folderObserverStoreProvider = folderObserverStoreProvider;
  }

  /**
   * Builds a fresh factory per call. Arguments follow the DigitalVaultRestoreServiceFactory
   * constructor order, in which the logger provider comes before the transfer provider.
   */
  @Override
  public DigitalVaultRestoreServiceFactory get() {
    return new DigitalVaultRestoreServiceFactory(
        restoreQueueProvider,
        settingsProvider,
        restoreObserverStoreProvider,
        loggerProvider,
        transferProvider,
        folderObserverStoreProvider);
  }
}
