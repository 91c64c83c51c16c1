/*
 * Suspend block for a delete whose call failed: it logs the throwable under the service's tag,
 * then reports false with that same throwable.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network

import kotlinx.coroutines.CoroutineScope

internal class CollectionManagerServiceDeleteCollectionOnFailureClosure1x1(
    private val callback: CollectionManagerServiceDeleteCollectionClosure,
    private val throwable: Throwable,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback.service.log.e(CollectionManagerService.LOG_TAG, "deleteCollection onFailure", throwable)
        callback.completion(false, throwable)
    }
}
