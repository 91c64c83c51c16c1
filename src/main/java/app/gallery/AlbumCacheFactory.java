package app.gallery;

import app.util.TextUtils2;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

/**
 * Creates a new AlbumCache on every get call, each reading all six providers; instances still
 * share the static caches.
 */
public final class AlbumCacheFactory implements d10.d_2 {

  private final e10.a_2<com.minonia.android.util.Logger> loggerProvider;

  private final e10.a_2<TextUtils2> textUtilsProvider;

  private final e10.a_2<app.playlist.PlaylistDefinitionApi> playlistDefinitionApiProvider;

  private final e10.a_2<app.description.RemoteDescriptionFactory>
      remoteDescriptionFactoryProvider;

  private final e10.a_2<DataStorage> dataStorageProvider;

  private final e10.a_2<FileContentMapper> contentMapperProvider;

  /**
   * Providers are stored without null checks, so a null provider fails only when get is called.
   */
  public AlbumCacheFactory(
      e10.a_2<com.minonia.android.util.Logger> loggerProvider,
      e10.a_2<TextUtils2> textUtilsProvider,
      e10.a_2<app.playlist.PlaylistDefinitionApi> playlistDefinitionApiProvider,
      e10.a_2<app.description.RemoteDescriptionFactory> remoteDescriptionFactoryProvider,
      e10.a_2<DataStorage> dataStorageProvider,
      e10.a_2<FileContentMapper> contentMapperProvider) {
    this.loggerProvider = loggerProvider;
    this.textUtilsProvider = textUtilsProvider;
    this.playlistDefinitionApiProvider = playlistDefinitionApiProvider;
    this.remoteDescriptionFactoryProvider = remoteDescriptionFactoryProvider;
    this.dataStorageProvider = dataStorageProvider;
    this.contentMapperProvider = contentMapperProvider;
  }

  @Override
  public Object get() {
    // Argument order must match the AlbumCache constructor: logger, text utils, playlist API,
    // description factory, storage, content mapper.
    return new AlbumCache(
        loggerProvider.get(),
        textUtilsProvider.get(),
        playlistDefinitionApiProvider.get(),
        remoteDescriptionFactoryProvider.get(),
        dataStorageProvider.get(),
        contentMapperProvider.get());
  }
}
