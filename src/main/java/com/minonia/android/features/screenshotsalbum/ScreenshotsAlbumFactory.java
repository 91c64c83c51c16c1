/*
 * Dagger factory that builds a new PictureScreenshotClassifier on every get() call, resolving the
 * Logger and ConfigManager providers only at that moment; nothing is cached, so each call returns
 * a separate classifier.
 */
package com.minonia.android.features.screenshotsalbum;

import com.minonia.android.util.Logger;

import app.config4.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenshotsAlbumFactory implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<ConfigManager> loaderProvider;
    
    public ScreenshotsAlbumFactory(final Provider<Logger> utilProvider, final Provider<ConfigManager> loaderProvider) {
        this.utilProvider = utilProvider;
        this.loaderProvider = loaderProvider;
    }
    
    @Override
    public Object get() {
        return new PictureScreenshotClassifier(this.utilProvider.get(), this.loaderProvider.get());
    }
}
