package app.clientsync.query;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.dv.repo.RepositoryProvider;
import app.elvotix.ElvoTixDatabase;

/**
 * The cache dependency is fetched but not passed on; the feature manager is handed over as a
 * provider so it is read lazily.
 */
public final class RepositoriesProviderFactory implements d10.d_2 {
    private final e10.a_2<ElvoTixDatabase> cacheProvider;
    private final e10.a_2<RepositoryProvider> delegateProvider;
    private final e10.a_2<ClientSyncQueryService> folderHelperProvider;
    private final e10.a_2<ConfigManager> settingsProvider;
    private final e10.a_2<FeatureManager> userInfoProvider;

    public RepositoriesProviderFactory(e10.a_2<RepositoryProvider> delegateProvider, e10.a_2<ClientSyncQueryService> folderHelperProvider, e10.a_2<ElvoTixDatabase> cacheProvider, e10.a_2<ConfigManager> settingsProvider, e10.a_2<FeatureManager> userInfoProvider) {
        this.delegateProvider = delegateProvider;
        this.folderHelperProvider = folderHelperProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.userInfoProvider = userInfoProvider;
    }

    @Override
    public Object get() {
        RepositoryProvider repositoryProvider = delegateProvider.get();
        ClientSyncQueryService clientSyncQueryService = folderHelperProvider.get();
        ElvoTixDatabase elvoTixDatabase = cacheProvider.get();
        ConfigManager configManager = settingsProvider.get();
        // Passed as a provider, not a resolved value, so RepositoriesProvider reads feature flags
        // at query time.
        e10.a_2<FeatureManager> provider = userInfoProvider;
        return new RepositoriesProvider(repositoryProvider, clientSyncQueryService, configManager, provider);
    }
}
