/*
 * Builds LocalFileBrowser instances by combining six injected dependency providers with a filter
 * list the caller supplies on each call. The constructor only stores the providers and resolves
 * nothing. Each create() call calls get() on every provider, so each browser receives whatever
 * instances the providers hand out at that moment, while the filter list is passed through as
 * given.
 */
package app.localfiles;

import android.content.ContentResolver;

import app.assets.LatestMediaStore;
import app.localscan.MediaCursorMapper;
import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import transfer3.TransferFilter;

import java.util.List;
import javax.inject.Provider;

public class LocalFileBrowserFactory {

	private final Provider<Logger> logger;
	private final Provider<LatestMediaStore> volumeProvider;
	private final Provider<ContentResolver> contentResolverProvider;
	private final Provider<StorageLocator> storageHandlerProvider;
	private final Provider<MediaCursorMapper> resultMapperProvider;
	private final Provider<MediaStoreHelper> storageVolumeProvider;

	public LocalFileBrowserFactory(Provider<Logger> logger, Provider<LatestMediaStore> volumeProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageLocator> storageHandlerProvider, Provider<MediaCursorMapper> resultMapperProvider, Provider<MediaStoreHelper> storageVolumeProvider) {
		this.logger = logger;
		this.volumeProvider = volumeProvider;
		this.contentResolverProvider = contentResolverProvider;
		this.storageHandlerProvider = storageHandlerProvider;
		this.resultMapperProvider = resultMapperProvider;
		this.storageVolumeProvider = storageVolumeProvider;
	}

	/**
	 * filters is the filter list. It is passed through unchanged, and a null list would fail later in
	 * matchesFilters.
	 */
	public LocalFileBrowser create(List<TransferFilter> filters) {
		// Argument order must match the LocalFileBrowser constructor: logger, media store, content
		// resolver, storage locator, cursor mapper, volume helper, then filters.
		return new LocalFileBrowser(
				logger.get(),
				volumeProvider.get(),
				contentResolverProvider.get(),
				storageHandlerProvider.get(),
				resultMapperProvider.get(),
				storageVolumeProvider.get(),
				filters
		);
	}
}
