/*
 * Declares access to repositories: all of them at once, one chosen by an ItemRepositoryQuery, and
 * a refresh call that takes no arguments and returns no result.
 */
package app.dv.repo;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repositories;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery;

public interface RepositoryProvider {
    Repositories getRepositories();

    Repository getRepository(ItemRepositoryQuery query);

    void refresh();
}
