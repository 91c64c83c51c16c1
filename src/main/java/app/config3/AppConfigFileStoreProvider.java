/*
 * Dagger factory that builds a new AppConfigFileStore on each get() call, pulling the context,
 * logger, JSON mapper and app storage from their providers.
 */
package app.config3;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.AppStorage;
import storage.JsonMapper;

public final class AppConfigFileStoreProvider implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<JsonMapper> jsonHelperProvider;
    /**
     * The AppStorage supplies the logging flag the store checks and the File that AppConfigManager
     * reads and writes through the store.
     */
    private final Provider<AppStorage> flagsProvider;

    public AppConfigFileStoreProvider(Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<JsonMapper> jsonHelperProvider, Provider<AppStorage> flagsProvider) {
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
        // Argument order matches the AppConfigFileStore constructor: context, logger, mapper,
        // storage.
        return new AppConfigFileStore(context, logger, jsonMapper, storage);
    }
}
