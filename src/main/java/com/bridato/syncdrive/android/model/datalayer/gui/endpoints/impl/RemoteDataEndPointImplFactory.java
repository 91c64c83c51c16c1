/*
 * Dependency-injection factory that builds a RemoteDataEndPointImpl from eight providers. The
 * constructor only stores the providers, and nothing is resolved until get() is called. Each get()
 * resolves every provider once and hands the values to the endpoint constructor, so each call
 * yields a new endpoint with its own request queue and RequestManager.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl;

import app.clientsync.query.VaultSyncManager;
import app.description.list.FileController;
import dagger.internal.Factory;
import javax.inject.Provider;
import tasks.PlaylistTaskFactory;
import app.transfer.FileDetailTaskFactory;
import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.SelectionHandler;
import com.minonia.android.util.Logger;

/**
 * Factory class for RemoteDataEndPointImpl class objects.
 */
public final class RemoteDataEndPointImplFactory implements Factory {
   private final Provider<FileController> dataSourceProvider;

   private final Provider<Logger> loggerProvider;

   private final Provider<NabUtil> nabUtilProvider;

   private final Provider<ModelHolder> executorProvider;

   /**
    * Supplies the VaultSyncManager argument of the endpoint.
    */
   private final Provider<VaultSyncManager> settingsProvider;

   private final Provider<PlaylistTaskFactory> taskFactoryProvider;

   private final Provider<FileDetailTaskFactory> clientProvider;

   private final Provider<SelectionHandler> selectionHandlerProvider;

   /**
    * Stores the providers only, so building the factory does not touch any dependency.
    */
   public RemoteDataEndPointImplFactory(
            Provider<FileController> dataSourceProvider,
            Provider<Logger> loggerProvider,
            Provider<NabUtil> nabUtilProvider,
            Provider<ModelHolder> executorProvider,
            Provider<VaultSyncManager> settingsProvider,
            Provider<PlaylistTaskFactory> taskFactoryProvider,
            Provider<FileDetailTaskFactory> clientProvider,
            Provider<SelectionHandler> selectionHandlerProvider) {
      this.dataSourceProvider = dataSourceProvider;
      this.loggerProvider = loggerProvider;
      this.nabUtilProvider = nabUtilProvider;
      this.executorProvider = executorProvider;
      this.settingsProvider = settingsProvider;
      this.taskFactoryProvider = taskFactoryProvider;
      this.clientProvider = clientProvider;
      this.selectionHandlerProvider = selectionHandlerProvider;
   }

   /**
    * Not cached: calling get() twice yields two independent endpoints.
    */
   @Override
   public RemoteDataEndPointImpl get() {
      // Argument order follows the endpoint constructor; settingsProvider fills the
      // VaultSyncManager parameter and clientProvider fills the FileDetailTaskFactory parameter.
      return new RemoteDataEndPointImpl(dataSourceProvider.get(), loggerProvider.get(), nabUtilProvider.get(), executorProvider.get(), settingsProvider.get(), taskFactoryProvider.get(), clientProvider.get(), selectionHandlerProvider.get());
   }
}
