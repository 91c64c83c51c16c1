/*
 * Dagger factory that builds a new ActivityStateHandler on every get call. It resolves each of its
 * five providers at that moment and passes the results in the handler's constructor order.
 */
package com.bridato.syncdrive.android.ui.util;

import javax.inject.Provider;

import dagger.internal.Factory;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.ObjectWriterFactory;
import com.bridato.syncdrive.android.model.util.ReaderFactory;
import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;

public final class ActivityStateHandlerFactory implements Factory {
    private final Provider<Context> context;

    private final Provider<Logger> logger;

    private final Provider<ModelHolder> taskExecutor;

    private final Provider<ObjectWriterFactory> outputFactory;

    private final Provider<ReaderFactory> inputFactory;

    public ActivityStateHandlerFactory(
            Provider<Context> context,
            Provider<Logger> logger,
            Provider<ModelHolder> modelHolder,
            Provider<ObjectWriterFactory> objectWriterFactory,
            Provider<ReaderFactory> readerFactory) {
        this.context = context;
        this.logger = logger;
        // The ModelHolder provider is stored as taskExecutor, and the writer and reader factories
        // as outputFactory and inputFactory, matching the order in which get passes them to the
        // handler.
        taskExecutor = modelHolder;
        outputFactory = objectWriterFactory;
        inputFactory = readerFactory;
    }

    @Override
    public Object get() {
        // Nothing is cached here; whether one handler is shared depends on how the component
        // scopes this binding.
        return new ActivityStateHandler(this.context.get(),
                                        this.logger.get(),
                                        taskExecutor.get(),
                                        outputFactory.get(),
                                        inputFactory.get());
    }
}
