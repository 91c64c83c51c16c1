/*
 * A dagger Factory that holds the six providers QueryTaskFactory needs and builds a new
 * QueryTaskFactory on every get call, so callers never share one factory instance.
 */
package app.tasks.factory;

import com.bridato.syncdrive.android.model.util.SelectionHandler;
import com.minonia.android.util.Logger;

import app.detail.DetailedItemFactory;
import app.playlist.PlaylistDefinitionApi;
import search.query.QueryMapperContract;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.ModelHolder;

public final class QueryTaskFactoryProvider
implements Factory<QueryTaskFactory> {
    private final Provider<Logger> loggerProvider;
    private final Provider<ModelHolder> modelHolderProvider;
    private final Provider<PlaylistDefinitionApi> playlistDefinitionApiProvider;
    private final Provider<QueryMapperContract> queryMapperProvider;
    private final Provider<DetailedItemFactory> detailedItemFactoryProvider;
    private final Provider<SelectionHandler> selectionHandlerProvider;

    /**
     * Arguments map in order to logger, model holder, playlist definition API, query mapper,
     * detailed item factory and selection handler; no null check happens here.
     */
    public QueryTaskFactoryProvider(Provider<Logger> provider, Provider<ModelHolder> provider2, Provider<PlaylistDefinitionApi> provider3, Provider<QueryMapperContract> provider4, Provider<DetailedItemFactory> provider5, Provider<SelectionHandler> provider6) {
        this.loggerProvider = provider;
        this.modelHolderProvider = provider2;
        this.playlistDefinitionApiProvider = provider3;
        this.queryMapperProvider = provider4;
        this.detailedItemFactoryProvider = provider5;
        this.selectionHandlerProvider = provider6;
    }

    @Override
    public QueryTaskFactory get() {
        // A null provider is only rejected here, by the QueryTaskFactory constructor.
        return new QueryTaskFactory(this.loggerProvider, this.modelHolderProvider, this.playlistDefinitionApiProvider, this.queryMapperProvider, this.detailedItemFactoryProvider, this.selectionHandlerProvider);
    }
}
