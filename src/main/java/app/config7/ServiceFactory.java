/*
 * Dagger wiring point where the config package meets the network and parser packages. The store it
 * returns gets a ConfigMerger together with an XML parser factory, an SncConverter and a
 * ResponseStreamHelper. Nothing is cached, so each get() yields a separate store.
 */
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
public final class ServiceFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<EvdaRelXmlParserFactory> modelProvider;
    /**
     * Supplies the ConfigMerger that the store uses for JSON merging.
     */
    private final Provider<ConfigMerger> mergerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Gson> gsonProvider;
    /**
     * sourceProvider holds the SncConverter provider.
     */
    private final Provider<SncConverter> sourceProvider;
    /**
     * storeProvider holds the ResponseStreamHelper provider, which the constructor receives as
     * streamProvider.
     */
    private final Provider<ResponseStreamHelper> storeProvider;

    public ServiceFactory(Provider<Logger> loggerProvider,
                          Provider<EvdaRelXmlParserFactory> modelProvider,
                          Provider<ConfigMerger> mergerProvider,
                          Provider<Context> contextProvider,
                          Provider<Gson> gsonProvider,
                          Provider<SncConverter> sourceProvider,
                          Provider<ResponseStreamHelper> streamProvider){
        // Providers are stored unresolved; nothing is fetched until get().
        this.loggerProvider = loggerProvider;
        this.modelProvider = modelProvider;
        this.mergerProvider = mergerProvider;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.sourceProvider = sourceProvider;
        this.storeProvider = streamProvider;
    }

    /**
     * The return type is Object because Factory is implemented raw.
     */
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
