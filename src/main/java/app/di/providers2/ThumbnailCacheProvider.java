/*
 * Dagger factory that creates a new ThumbnailUrlProvider on each get(), wrapping the
 * ThumbnailLinkBuilder its provider returns at that call.
 */
package app.di.providers2;

import com.minonia.android.thumbnails.ThumbnailLinkBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ThumbnailCacheProvider implements Factory {
    private final Provider<ThumbnailLinkBuilder> thumbnailProvider;

    public ThumbnailCacheProvider(Provider<ThumbnailLinkBuilder> thumbnailProvider) {
        this.thumbnailProvider = thumbnailProvider;
    }

    @Override
    public ThumbnailUrlProvider get() {
        return new ThumbnailUrlProvider(thumbnailProvider.get());
    }
}
