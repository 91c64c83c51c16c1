/*
 * Dagger Factory that builds a new DeleteFilesMetaFromVaultCacheTask on each get(). It resolves
 * its six providers at that moment, in field order, and passes the values straight to the task's
 * constructor. Unlike CacheTaskFactory it checks neither the providers nor their results, so
 * whatever a provider returns reaches the task unchanged.
 */
package com.minonia.mobilecomponents.android.clientsync.features.delete;

import concurrency.ContextPool;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;
import batch.MaxArgsSqliteBatcher;
import app.elvotix.ElvoTixDatabase;

public final class DeleteFilesMetaFromVaultCacheTaskFactory
  implements Factory
{
  private final Provider<Logger> loggerProvider;
  private final Provider<ContextPool> contextPoolProvider;
  private final Provider<VaultDatabase> vaultDatabaseProvider;
  private final Provider<ElvoTixDatabase> elvoTixDatabaseProvider;
  private final Provider<MaxArgsSqliteBatcher> placeholderModuleProvider;
  private final Provider<DateConverter> dateConverterProvider;
  
  /**
   * Only stores the providers. No value is resolved here, so building this factory cannot trigger
   * dependency creation.
   */
  public DeleteFilesMetaFromVaultCacheTaskFactory(Provider<Logger> loggerProvider, Provider<ContextPool> contextPoolProvider, Provider<VaultDatabase> vaultDatabaseProvider, Provider<ElvoTixDatabase> elvoTixDatabaseProvider, Provider<MaxArgsSqliteBatcher> placeholderModuleProvider, Provider<DateConverter> dateConverterProvider)
  {
    this.loggerProvider = loggerProvider;
    this.contextPoolProvider = contextPoolProvider;
    this.vaultDatabaseProvider = vaultDatabaseProvider;
    this.elvoTixDatabaseProvider = elvoTixDatabaseProvider;
    this.placeholderModuleProvider = placeholderModuleProvider;
    this.dateConverterProvider = dateConverterProvider;
  }
  
  /**
   * All six dependencies are resolved again on every call. Whether the returned tasks share a
   * logger, database or batcher depends only on how each provider is bound, not on this class.
   */
  @Override
  public Object get()
  {
    Logger logger = loggerProvider.get();
    ContextPool contextPool = contextPoolProvider.get();
    VaultDatabase vaultDatabase = vaultDatabaseProvider.get();
    ElvoTixDatabase elvoTixDatabase = elvoTixDatabaseProvider.get();
    MaxArgsSqliteBatcher placeholderModule = placeholderModuleProvider.get();
    DateConverter dateConverter = dateConverterProvider.get();
    return new DeleteFilesMetaFromVaultCacheTask(logger, contextPool, vaultDatabase, elvoTixDatabase, placeholderModule, dateConverter);
  }
}
