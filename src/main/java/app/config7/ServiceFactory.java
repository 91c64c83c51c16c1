package app.config7;

import android.content.Context;

import com.google.gson.Gson;
import com.minonia.android.util.Logger;

import app.network5.ResponseStreamHelper;
import app.network5.SncConverter;
import app.evdarel.EvdaRelXmlParserFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an EvdaRelStore from seven providers, each resolved on every get().
 */
public final class ServiceFactory implements d_2 {
    private final a_2<Logger> loggerProvider;
    private final a_2<EvdaRelXmlParserFactory> modelProvider;
    private final a_2<ConfigMerger> mergerProvider;
    private final a_2<Context> contextProvider;
    private final a_2<Gson> gsonProvider;
    private final a_2<SncConverter> sourceProvider;
    private final a_2<ResponseStreamHelper> storeProvider;

    public ServiceFactory(a_2<Logger> loggerProvider,
                          a_2<EvdaRelXmlParserFactory> modelProvider,
                          a_2<ConfigMerger> mergerProvider,
                          a_2<Context> contextProvider,
                          a_2<Gson> gsonProvider,
                          a_2<SncConverter> sourceProvider,
                          a_2<ResponseStreamHelper> streamProvider){
        this.loggerProvider = loggerProvider;
        this.modelProvider = modelProvider;
        this.mergerProvider = mergerProvider;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.sourceProvider = sourceProvider;
        // The stream provider lands in storeProvider and is passed last.
        this.storeProvider = streamProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the EvdaRelStore constructor; ConfigMerger and parser
        // factory come from their own providers.
        return new EvdaRelStore(
                loggerProvider.get(),
                modelProvider.get(),
                mergerProvider.get(),
                contextProvider.get(),
                gsonProvider.get(),
                sourceProvider.get(),
                storeProvider.get()
        );
    }
}
