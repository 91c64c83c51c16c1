package app.localscan;

import android.content.Context;

import app.assets.AssetQueryApi;

import app.localfiles.LocalFileBrowserFactory;

import app.mediaquery.CursorHelper;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() resolves all five dependencies and returns a new LocalDocumentScanner. Nothing is
 * cached, so scanners are only shared if the caller or the scoping keeps one.
 */
public final class LocalDocumentScannerProvider implements d_2 {
    private final a_2<Logger> loggerProvider;
    private final a_2<AssetQueryApi> queryHelperProvider;
    private final a_2<CursorHelper> cursorManagerProvider;
    private final a_2<LocalFileBrowserFactory> documentFilterFactoryProvider;
    private final a_2<Context> contextProvider;

    public LocalDocumentScannerProvider(final a_2<Logger> loggerProvider, final a_2<AssetQueryApi> queryHelperProvider, final a_2<CursorHelper> cursorManagerProvider, final a_2<LocalFileBrowserFactory> documentFilterFactoryProvider, final a_2<Context> contextProvider) {
        this.loggerProvider = loggerProvider;
        this.queryHelperProvider = queryHelperProvider;
        this.cursorManagerProvider = cursorManagerProvider;
        this.documentFilterFactoryProvider = documentFilterFactoryProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Values are passed on in the scanner's constructor order: logger, query helper, cursor
     * helper, filter factory, context. Reordering the providers here without matching the
     * constructor would mix up same-typed arguments only if the types coincided, so keep both in
     * step.
     */
    @Override
    public Object get() {
        final Logger logger = loggerProvider.get();
        final AssetQueryApi queryHelper = queryHelperProvider.get();
        final CursorHelper cursorManager = cursorManagerProvider.get();
        final LocalFileBrowserFactory documentFilterFactory = documentFilterFactoryProvider.get();
        final Context context = contextProvider.get();
        return new LocalDocumentScanner(logger, queryHelper, cursorManager, documentFilterFactory, context);
    }
}
