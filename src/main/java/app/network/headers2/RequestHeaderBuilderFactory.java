/*
 * Creates a RequestHeaderBuilder on each get() call. The user agent, config manager,
 * authentication storage and feature state providers are resolved at that moment. The
 * FeatureManager provider is passed through unresolved, so the builder looks it up each time it
 * adds a Feature-Code header. get() returns Object, so callers cast the result.
 */
package app.network.headers2;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config4.UserAgent;
import app.dv.repo.FeatureState;

public final class RequestHeaderBuilderFactory implements Factory {
    private final Provider<UserAgent> clientInfoProvider;
    private final Provider<ConfigManager> headerKeysProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<FeatureState> featureStateProvider;
    private final Provider<FeatureManager> featureFlagsProvider;

    /**
     * Stores the providers without calling them, so nothing is resolved until get().
     */
    public RequestHeaderBuilderFactory(Provider<UserAgent> clientInfoProvider, Provider<ConfigManager> headerKeysProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<FeatureState> featureStateProvider, Provider<FeatureManager> featureFlagsProvider) {
        this.clientInfoProvider = clientInfoProvider;
        this.headerKeysProvider = headerKeysProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
        this.featureStateProvider = featureStateProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    @Override
    public Object get() {
        return new RequestHeaderBuilder(this.clientInfoProvider.get(), this.headerKeysProvider.get(), this.authenticationStorageProvider.get(), this.featureStateProvider.get(), this.featureFlagsProvider);
    }
}
