package com.minonia.mobilecomponents.android.clientsync;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask;
import app.dv.config.ClientConfig;
import app.provider.misc.SqliteBulkTransactionExecutorFactory;
import cyvelia.VaultManager;
import app.di.placeholder.Placeholder;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;
import settings.Settings;
import vault.Vault;

/**
 * Unlike CacheTaskFactory, this keeps providers unchecked; nulls surface only when get() builds
 * the factory and its constructor rejects them.
 */
public final class CacheTaskFactoryProvider
  implements d10.d_2
{
  private final e10.a_2<Logger> loggerProvider;
  private final e10.a_2<ClientConfig> clientConfigProvider;
  private final e10.a_2<DateConverter> dateConverterProvider;
  private final e10.a_2<Settings> settingsProvider;
  private final e10.a_2<Placeholder> placeholderProvider;
  private final e10.a_2<Repository> repositoryProvider;
  private final e10.a_2<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider;
  private final e10.a_2<Vault> vaultProvider;
  private final e10.a_2<VaultManager> vaultManagerProvider;
  private final e10.a_2<SqliteBulkTransactionExecutorFactory> transactionExecutorFactoryProvider;
  
  public CacheTaskFactoryProvider(e10.a_2<Logger> loggerProvider, e10.a_2<ClientConfig> clientConfigProvider, e10.a_2<DateConverter> dateConverterProvider, e10.a_2<Settings> settingsProvider, e10.a_2<Placeholder> placeholderProvider, e10.a_2<Repository> repositoryProvider, e10.a_2<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider, e10.a_2<Vault> vaultProvider, e10.a_2<VaultManager> vaultManagerProvider, e10.a_2<SqliteBulkTransactionExecutorFactory> transactionExecutorFactoryProvider)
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
   * Returns a new CacheTaskFactory on every call, sharing the same provider references; nothing
   * here is cached.
   */
  @Override
  public Object get()
  {
    return new CacheTaskFactory(loggerProvider, clientConfigProvider, dateConverterProvider, settingsProvider, placeholderProvider, repositoryProvider, deleteTaskProvider, vaultProvider, vaultManagerProvider, transactionExecutorFactoryProvider);
  }
}
