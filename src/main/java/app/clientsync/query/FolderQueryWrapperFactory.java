package app.clientsync.query;

/**
 * Creates a fresh wrapper on each get(), drawing the query service from the provider.
 */
public final class FolderQueryWrapperFactory implements d10.d_2 {
    private final e10.a_2<ClientSyncQueryService> folderHelperProvider;

    public FolderQueryWrapperFactory(e10.a_2<ClientSyncQueryService> provider) {
        this.folderHelperProvider = provider;
    }

    @Override
    public Object get() {
        ClientSyncQueryService clientSyncQueryService = this.folderHelperProvider.get();
        return new FolderQueryWrapper(clientSyncQueryService);
    }
}
