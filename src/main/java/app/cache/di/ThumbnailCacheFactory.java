/*
 * Factory that asks a ThumbnailCacheHolder for its thumbnail cache manager, giving it the manager
 * Provider rather than a resolved manager.
 */
package app.cache.di;

import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory which provides the {@link ThumbnailCacheManagerImpl} from the {@link ThumbnailCacheHolder}.
 */
public final class ThumbnailCacheFactory implements Factory {

	private final ThumbnailCacheHolder holder;
	private final Provider<ThumbnailCacheManagerImpl> managerProvider;

	public ThumbnailCacheFactory(ThumbnailCacheHolder holder,
								 Provider<ThumbnailCacheManagerImpl> managerProvider) {
		this.holder = holder;
		this.managerProvider = managerProvider;
	}

	@Override
	public Object get() {
		// The provider is passed unresolved, so whether a manager is created or reused on this
		// call is decided inside the holder.
		return holder.getOrCreateThumbnailCacheManager(managerProvider);
	}
}
