/*
 * Assembles the LanlaLin configuration from six dependencies. Gson, the auth session, the header
 * builder and the context are resolved at get(). The API and the feature manager are forwarded as
 * providers for the config to resolve later.
 */
package com.minonia.android.search.glue;

import android.content.Context;

import app.config4.FeatureManager;

import app.auth6.AuthSession;

import com.google.gson.Gson;

import com.minonia.android.search.enhanced.api.retrofit.LanlaLinApi;

import app.network.headers2.RequestHeaderBuilder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new LanlaLinConfigImpl per get().
 */
public final class SearchRepositoryFactory implements Factory {
    private final Provider<AuthSession> authSessionProvider;
    private final Provider<Context> contextProvider;
    private final Provider<LanlaLinApi> lanlaLinApiProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RequestHeaderBuilder> requestHeaderBuilderProvider;

    /**
     * Parameter order differs from the field order but matches nothing else in this file. Only the
     * generic types keep a provider from being stored in the wrong field.
     */
    public SearchRepositoryFactory(Provider<Gson> gsonProvider, Provider<AuthSession> authSessionProvider,
            Provider<LanlaLinApi> lanlaLinApiProvider,
            Provider<RequestHeaderBuilder> requestHeaderBuilderProvider,
            Provider<FeatureManager> featureManagerProvider, Provider<Context> contextProvider) {
        this.gsonProvider = gsonProvider;
        this.authSessionProvider = authSessionProvider;
        this.lanlaLinApiProvider = lanlaLinApiProvider;
        this.requestHeaderBuilderProvider = requestHeaderBuilderProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // Because lanlaLinApiProvider and featureManagerProvider are passed unresolved, building
        // this config creates neither the API nor a FeatureManager.
        return new LanlaLinConfigImpl(this.gsonProvider.get(), this.authSessionProvider.get(),
                this.lanlaLinApiProvider, this.requestHeaderBuilderProvider.get(),
                this.featureManagerProvider, this.contextProvider.get());
    }
}
