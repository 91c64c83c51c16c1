package com.minonia.mobilecomponents.android.clientsync;

import com.minonia.android.util.DateConverter;
import javax.inject.Provider;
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
 * Holds providers rather than instances, so every create() call pulls fresh values and builds a
 * new Converter2.
 */
public final class CacheTaskFactory
{
  private final Provider<Logger> loggerProvider;
  private final Provider<ClientConfig> clientConfigProvider;
  private final Provider<DateConverter> dateConverterProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<Placeholder> placeholderProvider;
  private final Provider<Repository> repositoryProvider;
  private final Provider<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider;
  private final Provider<Vault> vaultProvider;
  private final Provider<VaultManager> vaultManagerProvider;
  private final Provider<SqliteBulkTransactionExecutorFactory> transactionExecutorFactoryProvider;

  /**
   * Parameter names do not match the fields they fill; position decides which provider lands
   * where, so keep argument order aligned with the field order.
   */
  public CacheTaskFactory(Provider<Logger> utilProvider, Provider<ClientConfig> sessionProvider, Provider<DateConverter> utilityProvider, Provider<Settings> settingsProvider, Provider<Placeholder> storageProvider, Provider<Repository> repositoryProvider, Provider<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider, Provider<Vault> vaultProvider, Provider<VaultManager> metadataProvider, Provider<SqliteBulkTransactionExecutorFactory> eventProvider)
  {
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
   * The index is one-based and matches the argument's position in the constructor and in create(),
   * so a failure message points at the offending provider.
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
   * the first null aborts with its index and no Converter2 is built.
   */
  public Converter2 create()
  {
    Logger logger = (Logger)requireNonNullArgument(loggerProvider.get(), 1);
    ClientConfig clientConfig = (ClientConfig)requireNonNullArgument(clientConfigProvider.get(), 2);
    DateConverter dateConverter = (DateConverter)requireNonNullArgument(dateConverterProvider.get(), 3);
    Settings settings = (Settings)requireNonNullArgument(settingsProvider.get(), 4);
    Placeholder placeholder = (Placeholder)requireNonNullArgument(placeholderProvider.get(), 5);
    Repository repository = (Repository)requireNonNullArgument(repositoryProvider.get(), 6);
    DeleteFilesMetaFromVaultCacheTask deleteTask = (DeleteFilesMetaFromVaultCacheTask)requireNonNullArgument(deleteTaskProvider.get(), 7);
    Vault vault = (Vault)requireNonNullArgument(vaultProvider.get(), 8);
    VaultManager vaultManager = (VaultManager)requireNonNullArgument(vaultManagerProvider.get(), 9);
    SqliteBulkTransactionExecutorFactory transactionExecutorFactory = (SqliteBulkTransactionExecutorFactory)requireNonNullArgument(transactionExecutorFactoryProvider.get(), 10);
    return new Converter2(logger, clientConfig, dateConverter, settings, placeholder, repository, deleteTask, vault, vaultManager, transactionExecutorFactory);
  }
}
