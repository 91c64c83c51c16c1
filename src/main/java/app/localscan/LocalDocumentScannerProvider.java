/*
 * Dagger factory for LocalDocumentScanner. It holds one Provider for each constructor argument,
 * and on every get() call it asks each one for a value and builds a new scanner from them.
 */
package app.localscan;

import android.content.Context;

import app.assets.AssetQueryApi;

import app.localfiles.LocalFileBrowserFactory;

import app.mediaquery.MediaQueryHelper;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalDocumentScannerProvider implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<AssetQueryApi> queryHelperProvider;
    private final Provider<MediaQueryHelper> cursorManagerProvider;
    private final Provider<LocalFileBrowserFactory> documentFilterFactoryProvider;
    private final Provider<Context> contextProvider;

    public LocalDocumentScannerProvider(final Provider<Logger> loggerProvider, final Provider<AssetQueryApi> queryHelperProvider, final Provider<MediaQueryHelper> cursorManagerProvider, final Provider<LocalFileBrowserFactory> documentFilterFactoryProvider, final Provider<Context> contextProvider) {
        this.loggerProvider = loggerProvider;
        this.queryHelperProvider = queryHelperProvider;
        this.cursorManagerProvider = cursorManagerProvider;
        this.documentFilterFactoryProvider = documentFilterFactoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // Providers are read in constructor-argument order, and each get() call queries all five
        // again. So whether the logger, query helper, cursor helper, browser factory and context
        // are shared between scanners depends on how those providers are scoped. The raw Factory
        // type makes get() return Object, so callers must cast to LocalDocumentScanner.
        final Logger logger = loggerProvider.get();
        final AssetQueryApi queryHelper = queryHelperProvider.get();
        final MediaQueryHelper cursorManager = cursorManagerProvider.get();
        final LocalFileBrowserFactory documentFilterFactory = documentFilterFactoryProvider.get();
        final Context context = contextProvider.get();
        return new LocalDocumentScanner(logger, queryHelper, cursorManager, documentFilterFactory, context);
    }
}
