/*
 * Builds a new GlobalSncConfiguration on every get() from six providers, all resolved at call
 * time. It takes the same inputs as SncHelperFactory plus a FeatureManager, and its result type is
 * the global configuration that EvdaRelRequestFactory takes.
 */
package com.minonia.android.snc;

import android.content.res.Resources;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config4.UserAgent;

import app.network.headers2.RequestHeaderBuilder;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SncAdapterFactory implements Factory {
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<UserAgent> userAgentProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<RequestHeaderBuilder> requestHeaderBuilderProvider;
    private final Provider<FeatureManager> featureManagerProvider;

    public SncAdapterFactory(Provider<ConfigManager> provider, Provider<UserAgent> provider2, Provider<Resources> provider3, Provider<AuthenticationStorage> provider4, Provider<RequestHeaderBuilder> provider5, Provider<FeatureManager> provider6) {
        this.configManagerProvider = provider;
        this.userAgentProvider = provider2;
        this.resourcesProvider = provider3;
        this.authenticationStorageProvider = provider4;
        this.requestHeaderBuilderProvider = provider5;
        this.featureManagerProvider = provider6;
    }

    @Override
    public Object get() {
        // Unlike EvdaRelRequestFactory, which passes its FeatureManager on as a Provider, this
        // resolves the FeatureManager here, so the configuration gets the instance current when it
        // is constructed.
        return new GlobalSncConfiguration(this.configManagerProvider.get(), this.userAgentProvider.get(), this.resourcesProvider.get(), this.authenticationStorageProvider.get(), this.requestHeaderBuilderProvider.get(), this.featureManagerProvider.get());
    }
}
