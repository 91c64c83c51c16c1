package com.bridato.syncdrive.android.ui.util;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.ObjectWriterFactory;
import com.bridato.syncdrive.android.model.util.ReaderFactory;
import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;

/**
 * Builds a new ActivityStateHandler on each get call, resolving every dependency at that moment.
 */
public final class ActivityStateHandlerFactory implements d10.d_2 {
    private final e10.a_2<Context> context;

    private final e10.a_2<Logger> logger;

    private final e10.a_2<ModelHolder> taskExecutor;

    private final e10.a_2<ObjectWriterFactory> outputFactory;

    private final e10.a_2<ReaderFactory> inputFactory;

    public ActivityStateHandlerFactory(
            e10.a_2<Context> context,
            e10.a_2<Logger> logger,
            e10.a_2<ModelHolder> modelHolder,
            e10.a_2<ObjectWriterFactory> objectWriterFactory,
            e10.a_2<ReaderFactory> readerFactory) {
        this.context = context;
        this.logger = logger;
        // The ModelHolder is passed on as the handler's task executor for its background saves.
        taskExecutor = modelHolder;
        outputFactory = objectWriterFactory;
        inputFactory = readerFactory;
    }

    @Override
    public Object get() {
        return new ActivityStateHandler(this.context.get(),
                                        this.logger.get(),
                                        taskExecutor.get(),
                                        outputFactory.get(),
                                        inputFactory.get());
    }
}
