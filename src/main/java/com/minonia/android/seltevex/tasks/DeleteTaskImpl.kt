package com.minonia.android.seltevex.tasks

import app.asset.ContentItem
import app.dv.config.ClientConfig
import app.util2.DvStringUtils
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import concurrency.ContextPool

class DeleteTaskImpl(
    clientSyncConfigurable: ClientConfig,
    clientSyncManagerFactory: ClientSyncManagerFactory,
    ixvaVioProvider: Provider<IxvaVio>,
    private val contextPool: ContextPool,
    private val log: Logger
) : DeleteTask, CoroutineScope {

    /**
     * Both contexts are combined here, but delete picks the worker context explicitly for the work
     * and the callback context for completion.
     */
    override val coroutineContext: CoroutineContext = contextPool.workerContext() + contextPool.callbackContext()
    private val remoteDeleteCall = RemoteDeleteCall(clientSyncConfigurable, ixvaVioProvider, log)
    private val localDeleteCall = LocalDeleteCall(clientSyncManagerFactory)

    /**
     * Deletes the given items both locally and on the server.
     *
     * The delete operation is first performed on the server via the [RemoteDeleteCall].
     * Once the server responses successfully, a request is made locally via the [LocalDeleteCall].
     *
     * @param items a list of items which will be deleted
     * @param completion the completion callback to be called once the operation finishes. It will
     *                   contain either the total size of the deleted items or the failure
     */
    override fun delete(
        items: List<ContentItem>,
        completion: (Result<Long>) -> Unit
    ) {
        // Split the items to be deleted into groups of the same repository
        launch(contextPool.workerContext()) {
            // Items are grouped by the user id taken from each item, since each server and local
            // delete call targets a single repository.
            val repositoryToURIs = HashMap<String, MutableList<ContentItem>>()
            items.forEach {
                val repository = DvStringUtils.getUserId(it)
                repositoryToURIs.getOrPut(repository) { ArrayList() }.add(it)
            }

            // The first failing repository stops the loop, so earlier repositories stay deleted
            // while later ones are never attempted.
            try {
                repositoryToURIs.forEach {
                    deleteFromRepository(it.key, it.value)
                }
                // The reported size is the total of all input items, and is zero for an empty
                // list.
                var size = 0L
                items.forEach { size += it.size }
                withContext(contextPool.callbackContext()) {
                    completion(Result.success(size))
                }
            } catch (throwable: Throwable) {
                withContext(contextPool.callbackContext()) {
                    completion(Result.failure(throwable))
                }
            }
        }
    }

    /**
     * Deletes the items of one repository in batches of 1000, first on the server and then locally.
     */
    fun deleteFromRepository(
        repository: String,
        items: List<ContentItem>
    ) {
        // Batches of at most 1000 paths per call; for example 2500 items give calls of 1000, 1000
        // and 500.
        items.chunked(1000).forEach { batchItems ->
            remoteDeleteCall.deleteItems(repository, batchItems.map { DvStringUtils.getRelativePath(it) })

            // The local delete runs only after the server call returned without throwing, and
            // runBlocking keeps the batches strictly sequential.
            val localError = runBlocking { localDeleteCall.deleteSuspend(repository, batchItems) }
            localError?.let {
                throw it
            }
        }
    }
}
