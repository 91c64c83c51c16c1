package com.minonia.android.privatefolder;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.DateConverter;

import privatefolder.UsageProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;

/**
 * Each get() builds a new WlStorageQuotaProtocol from the current values of the four providers.
 */
public final class WlStorageQuotaProtocolFactory implements d_2 {
  private final a_2<NabUtil> nabUtilProvider;

  private final a_2<UsageProvider> quotaProvider;

  private final a_2<DateConverter> utilProvider;

  private final a_2<ContextPool> connectivityProvider;

  public WlStorageQuotaProtocolFactory(a_2<NabUtil> nabUtilProvider,
      a_2<UsageProvider> quotaProvider, a_2<DateConverter> utilProvider,
      a_2<ContextPool> connectivityProvider) {
    this.nabUtilProvider = nabUtilProvider;
    this.quotaProvider = quotaProvider;
    this.utilProvider = utilProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public Object get() {
    // Arguments are passed by position, so this order must match the WlStorageQuotaProtocol
    // constructor.
    return new WlStorageQuotaProtocol(nabUtilProvider.get(), quotaProvider.get(), utilProvider.get(), connectivityProvider.get());
  }
}
