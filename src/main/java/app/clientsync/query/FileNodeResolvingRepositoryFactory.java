/*
 * Dagger factory that resolves the delegate file service and the query service on each get() and
 * wraps them in a new FileNodeResolvingRepository.
 */
package app.clientsync.query;



import dagger.internal.Factory;
import javax.inject.Provider;
import app.dv.repo.DvFileService;

public final class FileNodeResolvingRepositoryFactory implements Factory {
    private final Provider<DvFileService> delegateProvider;
    private final Provider<ClientSyncQueryService> folderHelperProvider;

    public FileNodeResolvingRepositoryFactory(Provider<DvFileService> delegateProvider, Provider<ClientSyncQueryService> folderHelperProvider) {
        this.delegateProvider = delegateProvider;
        this.folderHelperProvider = folderHelperProvider;
    }

    @Override
    public Object get() {
        DvFileService dvFileService = delegateProvider.get();
        ClientSyncQueryService clientSyncQueryService = folderHelperProvider.get();
        // Order matters: the delegate comes first, then the query service used for
        // named-repository lookups.
        return new FileNodeResolvingRepository(dvFileService, clientSyncQueryService);
    }
}
