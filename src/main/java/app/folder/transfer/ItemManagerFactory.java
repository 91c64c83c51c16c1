/*
 * Dagger factory that assembles a FolderTransferListener from six injected providers. Each get()
 * call resolves the logger, data storage, download holder, file utilities and thumbnail cache at
 * that moment and builds a new listener from them. The private-folder task provider is the one
 * dependency passed through without being resolved.
 */
package app.folder.transfer;

import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.folder.DataStorage;

public final class ItemManagerFactory implements Factory {
    private final Provider<Logger> util;
    private final Provider<DataStorage> dataStorageProvider;
    private final Provider<DownloadDescriptionItemHolder> transportProvider;
    /**
     * Handed to the listener as the provider itself rather than a resolved value, so obtaining the
     * PrivateFolderSyncTask is left to the listener.
     */
    private final Provider<PrivateFolderSyncTask> privateFolderProvider;
    private final Provider<FileUtils> mediaTypeClassifierProvider;
    private final Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;

    public ItemManagerFactory(
            final Provider<Logger> util,
            final Provider<DataStorage> dataStorageProvider,
            final Provider<DownloadDescriptionItemHolder> transportProvider,
            final Provider<PrivateFolderSyncTask> privateFolderProvider,
            final Provider<FileUtils> mediaTypeClassifierProvider,
            final Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider) {
        this.util = util;
        this.dataStorageProvider = dataStorageProvider;
        this.transportProvider = transportProvider;
        this.privateFolderProvider = privateFolderProvider;
        this.mediaTypeClassifierProvider = mediaTypeClassifierProvider;
        this.thumbnailCacheManagerProvider = thumbnailCacheManagerProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the FolderTransferListener constructor: five values are
        // resolved here, and privateFolderProvider goes unresolved in fourth position.
        return new FolderTransferListener(this.util.get(), this.dataStorageProvider.get(), this.transportProvider.get(), this.privateFolderProvider, this.mediaTypeClassifierProvider.get(), this.thumbnailCacheManagerProvider.get());
    }
}
