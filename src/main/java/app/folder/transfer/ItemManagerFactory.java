package app.folder.transfer;

import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.MediaTypeClassifier;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.folder.DataStorage;

/**
 * Produces a FolderTransferListener on each get(). Note the argument shapes are not uniform.
 */
public final class ItemManagerFactory implements d_2 {
    private final a_2<Logger> util;
    private final a_2<DataStorage> dataStorageProvider;
    private final a_2<DownloadDescriptionItemHolder> transportProvider;
    private final a_2<PrivateFolderSyncTask> privateFolderProvider;
    private final a_2<MediaTypeClassifier> mediaTypeClassifierProvider;
    private final a_2<ThumbnailCacheManager> thumbnailCacheManagerProvider;

    public ItemManagerFactory(
            final a_2<Logger> util,
            final a_2<DataStorage> dataStorageProvider,
            final a_2<DownloadDescriptionItemHolder> transportProvider,
            final a_2<PrivateFolderSyncTask> privateFolderProvider,
            final a_2<MediaTypeClassifier> mediaTypeClassifierProvider,
            final a_2<ThumbnailCacheManager> thumbnailCacheManagerProvider) {
        this.util = util;
        this.dataStorageProvider = dataStorageProvider;
        this.transportProvider = transportProvider;
        this.privateFolderProvider = privateFolderProvider;
        this.mediaTypeClassifierProvider = mediaTypeClassifierProvider;
        this.thumbnailCacheManagerProvider = thumbnailCacheManagerProvider;
    }

    @Override
    public Object get() {
        // The private folder task is passed as its provider and not through get(), so the listener
        // gets a provider.
        return new FolderTransferListener(this.util.get(), this.dataStorageProvider.get(), this.transportProvider.get(), this.privateFolderProvider, this.mediaTypeClassifierProvider.get(), this.thumbnailCacheManagerProvider.get());
    }
}
