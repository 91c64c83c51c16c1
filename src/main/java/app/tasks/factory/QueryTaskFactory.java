/*
 * Creates FolderPathsTask instances that report a String array through a TaskCallback. Six
 * injected collaborators (logger, model holder, playlist definition API, query mapper, detailed
 * item factory and selection handler) are resolved from their providers on each create call,
 * checked for null, and passed to the task ahead of the caller's query arguments.
 */
package app.tasks.factory;


import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.FolderPathsTask;
import com.bridato.syncdrive.android.model.util.SelectionHandler;
import com.minonia.android.util.Logger;

import app.callback5.TaskCallback;
import app.detail.DetailedItemFactory;
import app.playlist.PlaylistDefinitionApi;
import search.query.QueryMapperContract;
import javax.inject.Provider;
import app.lazy.ModelHolder;

import java.util.Map;

public class QueryTaskFactory {
   private final Provider<Logger> contextProvider;
   private final Provider<ModelHolder> hostProvider;
   private final Provider<PlaylistDefinitionApi> dataProvider;
   private final Provider<QueryMapperContract> cacheProvider;
   private final Provider<DetailedItemFactory> listProvider;
   private final Provider<SelectionHandler> queryProvider;

   public QueryTaskFactory(Provider<Logger> contextProvider, Provider<ModelHolder> hostProvider, Provider<PlaylistDefinitionApi> dataProvider, Provider<QueryMapperContract> cacheProvider, Provider<DetailedItemFactory> listProvider, Provider<SelectionHandler> queryProvider) {
      this.contextProvider = checkNotNull(contextProvider, 1);
      this.hostProvider = checkNotNull(hostProvider, 2);
      this.dataProvider = checkNotNull(dataProvider, 3);
      this.cacheProvider = checkNotNull(cacheProvider, 4);
      this.listProvider = checkNotNull(listProvider, 5);
      this.queryProvider = checkNotNull(queryProvider, 6);
   }

   /**
    * Only the six resolved collaborators are checked; nodeType, itemClass, templateId,
    * collectionId, the dynamic parameters, the list query, the path and header maps and the
    * callback reach the task as given, nulls included.
    */
   public FolderPathsTask create(String nodeType, String itemClass, String templateId, String collectionId, String[] dynamicParams, ListQueryDto listQuery, Map<String, String> pathParams, Map<String, String> headerParams, TaskCallback<String[]> callback) {
      Logger logger = checkNotNull(this.contextProvider.get(), 1);
      ModelHolder modelHolder = checkNotNull(this.hostProvider.get(), 2);
      PlaylistDefinitionApi playlistDefinitionApi = checkNotNull(this.dataProvider.get(), 3);
      QueryMapperContract queryMapper = checkNotNull(this.cacheProvider.get(), 4);
      DetailedItemFactory detailedItemFactory = checkNotNull(this.listProvider.get(), 5);
      SelectionHandler selectionHandler = checkNotNull(this.queryProvider.get(), 6);
      return new FolderPathsTask(logger, modelHolder, playlistDefinitionApi, queryMapper, detailedItemFactory, selectionHandler, nodeType, itemClass, templateId, collectionId, dynamicParams, listQuery, pathParams, headerParams, callback);
   }

   /**
    * The failure message carries the 1-based position, from 1 for the logger to 6 for the
    * selection handler.
    */
   private static <T> T checkNotNull(T reference, int argumentIndex) {
      if (reference == null) {
         throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
      } else {
         return reference;
      }
   }
}
