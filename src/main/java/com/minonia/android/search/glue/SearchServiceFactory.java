/*
 * Two bindings share one factory, chosen by type. Type 0 builds TaggingSettingsImpl from a Gson,
 * an auth session, a config manager, the feature manager and tagging client providers, a header
 * builder and a localization manager. Any other type builds SearchConfiguration, reusing the same
 * seven provider slots for different dependencies.
 */
package com.minonia.android.search.glue;

import android.content.Context;

import app.config4.ConfigManager;

import app.config4.FeatureManager;

import app.auth6.AuthSession;

import com.google.gson.Gson;

import com.minonia.android.snc.LocalizationManager;

import app.network.headers2.RequestHeaderBuilder;

import app.settings4.SettingsApi;

import text.TextUtils2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchServiceFactory implements Factory {
    // Selects which of the two bindings this factory provides; the providers are typed for type 0.
    public final int type;
    private final Provider<AuthSession> authSessionProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<SettingsApi> taggingClientProvider;
    private final Provider<LocalizationManager> localizationManagerProvider;
    private final Provider<RequestHeaderBuilder> requestHeaderBuilderProvider;

    /**
     * Parameters are raw Provider so one constructor can accept both layouts. Under type 1 the
     * third slot carries the tagging API provider, the fourth a header builder, the fifth a
     * feature manager provider, the sixth a Context and the seventh a TextUtils2.
     */
    public SearchServiceFactory(Provider gsonProvider, Provider authSessionProvider,
            Provider configManagerProvider, Provider featureManagerProvider,
            Provider taggingClientProvider, Provider requestHeaderBuilderProvider,
            Provider localizationManagerProvider, int type) {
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
                // featureManagerProvider and taggingClientProvider go in unresolved, so the
                // settings object resolves them itself. The other five values are resolved now.
                return new TaggingSettingsImpl(this.gsonProvider.get(), this.authSessionProvider.get(),
                        this.configManagerProvider.get(), this.featureManagerProvider, this.taggingClientProvider,
                        this.requestHeaderBuilderProvider.get(), this.localizationManagerProvider.get());
            default:
                // Casting through Object lets fields typed for type 0 carry type 1 values. At
                // runtime each value must really be of the type it is cast to, or this call fails.
                return new SearchConfiguration(this.gsonProvider.get(), this.authSessionProvider.get(),
                        (Provider) this.configManagerProvider,
                        (RequestHeaderBuilder) (Object) this.featureManagerProvider.get(),
                        (Provider) this.taggingClientProvider,
                        (Context) (Object) this.requestHeaderBuilderProvider.get(),
                        (TextUtils2) (Object) this.localizationManagerProvider.get());
        }
    }
}
