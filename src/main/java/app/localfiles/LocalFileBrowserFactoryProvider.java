package app.localfiles;

import android.content.ContentResolver;

import app.assets.LatestMediaStore;
import app.localscan.MediaCursorMapper;
import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import dagger.internal.Factory;

/**
 * Each get() returns a new LocalFileBrowserFactory that wraps the same six providers. None of them
 * are resolved here; resolution waits until create() is called.
 */
public final class LocalFileBrowserFactoryProvider implements d_2 {
	private final e10.a_2<Logger> logger;
	private final e10.a_2<LatestMediaStore> volumeProvider;
	private final e10.a_2<ContentResolver> contentResolverProvider;
	private final e10.a_2<StorageLocator> storageHandlerProvider;
	private final e10.a_2<MediaCursorMapper> resultMapperProvider;
	private final e10.a_2<MediaStoreHelper> storageVolumeProvider;

	public LocalFileBrowserFactoryProvider(e10.a_2<Logger> logger, e10.a_2<LatestMediaStore> volumeProvider, e10.a_2<ContentResolver> contentResolverProvider, e10.a_2<StorageLocator> storageHandlerProvider, e10.a_2<MediaCursorMapper> resultMapperProvider, e10.a_2<MediaStoreHelper> storageVolumeProvider) {
		this.logger = logger;
		this.volumeProvider = volumeProvider;
		this.contentResolverProvider = contentResolverProvider;
		this.storageHandlerProvider = storageHandlerProvider;
		this.resultMapperProvider = resultMapperProvider;
		this.storageVolumeProvider = storageVolumeProvider;
	}

	@Override
	public Object get() {
		// The providers are passed unresolved, so every LocalFileBrowser later built from this
		// factory fetches its dependencies at its own creation time.
		return new LocalFileBrowserFactory(logger, volumeProvider, contentResolverProvider, storageHandlerProvider, resultMapperProvider, storageVolumeProvider);
	}
}
