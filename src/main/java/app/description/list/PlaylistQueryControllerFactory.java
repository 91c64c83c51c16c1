/*
 * Dagger factory that builds a PlaylistQueryController from ten providers. Each call to get asks
 * every provider once and passes the values to the constructor in the order it expects, so each
 * call returns a new controller.
 */
package app.description.list;

import app.description.RemoteDescriptionFactory;
import dagger.internal.Factory;
import text.TextUtils2;
import app.offline.OfflineModeManager;
import app.playlist.PlaylistDefinitionApi;
import app.playlist.PlaylistDefinitionManager;
import javax.inject.Provider;
import app.query.PageSizeResolver;
import com.bridato.syncdrive.android.model.util.HeroMarker;
import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;
import search.query.QueryMapperContract;

/**
 * Implements the raw Factory type, so get returns Object and callers cast it to the controller.
 */
public final class PlaylistQueryControllerFactory
        implements Factory {

    private final Provider<QueryMapperContract> contextProvider;

    private final Provider<OfflineModeManager> descriptionFactoryProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<ModelHolder> playlistRepositoryProvider;

    private final Provider<RemoteDescriptionFactory> cacheProvider;

    private final Provider<PlaylistDefinitionManager> playlistRequesterProvider;

    private final Provider<PlaylistDefinitionApi> playlistServiceProvider;

    private final Provider<PageSizeResolver> queryProvider;

    private final Provider<TextUtils2> sortProvider;
    private final Provider<HeroMarker> sorterProvider;

    /**
     * Only stores the providers; none of them is asked for a value until get runs.
     */
    public PlaylistQueryControllerFactory(Provider<QueryMapperContract> provider, Provider<OfflineModeManager> provider1, Provider<Logger> provider2, Provider<ModelHolder> provider3, Provider<RemoteDescriptionFactory> provider4,
                                          Provider<PlaylistDefinitionManager> provider5, Provider<PlaylistDefinitionApi> provider6, Provider<PageSizeResolver> provider7, Provider<TextUtils2> provider8, Provider<HeroMarker> provider9) {
        contextProvider = provider;
        descriptionFactoryProvider = provider1;
        loggerProvider = provider2;
        playlistRepositoryProvider = provider3;
        cacheProvider = provider4;
        playlistRequesterProvider = provider5;
        playlistServiceProvider = provider6;
        queryProvider = provider7;
        sortProvider = provider8;
        sorterProvider = provider9;
    }

    /**
     * Each value feeds the constructor argument that matches its provider's generic type, not its
     * field name. For example, descriptionFactoryProvider yields the OfflineModeManager passed
     * second, and cacheProvider yields the RemoteDescriptionFactory passed fifth.
     */
    @Override
    public Object get() {
        QueryMapperContract searches = contextProvider.get();
        OfflineModeManager cache = descriptionFactoryProvider.get();
        Logger logger = loggerProvider.get();
        ModelHolder schedulers = playlistRepositoryProvider.get();
        RemoteDescriptionFactory factory = cacheProvider.get();
        PlaylistDefinitionManager registry = playlistRequesterProvider.get();
        PlaylistDefinitionApi requester = playlistServiceProvider.get();
        PageSizeResolver cache1 = queryProvider.get();
        TextUtils2 validator = sortProvider.get();
        HeroMarker decoratorFactory = sorterProvider.get();
        return new PlaylistQueryController(searches, cache, logger, schedulers, factory, registry, requester, cache1, validator, decoratorFactory);
    }
}
