/*
 * Dagger factory that builds a new PrivateFolderSyncTask on each get() call. The constructor
 * stores ten providers. get() resolves them in declaration order and passes the values by position
 * to the task's constructor, with no null checks and no caching.
 */
package com.minonia.android.features.privatefolder;

import android.content.Context;

import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;

import com.minonia.android.util.Logger;

import broadcast.LocalBroadcastManager;

import app.description.MimeTypeHelper;

import dagger.internal.Factory;

import app.lazy.ModelHolder;

import app.mediastore.DownloadController;

import app.di.placeholder.Placeholder;

import app.config.PreferenceStore;

import javax.inject.Provider;

public final class PrivateFolderManagerFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ModelHolder> modelHolderProvider;

  /**
   * The bare String is passed as the fourth task argument; which String is bound is decided by the
   * provider, not by this class.
   */
  private final Provider<String> stringProvider;

  private final Provider<ExcludePathsHelper> excludePathsProvider;

  /**
   * Several names differ from the types they supply: storageHelperProvider gives a
   * LocalBroadcastManager, cacheProvider a Placeholder, networkProvider a DownloadController and
   * databaseProvider a MimeTypeHelper.
   */
  private final Provider<LocalBroadcastManager> storageHelperProvider;

  private final Provider<Placeholder> cacheProvider;

  private final Provider<PreferenceStore> prefsProvider;

  private final Provider<DownloadController> networkProvider;

  private final Provider<MimeTypeHelper> databaseProvider;

  public PrivateFolderManagerFactory(
      final Provider<Context> contextProvider,
      final Provider<Logger> loggerProvider,
      final Provider<ModelHolder> modelHolderProvider,
      final Provider<String> stringProvider,
      final Provider<ExcludePathsHelper> excludePathsProvider,
      final Provider<LocalBroadcastManager> storageHelperProvider,
      final Provider<Placeholder> cacheProvider,
      final Provider<PreferenceStore> prefsProvider,
      final Provider<DownloadController> networkProvider,
      final Provider<MimeTypeHelper> databaseProvider
  ) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.modelHolderProvider = modelHolderProvider;
    this.stringProvider = stringProvider;
    this.excludePathsProvider = excludePathsProvider;
    this.storageHelperProvider = storageHelperProvider;
    this.cacheProvider = cacheProvider;
    this.prefsProvider = prefsProvider;
    this.networkProvider = networkProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    // Resolution order follows the task's parameter list, from the context first to the
    // MimeTypeHelper last. If a provider throws, those before it have already been called and the
    // task is not built.
    Context context = contextProvider.get();
    Logger logger = loggerProvider.get();
    ModelHolder modelHolder = modelHolderProvider.get();
    String string = stringProvider.get();
    ExcludePathsHelper excludePaths = excludePathsProvider.get();
    LocalBroadcastManager storageHelper = storageHelperProvider.get();
    Placeholder cache = cacheProvider.get();
    PreferenceStore prefs = prefsProvider.get();
    DownloadController network = networkProvider.get();
    MimeTypeHelper database = databaseProvider.get();
    return new PrivateFolderSyncTask(context, logger, modelHolder, string, excludePaths, storageHelper, cache, prefs, network, database);
  }
}
