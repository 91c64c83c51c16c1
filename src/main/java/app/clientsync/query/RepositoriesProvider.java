/*
 * Repository provider that builds the repository list from ClientSyncQueryService and, under two
 * conditions, appends the client sync manager's local repository. refresh and single-repository
 * lookup go only to the delegate. Feature flags are read through a provider on every call rather
 * than once.
 */
package app.clientsync.query;


import javax.inject.Provider;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.dv.repo.RepositoryProvider;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repositories;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery;

public class RepositoriesProvider implements RepositoryProvider {
    private final RepositoryProvider delegate;
    private final ClientSyncQueryService folderHelper;
    private final ConfigManager settings;
    private final Provider<FeatureManager> userInfoProvider;

    public RepositoriesProvider(RepositoryProvider delegate, ClientSyncQueryService folderHelper, ConfigManager settings, Provider<FeatureManager> userInfoProvider) {
        this.delegate = delegate;
        this.folderHelper = folderHelper;
        this.settings = settings;
        this.userInfoProvider = userInfoProvider;
    }

    @Override
    public Repositories getRepositories() {
        boolean shared = this.userInfoProvider.get().isSharedRepositoryEnabled();
        Repositories results = this.folderHelper.getRepositories(shared);
        // The local repository is appended only when its feature is on and the device reports no
        // network connection; when online the list holds only the service's repositories.
        if (this.userInfoProvider.get().isLocalRepositoryEnabled() && !this.settings.isNetworkConnected()) {
            Repository repository = this.folderHelper.getClientSyncManager().getRepository();
            if (repository != null) {
                // This adds to the list object held by results, so the caller sees the extra
                // entry. A null repository is skipped.
                results.getRepositoryList().add(repository);
            }
        }
        return results;
    }

    @Override
    public void refresh() {
        this.delegate.refresh();
    }

    @Override
    public Repository getRepository(ItemRepositoryQuery query) {
        return this.delegate.getRepository(query);
    }
}
