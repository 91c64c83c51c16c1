package app.config3;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.AppStorage;
import storage.JsonMapper;

/**
 * Assembles the file store from four providers, asking each for a fresh value on every get() call;
 * no store instance is kept here.
 */
public final class AppConfigFileStoreProvider implements d_2 {
    private final a_2<Context> contextProvider;
    private final a_2<Logger> loggerProvider;
    private final a_2<JsonMapper> jsonHelperProvider;
    private final a_2<AppStorage> flagsProvider;

    public AppConfigFileStoreProvider(a_2<Context> contextProvider, a_2<Logger> loggerProvider, a_2<JsonMapper> jsonHelperProvider, a_2<AppStorage> flagsProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.jsonHelperProvider = jsonHelperProvider;
        this.flagsProvider = flagsProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        Logger logger = loggerProvider.get();
        JsonMapper jsonMapper = jsonHelperProvider.get();
        AppStorage storage = flagsProvider.get();
        return new AppConfigFileStore(context, logger, jsonMapper, storage);
    }
}
