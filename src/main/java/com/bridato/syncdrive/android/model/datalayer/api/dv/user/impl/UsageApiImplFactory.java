/*
 * Creates a new UsageApiImpl on each get(). The context, session, ServiceUnavailableHandler,
 * logger, preference store, ContextPool and UploadRequestBuilder are resolved at that call. Each
 * built object creates its own local Usage in its constructor, so two instances from this factory
 * keep separate usage values.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import android.content.Context;

import app.auth6.AuthSession;
import app.config.PreferenceStore;
import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.request2.UploadRequestBuilder;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

/**
 * Dependency-injection factory; IxvaVio is passed as a provider so it is resolved per request while
 * the other dependencies are resolved once per get().
 */
public final class UsageApiImplFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<AuthSession> userInfo;
    /**
     * Resolved anew on each get(), so whether built objects share one handler depends on how this
     * provider is bound.
     */
    private final Provider<ServiceUnavailableHandler> unavailableHandler;
    private final Provider<Logger> utils;
    /**
     * UsageApiImpl keeps this resolved store for its remind-me-later checks and also passes it to
     * the Usage it creates.
     */
    private final Provider<PreferenceStore> settings;
    private final Provider<ContextPool> timeProvider;
    private final Provider<UploadRequestBuilder> urlBuilder;
    private final Provider<IxvaVio> ixvaVio;

    /**
     * Only stores the providers; no dependency is created until get().
     */
    public UsageApiImplFactory(Provider<Context> context,
                               Provider<AuthSession> userInfo,
                               Provider<ServiceUnavailableHandler> unavailableHandler,
                               Provider<Logger> utils,
                               Provider<PreferenceStore> settings,
                               Provider<ContextPool> timeProvider,
                               Provider<UploadRequestBuilder> urlBuilder,
                               Provider<IxvaVio> ixvaVio) {
        this.context = context;
        this.userInfo = userInfo;
        this.unavailableHandler = unavailableHandler;
        this.utils = utils;
        this.settings = settings;
        this.timeProvider = timeProvider;
        this.urlBuilder = urlBuilder;
        this.ixvaVio = ixvaVio;
    }

    @Override
    public Object get() {
        // Argument order must follow the UsageApiImpl constructor, which takes context first and
        // ixvaVio last.
        return new UsageApiImpl(context.get(),
                                userInfo.get(),
                                unavailableHandler.get(),
                                utils.get(), settings.get(),
                                timeProvider.get(), urlBuilder.get(),
                                ixvaVio);
    }
}
