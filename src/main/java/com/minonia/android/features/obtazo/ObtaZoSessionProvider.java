/*
 * Resolves an ApiConfigManager and an AuthenticationStorage on each get() call and combines them
 * into a new AccessTokenProvider. The returned type is not named after this class.
 */
package com.minonia.android.features.obtazo;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObtaZoSessionProvider implements Factory {
    private final Provider<ApiConfigManager> apiConfigManagerProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;

    public ObtaZoSessionProvider(Provider<ApiConfigManager> apiConfigManagerProvider, Provider<AuthenticationStorage> authenticationStorageProvider) {
        this.apiConfigManagerProvider = apiConfigManagerProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
    }

    @Override
    public Object get() {
        ApiConfigManager apiConfigManager = this.apiConfigManagerProvider.get();
        AuthenticationStorage authenticationStorage = this.authenticationStorageProvider.get();
        // Nothing is cached in this factory, so two get() calls build two AccessTokenProvider
        // objects.
        return new AccessTokenProvider(apiConfigManager, authenticationStorage);
    }
}
