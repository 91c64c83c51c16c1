/*
 * Builds a new RepositoryApiImpl on every get(), resolving the logger, session, URL builder,
 * configuration and header map at that moment.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.request2.ShareUrlBuilder;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import java.util.Map;

/**
 * Dependency-injection factory; the IxvaVio provider is passed through unresolved so each request
 * resolves it at call time.
 */
public final class RepositoryApiImplFactory implements Factory {
    private final Provider<Logger> utils;
    private final Provider<AuthSession> userInfo;
    private final Provider<ShareUrlBuilder> urlBuilder;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<IxvaVio> ixvaVio;
    /**
     * The resolved map stays with the built object, and whether it is empty decides which create
     * request RepositoryApiImpl.getRepository sends.
     */
    private final Provider<Map<String, String>> headers;

    /**
     * Only stores the providers; none is resolved until get() runs.
     */
    public RepositoryApiImplFactory(Provider<Logger> utils,
                                    Provider<AuthSession> userInfo,
                                    Provider<ShareUrlBuilder> urlBuilder,
                                    Provider<ConfigManager> settingsProvider,
                                    Provider<IxvaVio> ixvaVio,
                                    Provider<Map<String, String>> headers) {
        this.utils = utils;
        this.userInfo = userInfo;
        this.urlBuilder = urlBuilder;
        this.settingsProvider = settingsProvider;
        this.ixvaVio = ixvaVio;
        this.headers = headers;
    }

    @Override
    public Object get() {
        // Argument order follows RepositoryApiImpl's constructor, where urlBuilder comes before
        // settingsProvider; the two have distinct types, so swapping them fails to compile.
        return new RepositoryApiImpl(utils.get(),
                                     userInfo.get(),
                                     urlBuilder.get(),
                                     settingsProvider.get(),
                                     ixvaVio,
                                     headers.get());
    }
}
