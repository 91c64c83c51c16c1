/*
 * Dagger factory that builds a RepositoriesProvider on each get(). It resolves the delegate
 * provider, the query service, the database and the config manager in that order. The returned
 * object receives the delegate, the query service, the config manager and the feature-manager
 * provider.
 */
package app.clientsync.query;



import dagger.internal.Factory;
import javax.inject.Provider;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.dv.repo.RepositoryProvider;
import app.elvotix.ElvoTixDatabase;

public final class RepositoriesProviderFactory implements Factory {
    private final Provider<ElvoTixDatabase> cacheProvider;
    private final Provider<RepositoryProvider> delegateProvider;
    private final Provider<ClientSyncQueryService> folderHelperProvider;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<FeatureManager> userInfoProvider;

    public RepositoriesProviderFactory(Provider<RepositoryProvider> delegateProvider, Provider<ClientSyncQueryService> folderHelperProvider, Provider<ElvoTixDatabase> cacheProvider, Provider<ConfigManager> settingsProvider, Provider<FeatureManager> userInfoProvider) {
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
        // The feature-manager provider is passed through unresolved, so RepositoriesProvider can
        // read the shared-repository and local-repository flags anew on each getRepositories call.
        Provider<FeatureManager> provider = userInfoProvider;
        return new RepositoriesProvider(repositoryProvider, clientSyncQueryService, configManager, provider);
    }
}
