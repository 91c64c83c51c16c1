/*
 * Dagger factory that builds a new SpotifyApiClient on every get() call, using a Logger and an
 * ApiConfig read from their providers.
 */
package app.factory.service;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;
import remoteapi.ApiConfig;

public final class ServiceFactory implements Factory {

    private final Provider<Logger> contextHelperProvider;
    private final Provider<ApiConfig> configProvider;

    public ServiceFactory(Provider<Logger> contextHelperProv, Provider<ApiConfig> configProv) {
        contextHelperProvider = contextHelperProv;
        configProvider = configProv;
    }

    @Override
    public Object get() {
        // Both providers are read on every call, the Logger first, so any scoping of these
        // dependencies is set by the providers and not here.
        Logger contextHelper = contextHelperProvider.get();
        ApiConfig config = configProvider.get();
        return new SpotifyApiClient(contextHelper, config);
    }
}
