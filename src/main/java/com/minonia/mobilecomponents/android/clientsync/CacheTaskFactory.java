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
 * Holds providers rather than instances, so every create() call pulls fresh values and builds a
 * new Converter2.
 */
public final class CacheTaskFactory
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

  /**
   * Parameter names do not match the fields they fill; position decides which provider lands
   * where, so keep argument order aligned with the field order.
   */
  public CacheTaskFactory(e10.a_2<Logger> utilProvider, e10.a_2<ClientConfig> sessionProvider, e10.a_2<DateConverter> utilityProvider, e10.a_2<Settings> settingsProvider, e10.a_2<Placeholder> storageProvider, e10.a_2<Repository> repositoryProvider, e10.a_2<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider, e10.a_2<Vault> vaultProvider, e10.a_2<VaultManager> metadataProvider, e10.a_2<SqliteBulkTransactionExecutorFactory> eventProvider)
  {
    loggerProvider = ((e10.a_2)requireNonNullArgument(utilProvider, 1));
    clientConfigProvider = ((e10.a_2)requireNonNullArgument(sessionProvider, 2));
    dateConverterProvider = ((e10.a_2)requireNonNullArgument(utilityProvider, 3));
    this.settingsProvider = ((e10.a_2)requireNonNullArgument(settingsProvider, 4));
    placeholderProvider = ((e10.a_2)requireNonNullArgument(storageProvider, 5));
    this.repositoryProvider = ((e10.a_2)requireNonNullArgument(repositoryProvider, 6));
    this.deleteTaskProvider = ((e10.a_2)requireNonNullArgument(deleteTaskProvider, 7));
    this.vaultProvider = ((e10.a_2)requireNonNullArgument(vaultProvider, 8));
    vaultManagerProvider = ((e10.a_2)requireNonNullArgument(metadataProvider, 9));
    transactionExecutorFactoryProvider = ((e10.a_2)requireNonNullArgument(eventProvider, 10));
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
    throw new NullPointerException(androidx.appcompat.widget.q_2.a("@AutoFactory method argument is null but is not marked @Nullable. Argument index: ", index));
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
