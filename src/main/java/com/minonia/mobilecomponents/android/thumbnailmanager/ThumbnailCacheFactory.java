/*
 * Dagger factory, shared as one lazily created holder instance, whose get() returns a new
 * CacheConfig on every call.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

public final class ThumbnailCacheFactory implements dagger.internal.Factory {

    private static final class InstanceHolder {
        private static final ThumbnailCacheFactory instance = new ThumbnailCacheFactory();
    }

    public static ThumbnailCacheFactory getInstance() {
        return InstanceHolder.instance;
    }

    @Override // inject.Provider
    public Object get() {
        return new CacheConfig();
    }



}
