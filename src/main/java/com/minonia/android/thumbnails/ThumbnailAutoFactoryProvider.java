/*
 * Dagger factory that returns a new ThumbnailAutoFactory holding the Logger and ThumbnailManager
 * providers themselves, not their values.
 */
package com.minonia.android.thumbnails;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ThumbnailAutoFactoryProvider implements Factory {
    private final Provider<ThumbnailManager> managerProvider;
    private final Provider<Logger> utilProvider;

    public ThumbnailAutoFactoryProvider(Provider<Logger> utilProvider2, Provider<ThumbnailManager> managerProvider2) {
        this.utilProvider = utilProvider2;
        this.managerProvider = managerProvider2;
    }

    @Override
    public Object get() {
        // Resolution is deferred to each create() on the returned factory, whose constructor
        // throws if either provider is null.
        return new ThumbnailAutoFactory(this.utilProvider, this.managerProvider);
    }
}
