package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.content.Context;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import imaging.ImageManager;
import media.MediaBitmapLoader;
import app.lazy.ModelHolder;
import app.settings.FeatureConfig;

/**
 * Builds a new ThumbnailCacheManagerImpl on each get() call, resolving every dependency from its
 * provider at that moment. Nothing is cached, so callers that need a single instance must scope it
 * themselves.
 */
public final class ThumbnailCacheManagerProvider implements d10.d_2 {
  private final e10.a_2<Logger> logger;

  private final e10.a_2<CacheConfig> cacheConfigProvider;

  private final e10.a_2<MediaBitmapLoader> mediaLoaderProvider;

  private final e10.a_2<ModelHolder> fileProvider;

  private final e10.a_2<ValueLoadTaskFactory> requestFactoryProvider;

  private final e10.a_2<FeatureConfig> settingsProvider;

  private final e10.a_2<FileContentMapper> contentMapperProvider;

  private final e10.a_2<ImageManager> networkProvider;

  private final e10.a_2<Context> contextProvider;

  public ThumbnailCacheManagerProvider(
      e10.a_2<Logger> logger,
      e10.a_2<CacheConfig> cacheConfigProvider,
      e10.a_2<MediaBitmapLoader> mediaLoaderProvider,
      e10.a_2<ModelHolder> fileProvider,
      e10.a_2<ValueLoadTaskFactory> requestFactoryProvider,
      e10.a_2<FeatureConfig> settingsProvider,
      e10.a_2<FileContentMapper> contentMapperProvider,
      e10.a_2<ImageManager> networkProvider,
      e10.a_2<Context> contextProvider) {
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
