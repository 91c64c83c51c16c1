package app.localfiles;

import android.content.ContentResolver;

import app.assets.LatestMediaStore;
import app.localscan.MediaCursorMapper;
import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import transfer3.TransferFilter;

import java.util.List;

/**
 * Creates a LocalFileBrowser for each call with a given filter list. The six injected dependencies
 * are resolved from their providers on each create().
 */
public class LocalFileBrowserFactory {

	private final e10.a_2<Logger> logger;
	private final e10.a_2<LatestMediaStore> volumeProvider;
	private final e10.a_2<ContentResolver> contentResolverProvider;
	private final e10.a_2<StorageLocator> storageHandlerProvider;
	private final e10.a_2<MediaCursorMapper> resultMapperProvider;
	private final e10.a_2<MediaStoreHelper> storageVolumeProvider;

	public LocalFileBrowserFactory(e10.a_2<Logger> logger, e10.a_2<LatestMediaStore> volumeProvider, e10.a_2<ContentResolver> contentResolverProvider, e10.a_2<StorageLocator> storageHandlerProvider, e10.a_2<MediaCursorMapper> resultMapperProvider, e10.a_2<MediaStoreHelper> storageVolumeProvider) {
		this.logger = logger;
		this.volumeProvider = volumeProvider;
		this.contentResolverProvider = contentResolverProvider;
		this.storageHandlerProvider = storageHandlerProvider;
		this.resultMapperProvider = resultMapperProvider;
		this.storageVolumeProvider = storageVolumeProvider;
	}

	/**
	 * obj is the filter list. It is passed through unchanged, and a null list would fail later in
	 * matchesFilters.
	 */
	public LocalFileBrowser create(List<TransferFilter> obj) {
		return new LocalFileBrowser(
				logger.get(),
				volumeProvider.get(),
				contentResolverProvider.get(),
				storageHandlerProvider.get(),
				resultMapperProvider.get(),
				storageVolumeProvider.get(),
				obj
		);
	}
}
