/*
 * Dagger factory that builds a new ClientInfo on every get() call. The three providers are
 * resolved at that moment, so each ClientInfo receives whatever instances they supply then;
 * nothing is cached here.
 */
package app.auth5;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config4.UserAgent;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientInfoFactory implements Factory {
    private final Provider<UserAgent> platformInfoProvider;
    private final Provider<FeatureManager> featureFlagsProvider;
    private final Provider<ConfigManager> accountInfoProvider;

    public ClientInfoFactory(Provider<UserAgent> platformInfoProvider, Provider<FeatureManager> featureFlagsProvider,
                             Provider<ConfigManager> accountInfoProvider) {
        this.platformInfoProvider = platformInfoProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.accountInfoProvider = accountInfoProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the ClientInfo constructor: platform info, feature flags, then
        // config.
        return new ClientInfo(this.platformInfoProvider.get(), this.featureFlagsProvider.get(),
                this.accountInfoProvider.get());
    }
}
