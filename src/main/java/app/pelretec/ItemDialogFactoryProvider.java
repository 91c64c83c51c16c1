package app.pelretec;

import concurrency.ContextPool;
import app.playlist.PlaylistDefinitionApi;

/**
 * Gives out a new ItemDialogFactory on every get call, passing the providers on unchanged so that
 * their values are resolved when create runs.
 */
public final class ItemDialogFactoryProvider implements d10.d_2 {
  private final e10.a_2<ContextPool> contextPoolProvider;

  private final e10.a_2<PlaylistDefinitionApi> playlistApiProvider;

  public ItemDialogFactoryProvider(
      e10.a_2<ContextPool> contextPoolProvider,
      e10.a_2<PlaylistDefinitionApi> playlistApiProvider
  ) {
    this.contextPoolProvider = contextPoolProvider;
    this.playlistApiProvider = playlistApiProvider;
  }

  @Override
  public Object get() {
    return new ItemDialogFactory(contextPoolProvider, playlistApiProvider);
  }
}
