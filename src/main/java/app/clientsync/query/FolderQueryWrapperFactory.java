/*
 * Dagger factory that resolves the query service and wraps it in a fresh FolderQueryWrapper on
 * every get() call.
 */
package app.clientsync.query;



import dagger.internal.Factory;
import javax.inject.Provider;
public final class FolderQueryWrapperFactory implements Factory {
    private final Provider<ClientSyncQueryService> folderHelperProvider;

    public FolderQueryWrapperFactory(Provider<ClientSyncQueryService> provider) {
        this.folderHelperProvider = provider;
    }

    @Override
    public Object get() {
        ClientSyncQueryService clientSyncQueryService = this.folderHelperProvider.get();
        return new FolderQueryWrapper(clientSyncQueryService);
    }
}
