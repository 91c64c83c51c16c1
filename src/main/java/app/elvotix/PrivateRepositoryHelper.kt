/*
 * Gets and creates private repositories. getPrivateRepositories first checks the local database.
 * If no repository is stored, it returns a single local placeholder with the given name and type
 * HID, with no network call. Otherwise it fetches the repository from the server with auth headers
 * and returns a one-element list, or an empty list when the response is unsuccessful.
 * createPrivateRepository passes an ItemList that carries the name to the resolver.
 */
package app.elvotix

import app.dv.config.ClientConfig
import cloud.dalvetec.ClientSyncHeaders
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository
import javax.inject.Provider
import app.repository.RepositoryResolver
import app.model3.ItemList

class PrivateRepositoryHelper(private val repositoryManagerProvider: Provider<RepositoryResolver>, private val clientSyncConfigurable: ClientConfig, private val ixvaVioProvider: Provider<IxvaVio>, private val elvoTixDatabase: ElvoTixDatabase, private val log: Logger) {
    fun getPrivateRepositories(privateRepositoryName: String): List<Repository> {
        //Check whether a private repository is already stored in the database
        return if (elvoTixDatabase.queryRepository() == null) {
            //Create a empty local Repository with private repository name
            val repository = Repository()
            repository.name = privateRepositoryName
            repository.type = "HID"
            listOf(repository)
        } else {
            //Fetch the private repository from the server

            val url = "${ClientSyncHeaders.buildRepositoryUrl(clientSyncConfigurable)}/$privateRepositoryName"
            val headers = ClientSyncHeaders.buildHeaders(clientSyncConfigurable)
            // The authorization header, built from the short-lived token, is added on top of the
            // common headers.
            headers["Authorization"] = ClientSyncHeaders.buildAuthHeader(clientSyncConfigurable.shortLivedToken)

            // execute() returns the response itself, so the caller waits here until the request
            // completes.
            val response = ixvaVioProvider.get().getRepository(url, headers).execute()
            log.d("a", "buildHeadersInBundle : %s", ClientSyncHeaders.buildHeaders(clientSyncConfigurable))

            if (response.isSuccessful) {
                log.d("a", "get repo success returning private repo details")
                // A successful response gives exactly one element, the response body.
                listOf(response.body()) as List<Repository>
            } else {
                log.e("a", "get repo failed returning empty list with code : ${response.code()}")
                emptyList()
            }
        }
    }

    /**
     * Builds an ItemList whose id is the repository name and whose title is HID, and returns
     * whatever repository the resolver makes from it.
     */
    fun createPrivateRepository(privateRepositoryName: String): Repository {
        //Create Private Repository
        val item = ItemList()
        item.id = privateRepositoryName
        item.title = "HID"

        // The provider is asked for a resolver on each call.
        val repository = repositoryManagerProvider.get().resolveRepository(item)
        val tag = "a"

        log.d(tag, "Private Repo created : ${repository.name}")

        return repository
    }
}
