/*
 * Resolves the ApiConfigManager and returns a new ObtaZoLimitProvider built from it on each get()
 * call. Despite this class's name, ObtaZoLimitProvider is the type callers receive.
 */
package com.minonia.android.features.obtazo;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObtaZoLoaderProvider implements Factory {
    private final Provider<ApiConfigManager> apiConfigManagerProvider;

    public ObtaZoLoaderProvider(Provider<ApiConfigManager> apiConfigManagerProvider) {
        this.apiConfigManagerProvider = apiConfigManagerProvider;
    }

    @Override
    public Object get() {
        ApiConfigManager apiConfigManager = this.apiConfigManagerProvider.get();
        return new ObtaZoLimitProvider(apiConfigManager);
    }
}
