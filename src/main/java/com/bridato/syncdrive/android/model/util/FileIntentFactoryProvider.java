package com.bridato.syncdrive.android.model.util;

import android.content.Context;

import app.lazy.BuildVersionChecker;
import intent.IntentFactory;
import mime.PathResolver;
import uri.UriUtils;

import com.minonia.android.util.Logger;

public final class FileIntentFactoryProvider implements d10.d_2 {

    private final e10.a_2<BuildVersionChecker> sessionProvider;
    private final e10.a_2<UriUtils> configProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<IntentFactory> resolverProvider;

    private final e10.a_2<PathResolver> pathProvider;

    private final e10.a_2<Logger> loggerProvider;

    public FileIntentFactoryProvider(e10.a_2<BuildVersionChecker> session,
                                     e10.a_2<UriUtils> config,
                                     e10.a_2<Context> context,
                                     e10.a_2<IntentFactory> resolver,
                                     e10.a_2<PathResolver> path,
                                     e10.a_2<Logger> logger) {
        this.sessionProvider = session;
        this.configProvider = config;
        this.contextProvider = context;
        this.resolverProvider = resolver;
        this.pathProvider = path;
        this.loggerProvider = logger;
    }

    /**
     * Gets each dependency from its provider on every call, so each call returns a new
     * FileIntentFactory.
     */
    @Override
    public Object get() {
        BuildVersionChecker session = sessionProvider.get();
        UriUtils config = configProvider.get();
        Context context = contextProvider.get();
        IntentFactory resolver = resolverProvider.get();
        PathResolver path = pathProvider.get();
        Logger logger = loggerProvider.get();

        return new FileIntentFactory(session, config, context, resolver, path, logger);
    }
}
