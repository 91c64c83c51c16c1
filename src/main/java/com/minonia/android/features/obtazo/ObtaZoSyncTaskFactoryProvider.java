package com.minonia.android.features.obtazo;

import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;

/**
 * Holds the five providers and builds a ObtaZoSyncTaskFactory from them on demand.
 */
public final class ObtaZoSyncTaskFactoryProvider implements d10.d_2 {
    private final e10.a_2<RequestHeaderBuilder> quaroZaProvider;
    private final e10.a_2<FileRequestBuilder> settingsProvider;
    private final e10.a_2<Logger> utilProvider;
    private final e10.a_2<ConfigManager> storageProvider;
    private final e10.a_2<ThreadUtils> threadUtilsProvider;

    public ObtaZoSyncTaskFactoryProvider(
            e10.a_2<RequestHeaderBuilder> quaroZaProvider,
            e10.a_2<FileRequestBuilder> settingsProvider,
            e10.a_2<Logger> utilProvider,
            e10.a_2<ConfigManager> storageProvider,
            e10.a_2<ThreadUtils> threadUtilsProvider
    ) {
        // Providers are stored unchecked; a null one surfaces as a NullPointerException from the
        // factory constructor on the first get call.
        this.quaroZaProvider = quaroZaProvider;
        this.settingsProvider = settingsProvider;
        this.utilProvider = utilProvider;
        this.storageProvider = storageProvider;
        this.threadUtilsProvider = threadUtilsProvider;
    }

    /**
     * A new factory is built on every call; the providers are passed through unresolved, so
     * resolution waits until create.
     */
    @Override
    public Object get() {
        return new ObtaZoSyncTaskFactory(
                quaroZaProvider,
                settingsProvider,
                utilProvider,
                storageProvider,
                threadUtilsProvider);
    }
}
