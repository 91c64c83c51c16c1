/*
 * Suspend block for a delete answered with an error. It logs the response message and the raw
 * error text, then reports false with a CollectionManagerException built from the mapped
 * errorMessage.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network

import com.minonia.mobilecomponents.android.collectionmanager.error.CollectionManagerException
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class CollectionManagerServiceDeleteCollectionOnResponseClosure1x2(
    private val callback: CollectionManagerServiceDeleteCollectionClosure,
    private val response: Response<*>,
    private val error: String?,
    private val errorMessage: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback.service.log.e(CollectionManagerService.LOG_TAG, "deleteCollection onResponse response.message() = ${response.message()}")
        callback.service.log.e(CollectionManagerService.LOG_TAG, "deleteCollection onResponse errorBody = $error")
        // The caller sees only the mapped message; error is only logged and may be null.
        callback.completion(false, CollectionManagerException(errorMessage))
    }
}
