/*
 * Dagger factory that yields a new ItemDialogFactory on each get call, handing it the same two
 * stored providers rather than resolved instances, so the dependencies are fetched only when that
 * factory's create runs.
 */
package app.pelretec;

import concurrency.ContextPool;
import app.playlist.PlaylistDefinitionApi;

public final class ItemDialogFactoryProvider implements dagger.internal.Factory {
  private final javax.inject.Provider<ContextPool> contextPoolProvider;

  private final javax.inject.Provider<PlaylistDefinitionApi> playlistApiProvider;

  public ItemDialogFactoryProvider(
      javax.inject.Provider<ContextPool> contextPoolProvider,
      javax.inject.Provider<PlaylistDefinitionApi> playlistApiProvider
  ) {
    this.contextPoolProvider = contextPoolProvider;
    this.playlistApiProvider = playlistApiProvider;
  }

  @Override
  public Object get() {
    return new ItemDialogFactory(contextPoolProvider, playlistApiProvider);
  }
}
