/*
 * Builds ClientSyncBuilder objects from ten injected providers. The constructor stores the
 * providers and checks each for null in parameter order. Each create() call resolves all ten once
 * more, in the same order, and checks each result. It then passes the values to the
 * ClientSyncBuilder constructor in that order. Both checks use the same 1-based index for a given
 * dependency, so an error message points to the same position whichever stage fails.
 */
package com.minonia.mobilecomponents.android.clientsync;

import com.minonia.android.util.DateConverter;
import javax.inject.Provider;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask;
import app.dv.config.ClientConfig;
import app.provider.misc.SqliteBulkTransactionExecutorFactory;
import cyvelia.VaultManager;
import intents.IntentFactory;
import broadcast.LocalBroadcastManager;
import json.JsonObjectFactory;
import app.metadata.ErrorCodeParser;

/**
 * Holds providers rather than instances, so every create() call pulls fresh values and builds a
 * new ClientSyncBuilder.
 */
public final class CacheTaskFactory
{
  private final Provider<Logger> loggerProvider;
  private final Provider<ClientConfig> clientConfigProvider;
  private final Provider<DateConverter> dateConverterProvider;
  private final Provider<JsonObjectFactory> settingsProvider;
  private final Provider<IntentFactory> placeholderProvider;
  private final Provider<LocalBroadcastManager> repositoryProvider;
  private final Provider<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider;
  private final Provider<ErrorCodeParser> vaultProvider;
  private final Provider<VaultManager> vaultManagerProvider;
  private final Provider<SqliteBulkTransactionExecutorFactory> transactionExecutorFactoryProvider;

  public CacheTaskFactory(Provider<Logger> utilProvider, Provider<ClientConfig> sessionProvider, Provider<DateConverter> utilityProvider, Provider<JsonObjectFactory> settingsProvider, Provider<IntentFactory> storageProvider, Provider<LocalBroadcastManager> repositoryProvider, Provider<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider, Provider<ErrorCodeParser> vaultProvider, Provider<VaultManager> metadataProvider, Provider<SqliteBulkTransactionExecutorFactory> eventProvider)
  {
    // Checks run in parameter order, so the first null provider decides the reported index.
    // Throwing here means no CacheTaskFactory object is ever returned with a null field.
    loggerProvider = ((Provider)requireNonNullArgument(utilProvider, 1));
    clientConfigProvider = ((Provider)requireNonNullArgument(sessionProvider, 2));
    dateConverterProvider = ((Provider)requireNonNullArgument(utilityProvider, 3));
    this.settingsProvider = ((Provider)requireNonNullArgument(settingsProvider, 4));
    placeholderProvider = ((Provider)requireNonNullArgument(storageProvider, 5));
    this.repositoryProvider = ((Provider)requireNonNullArgument(repositoryProvider, 6));
    this.deleteTaskProvider = ((Provider)requireNonNullArgument(deleteTaskProvider, 7));
    this.vaultProvider = ((Provider)requireNonNullArgument(vaultProvider, 8));
    vaultManagerProvider = ((Provider)requireNonNullArgument(metadataProvider, 9));
    transactionExecutorFactoryProvider = ((Provider)requireNonNullArgument(eventProvider, 10));
  }

  /**
   * Returns the argument unchanged when it is non-null. Otherwise it throws an exception whose
   * message carries the position, so the failing dependency can be found without a debugger. For
   * example, a null provider in the ninth slot ends the message with "Argument index: 9".
   */
  private static <T> T requireNonNullArgument(T argument, int index)
  {
    if (argument != null) {
      return argument;
    }
    throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
  }

  /**
   * Each provider result is checked again here because a non-null provider can still yield null;
   * the first null aborts with its index and no ClientSyncBuilder is built.
   */
  public ClientSyncBuilder create()
  {
    // Resolution order matches the constructor's numbering, so index 1 always refers to the logger
    // and index 10 to the bulk transaction executor factory.
    Logger logger = requireNonNullArgument(loggerProvider.get(), 1);
    ClientConfig clientConfig = requireNonNullArgument(clientConfigProvider.get(), 2);
    DateConverter dateConverter = requireNonNullArgument(dateConverterProvider.get(), 3);
    JsonObjectFactory settings = requireNonNullArgument(settingsProvider.get(), 4);
    IntentFactory placeholder = requireNonNullArgument(placeholderProvider.get(), 5);
    LocalBroadcastManager repository = requireNonNullArgument(repositoryProvider.get(), 6);
    DeleteFilesMetaFromVaultCacheTask deleteTask = requireNonNullArgument(deleteTaskProvider.get(), 7);
    ErrorCodeParser vault = requireNonNullArgument(vaultProvider.get(), 8);
    VaultManager vaultManager = requireNonNullArgument(vaultManagerProvider.get(), 9);
    SqliteBulkTransactionExecutorFactory transactionExecutorFactory = requireNonNullArgument(transactionExecutorFactoryProvider.get(), 10);
    // The values go to ClientSyncBuilder in the order they were fetched and numbered above.
    // Nothing is cached, so two create() calls share an instance only if a provider itself returns
    // the same object.
    return new ClientSyncBuilder(logger, clientConfig, dateConverter, settings, placeholder, repository, deleteTask, vault, vaultManager, transactionExecutorFactory);
  }
}
