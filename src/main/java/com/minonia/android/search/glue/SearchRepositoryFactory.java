package com.minonia.android.search.glue;

import android.content.Context;

import app.config4.FeatureManager;

import app.auth6.AuthSession;

import com.google.gson.Gson;

import com.minonia.android.search.enhanced.api.retrofit.LanlaLinApi;

import app.network.headers2.RequestHeaderBuilder;

/**
 * Builds a new LanlaLinConfigImpl per get().
 */
public final class SearchRepositoryFactory implements d10.d_2 {
    private final e10.a_2<AuthSession> authSessionProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<LanlaLinApi> lanlaLinApiProvider;
    private final e10.a_2<FeatureManager> featureManagerProvider;
    private final e10.a_2<Gson> gsonProvider;
    private final e10.a_2<RequestHeaderBuilder> requestHeaderBuilderProvider;

    public SearchRepositoryFactory(e10.a_2<Gson> gsonProvider, e10.a_2<AuthSession> authSessionProvider,
            e10.a_2<LanlaLinApi> lanlaLinApiProvider,
            e10.a_2<RequestHeaderBuilder> requestHeaderBuilderProvider,
            e10.a_2<FeatureManager> featureManagerProvider, e10.a_2<Context> contextProvider) {
        this.gsonProvider = gsonProvider;
        this.authSessionProvider = authSessionProvider;
        this.lanlaLinApiProvider = lanlaLinApiProvider;
        this.requestHeaderBuilderProvider = requestHeaderBuilderProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The search API and feature manager are passed as providers and resolved later; Gson,
        // session, header builder and context are resolved now.
        return new LanlaLinConfigImpl(this.gsonProvider.get(), this.authSessionProvider.get(),
                this.lanlaLinApiProvider, this.requestHeaderBuilderProvider.get(),
                this.featureManagerProvider, this.contextProvider.get());
    }
}
