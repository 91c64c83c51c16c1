/*
 * Dagger factory that hands out CopyThenDeleteOperationFactory instances. It stores nine
 * providers, and on each get() it passes all of them unresolved to a new
 * CopyThenDeleteOperationFactory. As a result, no dependency of the operation is obtained until
 * that factory's create() runs.
 */
package com.minonia.android.features.privatefolder;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;

import app.dv.copy.DvSessionFactory;

import dagger.internal.Factory;

import core.platform.helpers.android.bundle.BundleFactory;

import concurrency.ContextPool;

import javax.inject.Provider;

import app.dv.repo.DvFileService;
import app.dv.repo.RepositoryProvider;

public final class CopyThenDeleteOperationFactoryProvider implements Factory {
  private final Provider<DvSessionFactory> fileSystemProvider;

  private final Provider<DvFileService> accountProvider;

  private final Provider<RepositoryProvider> storageProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<BundleFactory> settingsProvider;

  private final Provider<ApiConfigManager> featureFlagsProvider;

  private final Provider<ContextPool> configProvider;

  private final Provider<IxvaVio> ixvaVioProvider;

  private final Provider<String> tagProvider;

  /**
   * Stores the providers without any null check; a null here only shows up when get() is called.
   */
  public CopyThenDeleteOperationFactoryProvider(
      final Provider<DvSessionFactory> fileSystemProvider,
      final Provider<DvFileService> accountProvider,
      final Provider<RepositoryProvider> storageProvider,
      final Provider<Logger> loggerProvider,
      final Provider<BundleFactory> settingsProvider,
      final Provider<ApiConfigManager> featureFlagsProvider,
      final Provider<ContextPool> configProvider,
      final Provider<IxvaVio> ixvaVioProvider,
      final Provider<String> tagProvider
  ) {
    this.fileSystemProvider = fileSystemProvider;
    this.accountProvider = accountProvider;
    this.storageProvider = storageProvider;
    this.loggerProvider = loggerProvider;
    this.settingsProvider = settingsProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.configProvider = configProvider;
    this.ixvaVioProvider = ixvaVioProvider;
    this.tagProvider = tagProvider;
  }

  @Override
  public Object get() {
    // Builds a new factory per call rather than caching one. The argument order matches the
    // CopyThenDeleteOperationFactory constructor index by index. A null provider makes that
    // constructor throw a NullPointerException naming its index, for example index 9 for
    // tagProvider.
    return new CopyThenDeleteOperationFactory(
    fileSystemProvider,
    accountProvider,
    storageProvider,
    loggerProvider,
    settingsProvider,
    featureFlagsProvider,
    configProvider,
    ixvaVioProvider,
    tagProvider
    );
  }
}
