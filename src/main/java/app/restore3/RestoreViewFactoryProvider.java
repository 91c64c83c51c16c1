/*
 * Dagger factory that wraps its three providers in a new RestoreViewFactory on each get(),
 * resolving none of them; resolution waits until that factory's create() runs. A null provider
 * fails in the RestoreViewFactory constructor, not here.
 */
package app.restore3;

import app.config4.FeatureManager;
import app.rcs.RcsSettings;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestoreViewFactoryProvider implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<RcsSettings> configProvider;
    private final Provider<FeatureManager> featureFlagsProvider;

    public RestoreViewFactoryProvider(Provider<Logger> loggerProvider, Provider<RcsSettings> configProvider, Provider<FeatureManager> featureFlagsProvider) {
        this.loggerProvider = loggerProvider;
        this.configProvider = configProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    @Override
    public Object get() {
        return new RestoreViewFactory(this.loggerProvider, this.configProvider, this.featureFlagsProvider);
    }
}
