/*
 * Dagger factory that builds a new SharedStorageEligibilityCheck per get() call; the logger,
 * authorization and ContextPool are resolved at once, while the UrlGetApi provider is handed over
 * as is.
 */
package com.minonia.android.features.sharedstorage.tasks;

import com.minonia.android.features.sharedstorage.SharedStorageAuthorization;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import concurrency.ContextPool;
import http.UrlGetApi;
import javax.inject.Provider;

public final class SharedStorageEligibilityCheckFactory implements Factory
{
  private final Provider<Logger> utilProvider;
  private final Provider<UrlGetApi> eligibilityProvider;
  private final Provider<SharedStorageAuthorization> sharedStorageProvider;
  private final Provider<ContextPool> dispatcherProvider;
  
  public SharedStorageEligibilityCheckFactory(Provider<Logger> paramProvider1, Provider<UrlGetApi> paramProvider2, Provider<SharedStorageAuthorization> paramProvider3, Provider<ContextPool> paramProvider4)
  {
    utilProvider = paramProvider1;
    eligibilityProvider = paramProvider2;
    sharedStorageProvider = paramProvider3;
    dispatcherProvider = paramProvider4;
  }
  
  @Override
  public Object get()
  {
    // Because eligibilityProvider is passed without get(), building the check creates no UrlGetApi
    // instance; the check decides when to obtain one.
    return new SharedStorageEligibilityCheck(utilProvider.get(), eligibilityProvider, sharedStorageProvider.get(), dispatcherProvider.get());
  }
}
