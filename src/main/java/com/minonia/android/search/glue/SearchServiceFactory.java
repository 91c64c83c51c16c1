package com.minonia.android.search.glue;

import android.content.Context;

import app.config4.ConfigManager;

import app.config4.FeatureManager;

import app.auth6.AuthSession;

import com.google.gson.Gson;

import com.minonia.android.snc.LocalizationManager;

import app.network.headers2.RequestHeaderBuilder;

import tagging.TaggingClient;

import text.TextUtils2;

/**
 * Any type other than 0 builds SearchConfiguration, which reuses these providers for differently
 * typed values.
 */
public final class SearchServiceFactory implements d10.d_2 {
    // Selects which of the two bindings this factory provides; the providers are typed for type 0.
    public final int type;
    private final e10.a_2<AuthSession> authSessionProvider;
    private final e10.a_2<ConfigManager> configManagerProvider;
    private final e10.a_2<FeatureManager> featureManagerProvider;
    private final e10.a_2<Gson> gsonProvider;
    private final e10.a_2<TaggingClient> taggingClientProvider;
    private final e10.a_2<LocalizationManager> localizationManagerProvider;
    private final e10.a_2<RequestHeaderBuilder> requestHeaderBuilderProvider;

    /**
     * Both branches store the same providers; what each one must supply depends on type.
     */
    public SearchServiceFactory(e10.a_2 gsonProvider, e10.a_2 authSessionProvider,
            e10.a_2 configManagerProvider, e10.a_2 featureManagerProvider,
            e10.a_2 taggingClientProvider, e10.a_2 requestHeaderBuilderProvider,
            e10.a_2 localizationManagerProvider, int type) {
        this.type = type;
        if (type != 1) {
            this.gsonProvider = gsonProvider;
            this.authSessionProvider = authSessionProvider;
            this.configManagerProvider = configManagerProvider;
            this.featureManagerProvider = featureManagerProvider;
            this.taggingClientProvider = taggingClientProvider;
            this.requestHeaderBuilderProvider = requestHeaderBuilderProvider;
            this.localizationManagerProvider = localizationManagerProvider;
        } else {
            this.gsonProvider = gsonProvider;
            this.authSessionProvider = authSessionProvider;
            this.configManagerProvider = configManagerProvider;
            this.featureManagerProvider = featureManagerProvider;
            this.taggingClientProvider = taggingClientProvider;
            this.requestHeaderBuilderProvider = requestHeaderBuilderProvider;
            this.localizationManagerProvider = localizationManagerProvider;
        }
    }

    @Override
    public Object get() {
        switch (this.type) {
            case 0:
                // Feature manager and tagging client go in as providers, resolved later by
                // TaggingSettingsImpl.
                return new TaggingSettingsImpl(this.gsonProvider.get(), this.authSessionProvider.get(),
                        this.configManagerProvider.get(), this.featureManagerProvider, this.taggingClientProvider,
                        this.requestHeaderBuilderProvider.get(), this.localizationManagerProvider.get());
            default:
                // For this branch the providers must yield, in order: Gson, session, a TaggingApi
                // provider, a RequestHeaderBuilder, a FeatureManager provider, a Context and a
                // TextUtils2; otherwise the casts fail at runtime.
                return new SearchConfiguration(this.gsonProvider.get(), this.authSessionProvider.get(),
                        (e10.a_2) this.configManagerProvider,
                        (RequestHeaderBuilder) this.featureManagerProvider.get(),
                        (e10.a_2) this.taggingClientProvider,
                        (Context) this.requestHeaderBuilderProvider.get(),
                        (TextUtils2) this.localizationManagerProvider.get());
        }
    }
}
