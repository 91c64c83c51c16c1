/*
 * AutoFactory-style factory that creates CopyThenDeleteOperation objects. The constructor rejects
 * null providers. create() resolves seven of them and checks each value, then passes those values
 * plus two unresolved providers to the operation's constructor. Each check reports a fixed 1-based
 * argument index, so a null can be traced to its provider.
 */
package com.minonia.android.features.privatefolder;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;

import app.dv.copy.DvSessionFactory;

import core.platform.helpers.android.bundle.BundleFactory;

import concurrency.ContextPool;

import javax.inject.Provider;

import app.dv.repo.DvFileService;
import app.dv.repo.RepositoryProvider;

public class CopyThenDeleteOperationFactory {
  private final Provider<DvSessionFactory> fileSystemProvider;

  private final Provider<DvFileService> accountProvider;

  private final Provider<RepositoryProvider> storageProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<BundleFactory> settingsProvider;

  private final Provider<ApiConfigManager> featureFlagsProvider;

  private final Provider<ContextPool> configProvider;

  private final Provider<IxvaVio> ixvaVioProvider;

  private final Provider<String> tagProvider;

  public CopyThenDeleteOperationFactory(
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
    this.fileSystemProvider = requireArgument(fileSystemProvider, 1);
    this.accountProvider = requireArgument(accountProvider, 2);
    this.storageProvider = requireArgument(storageProvider, 3);
    this.loggerProvider = requireArgument(loggerProvider, 4);
    this.settingsProvider = requireArgument(settingsProvider, 5);
    this.featureFlagsProvider = requireArgument(featureFlagsProvider, 6);
    this.configProvider = requireArgument(configProvider, 7);
    this.ixvaVioProvider = requireArgument(ixvaVioProvider, 8);
    this.tagProvider = requireArgument(tagProvider, 9);
  }

  /**
   * Returns the argument unchanged, or throws a NullPointerException whose message ends in the
   * given index. Example: a null loggerProvider in the constructor and a null from
   * loggerProvider.get() in create() both give "Argument index: 4", because a provider and its
   * value share one index.
   */
  private static <T> T requireArgument(final T instance, final int index) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked "
          + "@Nullable. Argument index: " + index);
    }
    return instance;
  }

  /**
   * Makes a new operation on every call. Values are resolved and checked in index order. So when
   * the value at index 3 is null, providers 1 and 2 have already been called, and their results
   * are thrown away with the exception.
   */
  public CopyThenDeleteOperation create() {
    DvSessionFactory _fileSystem = requireArgument(fileSystemProvider.get(), 1);
    DvFileService _account = requireArgument(accountProvider.get(), 2);
    RepositoryProvider _storage = requireArgument(storageProvider.get(), 3);
    Logger _logger = requireArgument(loggerProvider.get(), 4);
    BundleFactory _settings = requireArgument(settingsProvider.get(), 5);
    ApiConfigManager _featureFlags = requireArgument(featureFlagsProvider.get(), 6);
    // ixvaVioProvider and tagProvider are not resolved here, so their values are never checked for
    // null in this method.
    ContextPool _config = requireArgument(configProvider.get(), 7);
    // IxvaVio and tag are passed on as providers
    return new CopyThenDeleteOperation(_fileSystem, _account, _storage, _logger, _settings, _featureFlags, _config, ixvaVioProvider, tagProvider);
  }
}
