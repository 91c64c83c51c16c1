/*
 * Injection factory that builds a FolderItemTransferHandler from a local file DAO, a thumbnail
 * cache manager, a private folder sync task, text utilities, a logger, sync state and a remote
 * description factory. Six of the seven providers are resolved on every get call, so the handler
 * receives whatever instances they return at that moment, passed in the constructor's order.
 */
package app.thumbnail4;

import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

import app.description.RemoteDescriptionFactory;
import app.device.LocalFileDao;
import dagger.internal.Factory;
import text.TextUtils2;

public final class ThumbnailSyncFactory implements Factory {

    /**
     * Supplies the LocalFileDao, the handler's first argument.
     */
    private final javax.inject.Provider<LocalFileDao> repositoryProvider;

    private final javax.inject.Provider<ThumbnailCacheManager> thumbnailManagerProvider;

    /**
     * Kept and passed on as a provider, so the handler can obtain the sync task when it needs one.
     */
    private final javax.inject.Provider<PrivateFolderSyncTask> privateFolderProvider;

    /**
     * Supplies TextUtils2, not a sync component.
     */
    private final javax.inject.Provider<TextUtils2> syncProvider;

    /**
     * Supplies the Logger.
     */
    private final javax.inject.Provider<Logger> utilsProvider;

    /**
     * Supplies the SyncState instance.
     */
    private final javax.inject.Provider<SyncState> syncUtilsProvider;

    /**
     * Supplies the RemoteDescriptionFactory, the handler's last argument.
     */
    private final javax.inject.Provider<RemoteDescriptionFactory> dataProvider;

    public ThumbnailSyncFactory(javax.inject.Provider<LocalFileDao> repositoryProvider, javax.inject.Provider<ThumbnailCacheManager> thumbnailManagerProvider, javax.inject.Provider<PrivateFolderSyncTask> privateFolderProvider, javax.inject.Provider<TextUtils2> syncProvider, javax.inject.Provider<Logger> utilsProvider, javax.inject.Provider<SyncState> syncUtilsProvider, javax.inject.Provider<RemoteDescriptionFactory> dataProvider) {
        this.repositoryProvider = repositoryProvider;
        this.thumbnailManagerProvider = thumbnailManagerProvider;
        this.privateFolderProvider = privateFolderProvider;
        this.syncProvider = syncProvider;
        this.utilsProvider = utilsProvider;
        this.syncUtilsProvider = syncUtilsProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        // The private folder dependency is handed over as its provider, not as an instance.
        return new FolderItemTransferHandler(this.repositoryProvider.get(), this.thumbnailManagerProvider.get(), this.privateFolderProvider, this.syncProvider.get(), this.utilsProvider.get(), this.syncUtilsProvider.get(), this.dataProvider.get());
    }
}
