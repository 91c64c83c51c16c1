/*
 * Dagger factory that builds a new FontLoader on every get call from the current AssetManager, so
 * each loader starts with its own empty cache.
 */
package app.font;

import android.content.res.AssetManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FontLoaderFactory implements Factory<FontLoader> {
    private final Provider<AssetManager> assetManagerProvider;

    public FontLoaderFactory(Provider<AssetManager> assetManagerProvider) {
        this.assetManagerProvider = assetManagerProvider;
    }

    @Override
    public FontLoader get() {
        return new FontLoader(assetManagerProvider.get());
    }
}
