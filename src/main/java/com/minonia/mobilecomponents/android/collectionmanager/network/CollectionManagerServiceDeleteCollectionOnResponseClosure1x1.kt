/*
 * Suspend block for a successful delete: it logs success under the service's tag, then calls the
 * completion with true and no error.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network

import kotlinx.coroutines.CoroutineScope

internal class CollectionManagerServiceDeleteCollectionOnResponseClosure1x1(
    private val callback: CollectionManagerServiceDeleteCollectionClosure,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback.service.log.d(CollectionManagerService.LOG_TAG, "deleteCollection success")
        callback.completion(true, null)
    }
}
