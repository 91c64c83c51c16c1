/*
 * Dagger factory that builds a ResourceFeatureFlags from its three providers on each get call.
 */
package app.featureflags;

import android.content.Context;
import android.content.res.Resources;

import app.config4.DebugConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourceFeatureFlagsFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<DebugConfig> settingsProvider;

    public ResourceFeatureFlagsFactory(final Provider<DebugConfig> settingsProvider, final Provider<Resources> resourcesProvider, final Provider<Context> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.resourcesProvider = resourcesProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // Each call makes a new instance with an empty defaults table; loadDefaults is not called
        // here, so getFlag sees only false defaults until a caller runs it.
        return new ResourceFeatureFlags(this.settingsProvider.get(), this.resourcesProvider.get(), this.contextProvider.get());
    }
}
