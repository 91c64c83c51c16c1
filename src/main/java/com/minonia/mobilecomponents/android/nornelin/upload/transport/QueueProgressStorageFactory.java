/*
 * Supplies QueueProgressStorage objects to dependency injection by resolving a Context and a
 * Logger from their Providers on each get. The storage's synchronized methods lock only their own
 * instance, so serialized database access across callers holds only while those callers share one
 * instance, which depends on how this factory is scoped.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for {@link QueueProgressStorage QueueProgressStorage}<br/>
 */
public final class QueueProgressStorageFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<Logger> logger;

    public QueueProgressStorageFactory(
        final Provider<Context> context,
        final Provider<Logger> logger) {
        super();
        this.context = context;
        this.logger = logger;
    }

    /**
     * Creates a new {@code QueueProgressStorage} on every call.
     */
    @Override
    public Object get() {
        final Context context = this.context.get();
        final Logger logger = this.logger.get();
        return new QueueProgressStorage(context,
                logger);
    }
}
