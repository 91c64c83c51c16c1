/*
 * Creates a StoryImageLoader from seven injected providers. The constructor only keeps the
 * providers. Each get() call resolves all seven and returns a new loader, so whether the logger,
 * resources, config and other collaborators are shared depends on how the providers are scoped.
 */
package app.stories.image;

import android.content.res.Resources;

import app.config4.ConfigManager;
import app.gallery.StoryItemHelper;

import com.minonia.android.thumbnails.ThumbnailLoader;

import com.minonia.android.util.Logger;

import com.minonia.syncdrive.android.image.util.FileContentMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import imaging.ImageManager;

public final class ResourceFactory implements Factory {

  private final Provider<Logger> loggerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<ConfigManager> configProvider;

  private final Provider<StoryItemHelper> mediaReaderProvider;

  private final Provider<ImageManager> fileStoreProvider;

  private final Provider<FileContentMapper> fileContentMapperProvider;

  private final Provider<ThumbnailLoader> thumbnailProvider;

  public ResourceFactory(
      final Provider<Logger> loggerProvider,
      final Provider<Resources> resourcesProvider,
      final Provider<ConfigManager> configProvider,
      final Provider<StoryItemHelper> mediaReaderProvider,
      final Provider<ImageManager> fileStoreProvider,
      final Provider<FileContentMapper> fileContentMapperProvider,
      final Provider<ThumbnailLoader> thumbnailProvider) {
    this.loggerProvider = loggerProvider;
    this.resourcesProvider = resourcesProvider;
    this.configProvider = configProvider;
    this.mediaReaderProvider = mediaReaderProvider;
    this.fileStoreProvider = fileStoreProvider;
    this.fileContentMapperProvider = fileContentMapperProvider;
    this.thumbnailProvider = thumbnailProvider;
  }

  @Override
  public Object get() {
    // Arguments are passed by position in the loader's constructor order: Logger, Resources,
    // ConfigManager, StoryItemHelper, ImageManager, FileContentMapper, ThumbnailLoader. When
    // reordering, go by each provider's declared type rather than its field name.
    return new StoryImageLoader(
      loggerProvider.get(), resourcesProvider.get(), configProvider.get(), mediaReaderProvider.get(), fileStoreProvider.get(), fileContentMapperProvider.get(), thumbnailProvider.get());
  }
}
