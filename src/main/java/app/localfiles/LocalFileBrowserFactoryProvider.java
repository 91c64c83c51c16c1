/*
 * Returns a new LocalFileBrowserFactory on each get() call, forwarding the six dependency
 * providers it was built with. No provider is resolved here. The providers themselves are passed
 * on, so nothing is built until the factory's create() runs.
 */
package app.localfiles;

import android.content.ContentResolver;

import app.assets.LatestMediaStore;
import app.localscan.MediaCursorMapper;
import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalFileBrowserFactoryProvider implements Factory {
	private final Provider<Logger> logger;
	private final Provider<LatestMediaStore> volumeProvider;
	private final Provider<ContentResolver> contentResolverProvider;
	private final Provider<StorageLocator> storageHandlerProvider;
	private final Provider<MediaCursorMapper> resultMapperProvider;
	private final Provider<MediaStoreHelper> storageVolumeProvider;

	public LocalFileBrowserFactoryProvider(Provider<Logger> logger, Provider<LatestMediaStore> volumeProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageLocator> storageHandlerProvider, Provider<MediaCursorMapper> resultMapperProvider, Provider<MediaStoreHelper> storageVolumeProvider) {
		this.logger = logger;
		this.volumeProvider = volumeProvider;
		this.contentResolverProvider = contentResolverProvider;
		this.storageHandlerProvider = storageHandlerProvider;
		this.resultMapperProvider = resultMapperProvider;
		this.storageVolumeProvider = storageVolumeProvider;
	}

	@Override
	public Object get() {
		// Each call creates a distinct factory, but every one holds the same provider objects, so
		// factories from repeated calls differ only in identity.
		return new LocalFileBrowserFactory(logger, volumeProvider, contentResolverProvider, storageHandlerProvider, resultMapperProvider, storageVolumeProvider);
	}
}
