/*
 * Factory that hands out the ThumbnailCacheHolder it was built with, throwing NullPointerException
 * from get() if that holder is null.
 */
package app.cache.di;

import dagger.internal.Factory;

import java.util.Objects;

/**
 * Factory which provides the {@link ThumbnailCacheHolder} instance.
 */
public final class CacheDelegateFactory implements Factory {

	private final ThumbnailCacheHolder holder;

	public CacheDelegateFactory(ThumbnailCacheHolder holder) {
		this.holder = holder;
	}

	@Override
	public Object get() {
        ThumbnailCacheHolder cacheHolder = holder;
        Objects.requireNonNull(cacheHolder);
		return cacheHolder;
	}
}
