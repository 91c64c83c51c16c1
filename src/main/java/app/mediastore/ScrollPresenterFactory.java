/*
 * Builds a MediaStoreDownloader for Dagger. Nine providers are resolved into its constructor, and
 * a tenth fills its mimeTypeResolver field afterwards. Each get() call resolves every provider
 * again and returns a new downloader, so this factory caches nothing.
 */
package app.mediastore;

import android.content.Context;

import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.RandomAccessFileFactory;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStreamFactory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.BuildVersionChecker;

public final class ScrollPresenterFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<BuildVersionChecker> sessionProvider;
    private final Provider<Logger> logger;
    private final Provider<DataStorage> settings;
    private final Provider<StorageLocator> storage;
    private final Provider<TrackedFileOutputStreamFactory> connectivity;
    private final Provider<RandomAccessFileFactory> syncManager;
    private final Provider<ConfigManager> analytics;
    private final Provider<MediaStoreHelper> fastScroller;
    private final Provider<MimeTypeHelper> dispatcher;

    /**
     * Only stores the ten providers; none of them is called until get() runs.
     */
    public ScrollPresenterFactory(Provider<Context> provider,
                                  Provider<BuildVersionChecker> provider2, Provider<Logger> provider3,
                                  Provider<DataStorage> provider4, Provider<StorageLocator> provider5,
                                  Provider<TrackedFileOutputStreamFactory> provider6, Provider<RandomAccessFileFactory> provider7,
                                  Provider<ConfigManager> provider8,
                                  Provider<MediaStoreHelper> provider9, Provider<MimeTypeHelper> provider10) {
        this.context = provider;
        this.sessionProvider = provider2;
        this.logger = provider3;
        this.settings = provider4;
        this.storage = provider5;
        this.connectivity = provider6;
        this.syncManager = provider7;
        this.analytics = provider8;
        this.fastScroller = provider9;
        this.dispatcher = provider10;
    }

    @Override
    public Object get() {
        // Each provider is resolved into a local in the order of the downloader's constructor
        // parameters: Context, BuildVersionChecker, Logger, DataStorage, StorageLocator,
        // TrackedFileOutputStreamFactory, RandomAccessFileFactory, ConfigManager,
        // MediaStoreHelper.
        Context context2 = this.context.get();
        BuildVersionChecker sessionProvider2 = this.sessionProvider.get();
        Logger logger2 = this.logger.get();
        DataStorage settings2 = this.settings.get();
        StorageLocator storage2 = this.storage.get();
        TrackedFileOutputStreamFactory connectivity2 = this.connectivity.get();
        RandomAccessFileFactory syncManager2 = this.syncManager.get();
        ConfigManager analytics2 = this.analytics.get();
        MediaStoreHelper fastScroller2 = this.fastScroller.get();
        MediaStoreDownloader mediaStoreDownloader = new MediaStoreDownloader(context2, sessionProvider2, logger2, settings2, storage2, connectivity2, syncManager2, analytics2, fastScroller2);
        // The MimeTypeHelper is assigned to a field after construction, not passed to the
        // constructor, so any code inside MediaStoreDownloader's constructor still sees that field
        // unset.
        mediaStoreDownloader.mimeTypeResolver = this.dispatcher.get();
        return mediaStoreDownloader;
    }
}
