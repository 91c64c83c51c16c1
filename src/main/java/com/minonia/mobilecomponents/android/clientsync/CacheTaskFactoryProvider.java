/*
 * Dagger Factory that makes a CacheTaskFactory on request. It hands over the ten provider objects
 * themselves rather than their values, so nothing is resolved until CacheTaskFactory.create()
 * runs. The constructor here only stores the providers and does not check them. A null provider
 * therefore surfaces when get() constructs CacheTaskFactory: that constructor throws a
 * NullPointerException naming the provider's index.
 */
package com.minonia.mobilecomponents.android.clientsync;

import com.minonia.android.util.DateConverter;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask;
import app.dv.config.ClientConfig;
import app.provider.misc.SqliteBulkTransactionExecutorFactory;
import cyvelia.VaultManager;
import intents.IntentFactory;
import broadcast.LocalBroadcastManager;
import json.JsonObjectFactory;
import app.metadata.ErrorCodeParser;

public final class CacheTaskFactoryProvider
  implements Factory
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
  
  /**
   * Plain field assignment with no validation. Null checks are left to the CacheTaskFactory
   * constructor, which runs on each get().
   */
  public CacheTaskFactoryProvider(Provider<Logger> loggerProvider, Provider<ClientConfig> clientConfigProvider, Provider<DateConverter> dateConverterProvider, Provider<JsonObjectFactory> settingsProvider, Provider<IntentFactory> placeholderProvider, Provider<LocalBroadcastManager> repositoryProvider, Provider<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider, Provider<ErrorCodeParser> vaultProvider, Provider<VaultManager> vaultManagerProvider, Provider<SqliteBulkTransactionExecutorFactory> transactionExecutorFactoryProvider)
  {
    this.loggerProvider = loggerProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.dateConverterProvider = dateConverterProvider;
    this.settingsProvider = settingsProvider;
    this.placeholderProvider = placeholderProvider;
    this.repositoryProvider = repositoryProvider;
    this.deleteTaskProvider = deleteTaskProvider;
    this.vaultProvider = vaultProvider;
    this.vaultManagerProvider = vaultManagerProvider;
    this.transactionExecutorFactoryProvider = transactionExecutorFactoryProvider;
  }
  
  /**
   * Returns Object because the Factory interface is used raw. Each call produces a new
   * CacheTaskFactory wrapping the same provider objects, and nothing is memoised here.
   */
  @Override
  public Object get()
  {
    return new CacheTaskFactory(loggerProvider, clientConfigProvider, dateConverterProvider, settingsProvider, placeholderProvider, repositoryProvider, deleteTaskProvider, vaultProvider, vaultManagerProvider, transactionExecutorFactoryProvider);
  }
}
