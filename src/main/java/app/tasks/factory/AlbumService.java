/*
 * Holds three providers and turns each createAlbum call into a new PlaylistDefinitionAsyncTask,
 * built from the values the providers give at that moment plus the caller's arguments unchanged.
 * The constructor and createAlbum both pass every provider and provided value through
 * checkNotNull. A missing dependency therefore fails with a NullPointerException that names its
 * argument index, rather than reaching the task.
 */
package app.tasks.factory;

import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.PlaylistDefinitionAsyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel;

import java.util.Map;

import app.callback5.TaskCallback;
import app.lazy.ModelHolder;
import app.playlist.PlaylistDefinitionApi;
import javax.inject.Provider;

/**
 * Builds the task that creates an album (a playlist definition); the dependencies are resolved per
 * createAlbum() call, and the caller executes the task.
 */
public class AlbumService {
   private final Provider<Logger> loggerProvider;
   private final Provider<ModelHolder> modelHolderProvider;
   private final Provider<PlaylistDefinitionApi> playlistDefinitionApiProvider;

   public AlbumService(Provider<Logger> loggerProvider, Provider<ModelHolder> modelHolderProvider, Provider<PlaylistDefinitionApi> playlistDefinitionApiProvider) {
      // A null provider is rejected here, at construction, with indexes 1 to 3 following the
      // parameter order; a provider that later yields null is caught only in createAlbum.
      this.loggerProvider = checkNotNull(loggerProvider, 1);
      this.modelHolderProvider = checkNotNull(modelHolderProvider, 2);
      this.playlistDefinitionApiProvider = checkNotNull(playlistDefinitionApiProvider, 3);
   }

   public PlaylistDefinitionAsyncTask createAlbum(String uid, String category, String[] fields, boolean refresh,
                                                  Map<String, String> filters, Map<String, String> options,
                                                  TaskCallback<PlaylistDefinitionModel> callback) {
      // The providers are asked again on every call; uid, fields, filters, options and callback
      // get no null check and go to the task as given.
      return new PlaylistDefinitionAsyncTask(checkNotNull(this.loggerProvider.get(), 1),
            checkNotNull(this.modelHolderProvider.get(), 2), checkNotNull(this.playlistDefinitionApiProvider.get(), 3),
            uid, category, fields, refresh, filters, options, callback);
   }

   private static <T> T checkNotNull(T reference, int argumentIndex) {
      if (reference == null) {
         throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
      } else {
         return reference;
      }
   }
}
