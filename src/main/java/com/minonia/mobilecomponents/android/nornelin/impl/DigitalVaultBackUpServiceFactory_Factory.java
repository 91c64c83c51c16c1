/*
 * Dagger Factory that produces a DigitalVaultBackUpServiceFactory. It keeps the seven providers it
 * is given, and each get passes them unresolved to a new DigitalVaultBackUpServiceFactory, whose
 * constructor checks them for null. No provider is called here, so dependency lookups wait until
 * create runs on the built factory.
 */
package com.minonia.mobilecomponents.android.nornelin.impl;

import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore;
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTBackUpObserverStore;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import app.lazy.ModelHolder;
import concurrency.ContextPool;
import transfer4.NorneLinManager;
import com.minonia.android.util.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class DigitalVaultBackUpServiceFactory_Factory implements Factory<DigitalVaultBackUpServiceFactory> {
  private final Provider<UploadQueue> uploadQueueProvider;

  private final Provider<ContextPool> settingsProvider;

  private final Provider<DVTBackUpObserverStore> backUpObserverStoreProvider;

  private final Provider<NorneLinManager> transferProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ModelHolder> serviceProvider;

  private final Provider<FolderItemTransferObserverStore> folderObserverStoreProvider;

  public DigitalVaultBackUpServiceFactory_Factory(
      Provider<UploadQueue> uploadQueueProvider,
      Provider<ContextPool> settingsProvider,
      Provider<DVTBackUpObserverStore> backUpObserverStoreProvider,
      Provider<NorneLinManager> transferProvider,
      Provider<Logger> loggerProvider,
      Provider<ModelHolder> serviceProvider,
      Provider<FolderItemTransferObserverStore> folderObserverStoreProvider) {
    // Stored without checks. A null provider surfaces only when get builds the factory and that
    // constructor throws.
    this.uploadQueueProvider = uploadQueueProvider;
    this.settingsProvider = settingsProvider;
    this.backUpObserverStoreProvider = backUpObserverStoreProvider;
    this.transferProvider = transferProvider;
    this.loggerProvider = loggerProvider;
    this.serviceProvider = serviceProvider;
    this.folderObserverStoreProvider = folderObserverStoreProvider;
  }

  @Override
  public DigitalVaultBackUpServiceFactory get() {
    return new DigitalVaultBackUpServiceFactory(
        uploadQueueProvider,
        settingsProvider,
        backUpObserverStoreProvider,
        transferProvider,
        loggerProvider,
        serviceProvider,
        folderObserverStoreProvider);
  }
}
