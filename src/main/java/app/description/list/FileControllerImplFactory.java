/*
 * Builds a new FileControllerImpl on each get call. It pulls one instance from each of the twelve
 * providers and passes them to the controller's constructor in that constructor's parameter order.
 */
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
public final class FileControllerImplFactory implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<Marker> callbackProvider;
    private final Provider<VaultSyncManager> listenerProvider;
    private final Provider<SummaryQueryController> repoProvider;
    private final Provider<FileDescriptionsQuery> layerProvider;
    private final Provider<PlaylistQueryController> resultProvider;
    private final Provider<RepositoryQueryController> repositoryProvider;
    private final Provider<DetailedItemFactory> localCacheProvider;
    private final Provider<DvFileService> dataLayerProvider;
    private final Provider<DownloadController> localFilesProvider;
    private final Provider<QueryMapperContract> settingsProvider;
    private final Provider<ClientSyncManagerFactory> clientSyncProvider;


    /**
     * Parameter names do not match the fields: each argument is stored under the field for its
     * type. For example, resultProvider goes to repoProvider and resultProvider4 goes to
     * this.resultProvider. No provider is called here, so dependencies are resolved only when get
     * runs.
     */
    public FileControllerImplFactory(Provider<Logger> loggerProvider,
                              Provider<VaultSyncManager> resultProvider3,
                              Provider<SummaryQueryController> resultProvider, 
                              Provider<FileDescriptionsQuery> resultProvider2,
                              Provider<PlaylistQueryController> resultProvider4,
                              Provider<RepositoryQueryController> resultProvider5,
                              Provider<DetailedItemFactory> resultProvider10,
                              Provider<DvFileService> resultProvider6, 
                              Provider<DownloadController> resultProvider7, 
                              Provider<QueryMapperContract> resultProvider8,
                              Provider<Marker> resultProvider9,
                              Provider<ClientSyncManagerFactory> resultProvider11) {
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
     * Every call asks each provider again and builds a fresh controller. The controller's
     * constructor then calls create on the ClientSyncManagerFactory obtained here.
     */
    @Override
    public Object get() {
       final Logger logger = loggerProvider.get();
       final VaultSyncManager resultProvider3 = listenerProvider.get();
       final SummaryQueryController resultProvider = repoProvider.get();
       final FileDescriptionsQuery resultProvider2  = layerProvider.get();
       final PlaylistQueryController resultProvider4 = this.resultProvider.get();
       final RepositoryQueryController resultProvider5 = repositoryProvider.get();
       final DetailedItemFactory resultProvider10 = localCacheProvider.get();
       final DvFileService resultProvider6 = dataLayerProvider.get();
       final DownloadController resultProvider7 = localFilesProvider.get();
       final QueryMapperContract resultProvider8 = settingsProvider.get();
       final Marker resultProvider9 = callbackProvider.get();
       final ClientSyncManagerFactory resultProvider11 = clientSyncProvider.get();
      // Argument order matches the FileControllerImpl constructor: logger and VaultSyncManager
      // come first. Next are the summary, file-description, playlist and repository controllers,
      // then the detail factory, data layer, download controller, query mapper, Marker and
      // client-sync factory. That constructor accepts the Marker but does not store it.
      return new FileControllerImpl( logger, resultProvider3 , resultProvider, resultProvider2 , resultProvider4 , resultProvider5 ,  resultProvider10 , resultProvider6, resultProvider7, resultProvider8, resultProvider9 , resultProvider11);
    }
    
    
}
