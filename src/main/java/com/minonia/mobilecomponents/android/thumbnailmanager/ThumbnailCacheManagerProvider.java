/*
 * Dagger-style factory that builds a ThumbnailCacheManagerImpl from nine injected providers. Each
 * get() call resolves every provider at that moment and constructs a new instance, so nothing is
 * cached here. The arguments are passed in the exact order of the implementation's constructor,
 * which changing either class must keep.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import imaging.ImageManager;
import media.MediaBitmapLoader;
import app.lazy.ModelHolder;
import app.settings.FeatureConfig;

public final class ThumbnailCacheManagerProvider implements Factory {
  private final Provider<Logger> logger;

  private final Provider<CacheConfig> cacheConfigProvider;

  private final Provider<MediaBitmapLoader> mediaLoaderProvider;

  private final Provider<ModelHolder> fileProvider;

  /**
   * Supplies the factory that the cache manager uses to create ValueLoadTask instances.
   */
  private final Provider<ValueLoadTaskFactory> requestFactoryProvider;

  private final Provider<FeatureConfig> settingsProvider;

  private final Provider<FileContentMapper> contentMapperProvider;

  private final Provider<ImageManager> networkProvider;

  private final Provider<Context> contextProvider;

  public ThumbnailCacheManagerProvider(
      Provider<Logger> logger,
      Provider<CacheConfig> cacheConfigProvider,
      Provider<MediaBitmapLoader> mediaLoaderProvider,
      Provider<ModelHolder> fileProvider,
      Provider<ValueLoadTaskFactory> requestFactoryProvider,
      Provider<FeatureConfig> settingsProvider,
      Provider<FileContentMapper> contentMapperProvider,
      Provider<ImageManager> networkProvider,
      Provider<Context> contextProvider) {
    this.logger = logger;
    this.cacheConfigProvider = cacheConfigProvider;
    this.mediaLoaderProvider = mediaLoaderProvider;
    this.fileProvider = fileProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.settingsProvider = settingsProvider;
    this.contentMapperProvider = contentMapperProvider;
    this.networkProvider = networkProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Returns a new manager on each call; because Factory is used raw, the result is typed Object,
   * and callers must cast it. Every provider's get() runs each time, so provider scoping decides
   * whether the dependencies are shared.
   */
  @Override
  public Object get() {
    return new ThumbnailCacheManagerImpl(
        logger.get(),
        cacheConfigProvider.get(),
        mediaLoaderProvider.get(),
        fileProvider.get(),
        requestFactoryProvider.get(),
        settingsProvider.get(),
        contentMapperProvider.get(),
        networkProvider.get(),
        contextProvider.get());
  }
}
