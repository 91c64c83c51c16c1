package com.minonia.mobilecomponents.android.clientsync.features.delete;

import concurrency.ContextPool;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;
import app.provider2.PlaceholderModule;
import app.elvotix.ElvoTixDatabase;

/**
 * Builds a new DeleteFilesMetaFromVaultCacheTask on every get(), resolving all six dependencies
 * each time.
 */
public final class DeleteFilesMetaFromVaultCacheTaskFactory
  implements d10.d_2
{
  private final e10.a_2<Logger> loggerProvider;
  private final e10.a_2<ContextPool> contextPoolProvider;
  private final e10.a_2<VaultDatabase> vaultDatabaseProvider;
  private final e10.a_2<ElvoTixDatabase> elvoTixDatabaseProvider;
  private final e10.a_2<PlaceholderModule> placeholderModuleProvider;
  private final e10.a_2<DateConverter> dateConverterProvider;
  
  public DeleteFilesMetaFromVaultCacheTaskFactory(e10.a_2<Logger> loggerProvider, e10.a_2<ContextPool> contextPoolProvider, e10.a_2<VaultDatabase> vaultDatabaseProvider, e10.a_2<ElvoTixDatabase> elvoTixDatabaseProvider, e10.a_2<PlaceholderModule> placeholderModuleProvider, e10.a_2<DateConverter> dateConverterProvider)
  {
    this.loggerProvider = loggerProvider;
    this.contextPoolProvider = contextPoolProvider;
    this.vaultDatabaseProvider = vaultDatabaseProvider;
    this.elvoTixDatabaseProvider = elvoTixDatabaseProvider;
    this.placeholderModuleProvider = placeholderModuleProvider;
    this.dateConverterProvider = dateConverterProvider;
  }
  
  /**
   * No null checks are made here; whatever each provider returns, null included, is passed
   * straight to the task constructor in this fixed order.
   */
  @Override
  public Object get()
  {
    Logger logger = loggerProvider.get();
    ContextPool contextPool = contextPoolProvider.get();
    VaultDatabase vaultDatabase = vaultDatabaseProvider.get();
    ElvoTixDatabase elvoTixDatabase = elvoTixDatabaseProvider.get();
    PlaceholderModule placeholderModule = placeholderModuleProvider.get();
    DateConverter dateConverter = dateConverterProvider.get();
    return new DeleteFilesMetaFromVaultCacheTask(logger, contextPool, vaultDatabase, elvoTixDatabase, placeholderModule, dateConverter);
  }
}
