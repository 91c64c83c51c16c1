/*
 * Factory that builds a new WlStorageQuotaProtocol on each get(), pulling a NabUtil,
 * UsageProvider, DateConverter and ContextPool from its providers only at that call and passing
 * them in that order as constructor arguments.
 */
package com.minonia.android.privatefolder;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.DateConverter;

import app.dv.repo.UsageProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;

public final class WlStorageQuotaProtocolFactory implements Factory {
  private final Provider<NabUtil> nabUtilProvider;

  /**
   * Supplies the UsageProvider, the second constructor argument.
   */
  private final Provider<UsageProvider> quotaProvider;

  /**
   * Supplies the DateConverter, the third constructor argument.
   */
  private final Provider<DateConverter> utilProvider;

  /**
   * Supplies the ContextPool, the fourth constructor argument.
   */
  private final Provider<ContextPool> connectivityProvider;

  public WlStorageQuotaProtocolFactory(Provider<NabUtil> nabUtilProvider,
      Provider<UsageProvider> quotaProvider, Provider<DateConverter> utilProvider,
      Provider<ContextPool> connectivityProvider) {
    this.nabUtilProvider = nabUtilProvider;
    this.quotaProvider = quotaProvider;
    this.utilProvider = utilProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public Object get() {
    return new WlStorageQuotaProtocol(nabUtilProvider.get(), quotaProvider.get(), utilProvider.get(), connectivityProvider.get());
  }
}
