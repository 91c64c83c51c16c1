package app.config3;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.AppStorage;
import storage.JsonMapper;

/**
 * Holds one provider per dependency and asks each for a value on every get() call, so every call
 * yields a new manager built from whatever those providers return then.
 */
public final class AppConfigManagerProvider implements d_2 {
    private final a_2<Context> contextProvider;
    private final a_2<Logger> loggerProvider;
    private final a_2<JsonMapper> jsonHelperProvider;
    private final a_2<AppConfigMap> memoryStoreProvider;
    private final a_2<AppConfigFileStore> fileStoreProvider;
    private final a_2<AppStorage> flagsProvider;

    public AppConfigManagerProvider(a_2<Context> contextProvider, a_2<Logger> loggerProvider, a_2<JsonMapper> jsonHelperProvider, a_2<AppConfigMap> memoryStoreProvider, a_2<AppConfigFileStore> fileStoreProvider, a_2<AppStorage> flagsProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.jsonHelperProvider = jsonHelperProvider;
        this.memoryStoreProvider = memoryStoreProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.flagsProvider = flagsProvider;
    }

    @Override
    public Object get() {
        // Dependencies are fetched in constructor order; the context is passed on even though the
        // manager never stores it.
        Context context = contextProvider.get();
        Logger logger = loggerProvider.get();
        JsonMapper jsonMapper = jsonHelperProvider.get();
        AppConfigMap configMap = memoryStoreProvider.get();
        AppConfigFileStore fileStore = fileStoreProvider.get();
        AppStorage flags = flagsProvider.get();
        return new AppConfigManager(context, logger, jsonMapper, configMap, fileStore, flags);
    }
}
