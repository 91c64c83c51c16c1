/*
 * Implements Dagger's Factory for ObtaZoSyncTaskFactory: it stores five providers and, on each get
 * call, returns a new factory wrapping them.
 */
package com.minonia.android.features.obtazo;

import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Holds the five providers and builds a ObtaZoSyncTaskFactory from them on demand.
 */
public final class ObtaZoSyncTaskFactoryProvider implements Factory {
    private final Provider<RequestHeaderBuilder> quaroZaProvider;
    private final Provider<FileRequestBuilder> settingsProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<ConfigManager> storageProvider;
    private final Provider<ThreadUtils> threadUtilsProvider;

    /**
     * Assigns the providers without null checks or resolving any of them. A null provider is only
     * detected when get passes it to the ObtaZoSyncTaskFactory constructor, which throws
     * NullPointerException.
     */
    public ObtaZoSyncTaskFactoryProvider(
            Provider<RequestHeaderBuilder> quaroZaProvider,
            Provider<FileRequestBuilder> settingsProvider,
            Provider<Logger> utilProvider,
            Provider<ConfigManager> storageProvider,
            Provider<ThreadUtils> threadUtilsProvider
    ) {
        this.quaroZaProvider = quaroZaProvider;
        this.settingsProvider = settingsProvider;
        this.utilProvider = utilProvider;
        this.storageProvider = storageProvider;
        this.threadUtilsProvider = threadUtilsProvider;
    }

    /**
     * Every call returns a distinct factory, but all of them share the same five provider objects.
     * The instances they produce therefore follow whatever scoping those providers apply.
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
