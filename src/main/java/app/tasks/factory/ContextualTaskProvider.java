/*
 * A dagger Factory whose get builds a new AlbumService on every call. It passes the logger, model
 * holder and playlist definition API providers themselves, not instances resolved from them.
 */
package app.tasks.factory;

import com.minonia.android.util.Logger;

import app.playlist.PlaylistDefinitionApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.ModelHolder;

public final class ContextualTaskProvider implements Factory<AlbumService> {
   private final Provider<Logger> loggerProvider;
   private final Provider<ModelHolder> modelHolderProvider;
   private final Provider<PlaylistDefinitionApi> playlistDefinitionApiProvider;

   public ContextualTaskProvider(Provider<Logger> loggerProvider, Provider<ModelHolder> modelHolderProvider, Provider<PlaylistDefinitionApi> playlistDefinitionApiProvider) {
      this.loggerProvider = loggerProvider;
      this.modelHolderProvider = modelHolderProvider;
      this.playlistDefinitionApiProvider = playlistDefinitionApiProvider;
   }

   @Override
   public AlbumService get() {
      return new AlbumService(this.loggerProvider, this.modelHolderProvider, this.playlistDefinitionApiProvider);
   }
}
