/*
 * Dagger factory that builds a new AlbumCache on each get, taking one value from each provider at
 * that moment. Arguments go in the constructor's order: logger, text utils, playlist definition
 * API, description converter, storage settings, content mapper. AlbumCache keeps its caches
 * static, so the instances returned here still share one memory map and one disk cache.
 */
package app.gallery;

import text.TextUtils2;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class AlbumCacheFactory implements Factory {

  private final Provider<com.minonia.android.util.Logger> loggerProvider;

  private final Provider<TextUtils2> textUtilsProvider;

  private final Provider<app.playlist.PlaylistDefinitionApi> playlistDefinitionApiProvider;

  private final Provider<app.description.RemoteDescriptionFactory>
      remoteDescriptionFactoryProvider;

  private final Provider<DataStorage> dataStorageProvider;

  private final Provider<FileContentMapper> contentMapperProvider;

  public AlbumCacheFactory(
      Provider<com.minonia.android.util.Logger> loggerProvider,
      Provider<TextUtils2> textUtilsProvider,
      Provider<app.playlist.PlaylistDefinitionApi> playlistDefinitionApiProvider,
      Provider<app.description.RemoteDescriptionFactory> remoteDescriptionFactoryProvider,
      Provider<DataStorage> dataStorageProvider,
      Provider<FileContentMapper> contentMapperProvider) {
    this.loggerProvider = loggerProvider;
    this.textUtilsProvider = textUtilsProvider;
    this.playlistDefinitionApiProvider = playlistDefinitionApiProvider;
    this.remoteDescriptionFactoryProvider = remoteDescriptionFactoryProvider;
    this.dataStorageProvider = dataStorageProvider;
    this.contentMapperProvider = contentMapperProvider;
  }

  /**
   * Returns Object because it implements the raw Factory type; callers cast the result to
   * AlbumCache.
   */
  @Override
  public Object get() {
    return new AlbumCache(
        loggerProvider.get(),
        textUtilsProvider.get(),
        playlistDefinitionApiProvider.get(),
        remoteDescriptionFactoryProvider.get(),
        dataStorageProvider.get(),
        contentMapperProvider.get());
  }
}
