/*
 * Dagger factory that assembles a FragmentCreator from six injected dependencies. Each get() call
 * resolves the ConfigManager, AuthenticationStorage, ConnectivityState, NabUtil and JsonStore
 * providers at that moment and yields a new instance.
 */
package app.ui.nav;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.connectivity.ConnectivityState;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExtendedHomeButtonFilterFactory implements Factory {
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<ConnectivityState> connectivityStateProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<JsonStore> jsonStoreProvider;

    public ExtendedHomeButtonFilterFactory(Provider<ConfigManager> configManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<ConnectivityState> connectivityStateProvider, Provider<NabUtil> nabUtilProvider, Provider<JsonStore> jsonStoreProvider) {
        this.configManagerProvider = configManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
        this.connectivityStateProvider = connectivityStateProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.jsonStoreProvider = jsonStoreProvider;
    }

    @Override
    public Object get() {
        // Unlike the other five, the FeatureManager provider is passed on unresolved, which leaves
        // to FragmentCreator when a FeatureManager is fetched. Every other dependency stays fixed
        // for the life of the returned object.
        return new FragmentCreator(this.configManagerProvider.get(), this.featureManagerProvider, this.authenticationStorageProvider.get(), this.connectivityStateProvider.get(), this.nabUtilProvider.get(), this.jsonStoreProvider.get());
    }
}
