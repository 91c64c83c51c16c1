package app.clientsync.query;

import app.dv.repo.DvFileService;

/**
 * Fetches both dependencies at each get(), so each call yields a new wrapper around whatever the
 * providers return.
 */
public final class FileNodeResolvingRepositoryFactory implements d10.d_2 {
    private final e10.a_2<DvFileService> delegateProvider;
    private final e10.a_2<ClientSyncQueryService> folderHelperProvider;

    public FileNodeResolvingRepositoryFactory(e10.a_2<DvFileService> delegateProvider, e10.a_2<ClientSyncQueryService> folderHelperProvider) {
        this.delegateProvider = delegateProvider;
        this.folderHelperProvider = folderHelperProvider;
    }

    @Override
    public Object get() {
        DvFileService dvFileService = delegateProvider.get();
        ClientSyncQueryService clientSyncQueryService = folderHelperProvider.get();
        return new FileNodeResolvingRepository(dvFileService, clientSyncQueryService);
    }
}
