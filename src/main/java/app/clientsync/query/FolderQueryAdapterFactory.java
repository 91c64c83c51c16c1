package app.clientsync.query;

/**
 * Creates a fresh adapter from the provider's current query service on each get().
 */
public final class FolderQueryAdapterFactory implements d10.d_2 {
    private final e10.a_2<ClientSyncQueryService> folderHelperProvider;

    public FolderQueryAdapterFactory(e10.a_2<ClientSyncQueryService> provider) {
        folderHelperProvider = provider;
    }

    @Override
    public Object get() {
        ClientSyncQueryService clientSyncQueryService = folderHelperProvider.get();
        return new FolderQueryAdapter(clientSyncQueryService);
    }
}
