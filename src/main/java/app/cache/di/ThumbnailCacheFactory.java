package app.cache.di;

import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory which provides the {@link ThumbnailCacheManagerImpl} from the {@link ThumbnailCacheHolder}.
 */
public final class ThumbnailCacheFactory implements d_2 {

	private final ThumbnailCacheHolder holder;
	private final a_2<ThumbnailCacheManagerImpl> managerProvider;

	public ThumbnailCacheFactory(ThumbnailCacheHolder holder,
								 a_2<ThumbnailCacheManagerImpl> managerProvider) {
		this.holder = holder;
		this.managerProvider = managerProvider;
	}

	/**
	 * The holder decides whether to reuse a cached manager or to build one from the provider. This
	 * factory only forwards the provider on each call.
	 */
	@Override
	public Object get() {
		return holder.getOrCreateThumbnailCacheManager(managerProvider);
	}
}
