package app.repository

import app.model3.ItemList
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository

/**
 * Finds the vault repository that a client-sync item list stands for.
 */
interface RepositoryResolver {
    fun resolveRepository(clientSyncItemRepositoryQuery: ItemList): Repository
}
