/*
 * Factory that, on every get, resolves a Context, Logger, DateAndUrlConverter, ObjectWriterFactory
 * and ReaderFactory from its five providers and builds a new SelectionHandler from them. The
 * constructor only stores the providers, so nothing is resolved before the first get.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UtilProviderFactory implements Factory {

    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<DateAndUrlConverter> dateAndUrlConverterProvider;
    private final Provider<ObjectWriterFactory> objectWriterFactoryProvider;
    private final Provider<ReaderFactory> readerFactoryProvider;

    public UtilProviderFactory(Provider<Context> pContextProvider,
            Provider<Logger> pLoggerProvider,
            Provider<DateAndUrlConverter> pDateAndUrlConverterProvider,
            Provider<ObjectWriterFactory> pObjectWriterFactoryProvider,
            Provider<ReaderFactory> pReaderFactoryProvider) {
        this.contextProvider = pContextProvider;
        this.loggerProvider = pLoggerProvider;
        this.dateAndUrlConverterProvider = pDateAndUrlConverterProvider;
        this.objectWriterFactoryProvider = pObjectWriterFactoryProvider;
        this.readerFactoryProvider = pReaderFactoryProvider;
    }

    @Override
    public Object get() {

        // Resolution follows the argument order of the SelectionHandler constructor. No instance
        // is kept, so two calls give two handlers built from whatever the providers return at that
        // time.
        Context context = contextProvider.get();
        Logger logger = loggerProvider.get();
        DateAndUrlConverter dateAndUrlConverter = dateAndUrlConverterProvider.get();
        ObjectWriterFactory objectWriterFactory = objectWriterFactoryProvider.get();
        ReaderFactory readerFactory = readerFactoryProvider.get();

        return new SelectionHandler(context, logger, dateAndUrlConverter, objectWriterFactory, readerFactory);
    }
}
