/*
 * Dagger factory that builds a FileIntentFactory from six injected providers. get() asks every
 * provider for a value on each call and passes the values in constructor order. Each call
 * therefore creates a new FileIntentFactory, and any sharing of the dependencies depends on how
 * the providers are scoped.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.content.Context;

import app.lazy.BuildVersionChecker;
import intents.IntentFactory;
import mime.PathResolver;
import uri.UriUtils;

import com.minonia.android.util.Logger;

public final class FileIntentFactoryProvider implements Factory {

    private final Provider<BuildVersionChecker> sessionProvider;
    private final Provider<UriUtils> configProvider;
    private final Provider<Context> contextProvider;
    private final Provider<IntentFactory> resolverProvider;

    private final Provider<PathResolver> pathProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * The providers are only stored here; nothing is resolved until get() runs.
     */
    public FileIntentFactoryProvider(Provider<BuildVersionChecker> session,
                                     Provider<UriUtils> config,
                                     Provider<Context> context,
                                     Provider<IntentFactory> resolver,
                                     Provider<PathResolver> path,
                                     Provider<Logger> logger) {
        this.sessionProvider = session;
        this.configProvider = config;
        this.contextProvider = context;
        this.resolverProvider = resolver;
        this.pathProvider = path;
        this.loggerProvider = logger;
    }

    @Override
    public Object get() {
        BuildVersionChecker session = sessionProvider.get();
        UriUtils config = configProvider.get();
        Context context = contextProvider.get();
        IntentFactory resolver = resolverProvider.get();
        PathResolver path = pathProvider.get();
        Logger logger = loggerProvider.get();

        // The constructor's six parameters all have different types, so a wrong order would fail
        // to compile rather than silently mix up values.
        return new FileIntentFactory(session, config, context, resolver, path, logger);
    }
}
