package app.di.providers2

import app.dv.repo.RepositoryProvider
import app.model3.ItemList
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery

class ClientSyncRepositoryResolver(
  private val repositoryManager: RepositoryProvider
) : app.repository.RepositoryResolver {
  override fun resolveRepository(clientSyncItemRepositoryQuery: ItemList): Repository {
    // Maps the item list onto a repository query: id becomes the name, items the repository list,
    // and the title (e.g. "HID" for the private repository) becomes the type.
    return repositoryManager.getRepository(ItemRepositoryQuery().apply {
      this.name = clientSyncItemRepositoryQuery.id
      this.repoList = clientSyncItemRepositoryQuery.items
      this.type = clientSyncItemRepositoryQuery.title
    })
  }
}
