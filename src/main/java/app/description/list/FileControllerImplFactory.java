package app.description.list;

import app.clientsync.query.VaultSyncManager;
import app.detail.DetailedItemFactory;
import app.di.placeholder.Marker;
import app.mediastore.DownloadController;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import app.dv.repo.DvFileService;
import dagger.internal.Factory;
import javax.inject.Provider;
import search.query.QueryMapperContract;

/**
 * Creates FileControllerImpl instances from the supplied dependency providers.
 */
public final class FileControllerImplFactory implements d_2 {

    private final a_2<Logger> loggerProvider;
    private final a_2<Marker> callbackProvider;
    private final a_2<VaultSyncManager> listenerProvider;
    private final a_2<SummaryQueryController> repoProvider;
    private final a_2<AlbumNetworkClient> layerProvider;
    private final a_2<PlaylistNetworkClient> resultProvider;
    private final a_2<RepositoryQueryController> repositoryProvider;
    private final a_2<DetailedItemFactory> localCacheProvider;
    private final a_2<DvFileService> dataLayerProvider;
    private final a_2<DownloadController> localFilesProvider;
    private final a_2<QueryMapperContract> settingsProvider;
    private final a_2<ClientSyncManagerFactory> clientSyncProvider;


    /**
     * The parameter names do not match the fields they are stored in; each one is assigned by
     * type, so the order must follow the field types.
     */
    public FileControllerImplFactory(a_2<Logger> loggerProvider,
                              a_2<VaultSyncManager> resultProvider3,
                              a_2<SummaryQueryController> resultProvider, 
                              a_2<AlbumNetworkClient> resultProvider2,
                              a_2<PlaylistNetworkClient> resultProvider4,
                              a_2<RepositoryQueryController> resultProvider5,
                              a_2<DetailedItemFactory> resultProvider10,
                              a_2<DvFileService> resultProvider6, 
                              a_2<DownloadController> resultProvider7, 
                              a_2<QueryMapperContract> resultProvider8,
                              a_2<Marker> resultProvider9,
                              a_2<ClientSyncManagerFactory> resultProvider11) {
        this.loggerProvider = loggerProvider;
        listenerProvider = resultProvider3;
        repoProvider = resultProvider;
        layerProvider = resultProvider2;
        this.resultProvider = resultProvider4;
        repositoryProvider = resultProvider5;
        dataLayerProvider = resultProvider6;
        localFilesProvider = resultProvider7;
        settingsProvider = resultProvider8;
        callbackProvider = resultProvider9;
        localCacheProvider = resultProvider10;
        clientSyncProvider = resultProvider11;
    }

    /**
     * Every call reads all providers and builds a new FileControllerImpl.
     */
    @Override
    public Object get() {
       final Logger logger = loggerProvider.get();
       final VaultSyncManager resultProvider3 = listenerProvider.get();
       final SummaryQueryController resultProvider = repoProvider.get();
       final AlbumNetworkClient resultProvider2  = layerProvider.get();
       final PlaylistNetworkClient resultProvider4 = this.resultProvider.get();
       final RepositoryQueryController resultProvider5 = repositoryProvider.get();
       final DetailedItemFactory resultProvider10 = localCacheProvider.get();
       final DvFileService resultProvider6 = dataLayerProvider.get();
       final DownloadController resultProvider7 = localFilesProvider.get();
       final QueryMapperContract resultProvider8 = settingsProvider.get();
       final Marker resultProvider9 = callbackProvider.get();
       final ClientSyncManagerFactory resultProvider11 = clientSyncProvider.get();
      // The argument order must match FileControllerImpl's constructor: the DetailedItemFactory
      // comes before the DvFileService, and the Marker comes second to last.
      return new FileControllerImpl( logger, resultProvider3 , resultProvider, resultProvider2 , resultProvider4 , resultProvider5 ,  resultProvider10 , resultProvider6, resultProvider7, resultProvider8, resultProvider9 , resultProvider11);
    }
    
    
}
