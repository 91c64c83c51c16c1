/*
 * Builds a new LocalSncConfiguration on every get() from five providers resolved at call time; its
 * inputs match SncAdapterFactory's except that no FeatureManager is involved.
 */
package com.minonia.android.snc;

import android.content.res.Resources;

import app.config4.ConfigManager;
import app.config4.UserAgent;

import app.network.headers2.RequestHeaderBuilder;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SncHelperFactory implements Factory {
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<UserAgent> userAgentProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<RequestHeaderBuilder> requestHeaderBuilderProvider;

    public SncHelperFactory(Provider<ConfigManager> provider, Provider<UserAgent> provider2, Provider<Resources> provider3, Provider<AuthenticationStorage> provider4, Provider<RequestHeaderBuilder> provider5) {
        this.configManagerProvider = provider;
        this.userAgentProvider = provider2;
        this.resourcesProvider = provider3;
        this.authenticationStorageProvider = provider4;
        this.requestHeaderBuilderProvider = provider5;
    }

    @Override
    public Object get() {
        // Argument order is config manager, user agent, resources, authentication storage, then
        // header builder, the same leading order GlobalSncConfiguration takes, so a change to one
        // constructor is easy to mirror in the other.
        return new LocalSncConfiguration(this.configManagerProvider.get(), this.userAgentProvider.get(), this.resourcesProvider.get(), this.authenticationStorageProvider.get(), this.requestHeaderBuilderProvider.get());
    }
}
