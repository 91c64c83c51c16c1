/*
 * Dagger factory that builds a new DvtFileCacheManagerImpl on each get, taking one value from each
 * of its seven providers in constructor order.
 */
package com.minonia.mobilecomponents.android.nornelin.manager;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.folder.DataStorage;

import app.di.placeholder.Marker;

import transfer4.NorneLinManager;

import text.TextUtils2;

/**
 * Implements the raw Factory type, so get returns Object and callers must cast.
 */
public final class DvtFileCacheManagerImplFactory implements Factory {
  private final Provider<Logger> loggerProvider;

  private final Provider<Marker> fileOpsProvider;

  /**
   * Supplies the NorneLinManager whose getTimestamp value becomes the cache's maximum size.
   */
  private final Provider<NorneLinManager> cacheConfigProvider;

  private final Provider<PreferenceManager2> preferencesProvider;

  private final Provider<TextUtils2> cacheNameResolverProvider;

  private final Provider<ThreadUtils> threadUtilsProvider;

  private final Provider<DataStorage> settingsProvider;

  public DvtFileCacheManagerImplFactory(Provider<Logger> loggerProvider,
      Provider<Marker> fileOpsProvider, Provider<NorneLinManager> cacheConfigProvider,
      Provider<PreferenceManager2> preferencesProvider, Provider<TextUtils2> cacheNameResolverProvider,
      Provider<ThreadUtils> threadUtilsProvider, Provider<DataStorage> settingsProvider) {
    this.loggerProvider = loggerProvider;
    this.fileOpsProvider = fileOpsProvider;
    this.cacheConfigProvider = cacheConfigProvider;
    this.preferencesProvider = preferencesProvider;
    this.cacheNameResolverProvider = cacheNameResolverProvider;
    this.threadUtilsProvider = threadUtilsProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Nothing is cached here: each call resolves every provider again and returns a fresh manager,
   * on which initialize must still be called before insert3 or remove3 will return.
   */
  @Override
  public Object get() {
    return new DvtFileCacheManagerImpl(loggerProvider.get(), fileOpsProvider.get(), cacheConfigProvider.get(), preferencesProvider.get(), cacheNameResolverProvider.get(), threadUtilsProvider.get(), settingsProvider.get());
  }
}
