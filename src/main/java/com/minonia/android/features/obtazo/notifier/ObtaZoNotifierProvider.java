package com.minonia.android.features.obtazo.notifier;

import com.google.gson.Gson;
import com.bridato.syncdrive.android.network.interfaces.notifier.NotifierApi;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;

/**
 * Builds a NotifierNetwork from the held providers.
 */
public final class ObtaZoNotifierProvider implements d10.d_2 {
    private final e10.a_2<NotifierApi> notifierApiProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<Gson> gsonProvider;
    private final e10.a_2<ConfigManager> configManagerProvider;
    private final e10.a_2<RequestHeaderBuilder> headerBuilderProvider;

    public ObtaZoNotifierProvider(e10.a_2<NotifierApi> notifierApiProvider, e10.a_2<Logger> loggerProvider, e10.a_2<Gson> gsonProvider, e10.a_2<ConfigManager> configManagerProvider, e10.a_2<RequestHeaderBuilder> headerBuilderProvider) {
        this.notifierApiProvider = notifierApiProvider;
        this.loggerProvider = loggerProvider;
        this.gsonProvider = gsonProvider;
        this.configManagerProvider = configManagerProvider;
        this.headerBuilderProvider = headerBuilderProvider;
    }

    /**
     * The NotifierApi provider is passed through unresolved while the other four are resolved now,
     * so each call gets a new NotifierNetwork with the current logger, Gson, config and header
     * builder.
     */
    @Override
    public Object get() {
        return new NotifierNetwork(notifierApiProvider, loggerProvider.get(), gsonProvider.get(), configManagerProvider.get(), headerBuilderProvider.get());
    }
}
