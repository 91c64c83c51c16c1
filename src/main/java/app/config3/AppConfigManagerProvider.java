/*
 * Dagger factory that builds a new AppConfigManager on every get() call from six providers:
 * context, logger, JSON mapper, in-memory AppConfigMap, AppConfigFileStore and app storage.
 */
package app.config3;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.AppStorage;
import storage.JsonMapper;

public final class AppConfigManagerProvider implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<JsonMapper> jsonHelperProvider;
    /**
     * The manager mutates the AppConfigMap it receives, so other readers see its updates only when
     * the component hands them the same instance.
     */
    private final Provider<AppConfigMap> memoryStoreProvider;
    private final Provider<AppConfigFileStore> fileStoreProvider;
    private final Provider<AppStorage> flagsProvider;

    public AppConfigManagerProvider(Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<JsonMapper> jsonHelperProvider, Provider<AppConfigMap> memoryStoreProvider, Provider<AppConfigFileStore> fileStoreProvider, Provider<AppStorage> flagsProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.jsonHelperProvider = jsonHelperProvider;
        this.memoryStoreProvider = memoryStoreProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.flagsProvider = flagsProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        Logger logger = loggerProvider.get();
        JsonMapper jsonMapper = jsonHelperProvider.get();
        AppConfigMap configMap = memoryStoreProvider.get();
        AppConfigFileStore fileStore = fileStoreProvider.get();
        AppStorage flags = flagsProvider.get();
        // Argument order follows the AppConfigManager constructor, with the config map before the
        // file store.
        return new AppConfigManager(context, logger, jsonMapper, configMap, fileStore, flags);
    }
}
