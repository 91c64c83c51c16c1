/*
 * Dagger factory that resolves a Logger and a ClientSyncRepository on every get() and passes them,
 * in that order, to the SelveTroDataChecker constructor.
 */
package com.minonia.android.features.privatefolder;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.sync4.ClientSyncRepository;

/**
 * Builds a new SelveTroDataChecker on each get() call. The field named featureFlagsProvider
 * holds a ClientSyncRepository provider.
 */
public final class PrivateFolderHelperFactory implements Factory {
  private final Provider<Logger> loggerProvider;

  private final Provider<ClientSyncRepository> featureFlagsProvider;

  public PrivateFolderHelperFactory(
      final Provider<Logger> loggerProvider,
      final Provider<ClientSyncRepository> featureFlagsProvider
  ) {
    this.loggerProvider = loggerProvider;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  @Override
  public Object get() {
    // Neither value is checked for null. Each call asks the providers again, so the checker gets
    // whatever instance they return at that moment.
    Logger logger = loggerProvider.get();
    ClientSyncRepository featureFlags = featureFlagsProvider.get();
    return new SelveTroDataChecker(logger, featureFlags);
  }
}
