/*
 * Returns the total usage of the first repository the helper gives for a name, or null when the
 * helper returns an empty list.
 */
package app.elvotix

import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository

class PrivateFolderUsageProvider(private val syncHelper: PrivateRepositoryHelper) {
    fun getRepositoryUsage(repositoryName: String): Long? {
        val repositories: List<Repository> = syncHelper.getPrivateRepositories(repositoryName)
        return if (repositories.isNotEmpty() && repositories[0] != null) {
            repositories[0].totalUsage
        } else {
            null
        }
    }
}
