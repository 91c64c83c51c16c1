/*
 * Dagger factory that resolves the query service on each get() and returns a new
 * FolderQueryAdapter around it.
 */
package app.clientsync.query;



import dagger.internal.Factory;
import javax.inject.Provider;
public final class FolderQueryAdapterFactory implements Factory {
    private final Provider<ClientSyncQueryService> folderHelperProvider;

    public FolderQueryAdapterFactory(Provider<ClientSyncQueryService> provider) {
        folderHelperProvider = provider;
    }

    @Override
    public Object get() {
        ClientSyncQueryService clientSyncQueryService = folderHelperProvider.get();
        return new FolderQueryAdapter(clientSyncQueryService);
    }
}
