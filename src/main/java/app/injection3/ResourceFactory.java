/*
 * Dagger factory that builds a new AssistantCommandSettings on each get() call from a
 * PermissionGate, an IntentFactory and the FeatureManager provider.
 */
package app.injection3;

import app.config4.FeatureManager;
import app.share.intents.IntentFactory;
import app.share.intents.PermissionGate;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourceFactory implements Factory {
    private final Provider<PermissionGate> repositoryProvider;
    private final Provider<IntentFactory> cacheProvider;
    private final Provider<FeatureManager> navigationProvider;

    public ResourceFactory(
        final Provider<PermissionGate> repositoryProvider,
        final Provider<IntentFactory> cacheProvider,
        final Provider<FeatureManager> navigationProvider
    ) {
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
        this.navigationProvider = navigationProvider;
    }

    @Override
    public Object get() {
        final PermissionGate _repository = repositoryProvider.get();
        final IntentFactory _cache = cacheProvider.get();

        // The first two dependencies are resolved now, but the FeatureManager provider is passed
        // unresolved, so when and how often it yields an instance depends on
        // AssistantCommandSettings.
        return new AssistantCommandSettings(_repository, _cache, navigationProvider);
    }

}
