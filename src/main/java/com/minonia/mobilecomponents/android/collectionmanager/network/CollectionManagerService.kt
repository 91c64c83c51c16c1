/*
 * Wraps a collections HTTP API as callback-style operations for one user. Each public method logs
 * its call, builds a Retrofit call with the user's headers and uid, and enqueues it. Results reach
 * the caller's completion through a coroutine launched in this service's scope on the pool's
 * dispatcher. createBulkCollections handles its own response inline, and maps an error-code header
 * to a message. The other methods pass this service and the completion to separate callback
 * objects, which read the logger and tag through the service.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network

import app.collections.api.CollectionsApi
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.collectionmanager.error.CollectionManagerException
import com.minonia.mobilecomponents.android.collectionmanager.error.ErrorMessage
import app.user.info.UserInfo2 as UserInfo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.collections.model.Collection2 as Collection
import app.collections.model.CollectionCreateBulkResponse
import app.collections.model.CollectionItemsUpdateRequest
import app.collections.model.CollectionUpdateRequest
import app.collections.model.CollectionsResponse
import concurrency.ContextPool
import collectionrequests.CollectionCreateRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The service is its own CoroutineScope, so response callbacks can launch the completion instead
 * of calling it directly.
 */
class CollectionManagerService(
    private val configuration: UserInfo,
    private val collectionManagerApi: CollectionsApi,
    internal val log: Logger,
    internal val contextPool: ContextPool,
) : CoroutineScope {

    /** The logger and the pool under the names the response callbacks use. */
    internal val logger: Logger get() = log
    internal val dispatchers: ContextPool get() = contextPool
    internal val dispatcherProvider: ContextPool get() = contextPool

    companion object {
        const val LOG_INDEX = 0
        /**
         * Internal so that the callback classes in this package log under the same tag.
         */
        internal const val LOG_TAG = "CollectionManagerService"
    }

    /**
     * This is evaluated once, when the service is constructed.
     */
    override val coroutineContext: CoroutineContext = contextPool.getContext()

    fun createBulkCollections(collectionCreateBulkRequest: List<CollectionCreateRequest>, completion: (CollectionCreateBulkResponse?, Throwable?) -> Unit) {
        log.d(LOG_TAG, "create Bulk Collection()")

        // Headers and uid are read through the UserInfo getters on every call, so each request
        // uses the values current at that moment.
        val call = collectionManagerApi.updateCollections(configuration.headers, configuration.userUid, collectionCreateBulkRequest)

        // No branch calls completion directly; each launches it on contextPool.getDispatcher().
        call.enqueue(object : Callback<CollectionCreateBulkResponse> {
            override fun onResponse(call: Call<CollectionCreateBulkResponse>, response: Response<CollectionCreateBulkResponse>) {
                log.d(LOG_TAG, "create bulk collection Response in String= $response")

                val responseBody = response.body()

                // Both conditions are needed. A 2xx response whose body is null, such as an empty
                // 204, falls to the error branch and usually reports "Unknown Error".
                if (response.isSuccessful && responseBody != null) {
                    launch(contextPool.getDispatcher()) {
                        log.d(LOG_TAG, "create bulk collection onResponse responseBody = $responseBody")
                        completion(responseBody, null)
                    }
                } else {
                    // This runs before the launch. OkHttp's string() reads the error body to its
                    // end, so the body is read only once.
                    val errorBody = response.errorBody()?.string()
                    val errorCode = response.headers()?.get("X-error-code")
                    // A missing header gives a null key, and an unlisted code finds nothing.
                    // Either case produces "Unknown Error".
                    val errorMessage = ErrorMessage.errorMessageByCode[errorCode] ?: "Unknown Error"

                    launch(contextPool.getDispatcher()) {
                        log.e(LOG_TAG, "create bulk collection onResponse response.message() = ${response.message()}")
                        log.e(LOG_TAG, "create bulk collection onResponse errorBody = $errorBody")
                        // The caller receives only the mapped message; the raw error body is only
                        // logged.
                        completion(null, CollectionManagerException(errorMessage))
                    }
                }
            }

            // Transport failures such as a timeout or no connection reach the completion as the
            // original throwable, without wrapping.
            override fun onFailure(call: Call<CollectionCreateBulkResponse>, throwable: Throwable) {
                launch(contextPool.getDispatcher()) {
                    log.e(LOG_TAG, "create bulk collection onFailure", throwable)
                    completion(null, throwable)
                }
            }
        })

    }

    /**
     * The callback classes shown pass true on success, and false with a Throwable on an error
     * response or a failure.
     */
    fun deleteCollection(collectionId: String, completion: (Boolean?, Throwable?) -> Unit) {
        log.d(LOG_TAG, "deleteCollection($collectionId)")

        collectionManagerApi
            .deleteCollection(configuration.headers, configuration.userUid, collectionId)
            .enqueue(CollectionManagerServiceDeleteCollectionClosure(this, completion))
    }

    /**
     * A null offset or limit is forwarded as null to the API.
     */
    fun getCollectionItems(collectionId: String, offset: Int?, limit: Int?, completion: (Collection?, Throwable?) -> Unit) {
        log.d(LOG_TAG, "getCollectionItems()")

        collectionManagerApi
            .getCollection(configuration.headers, configuration.userUid, collectionId, offset, limit)
            .enqueue(CollectionManagerServiceGetCollectionItemsClosure(this, completion))
    }

    /**
     * Only type, offset and limit come from the arguments here.
     */
    fun getCollections(source: String?, type: String?, offset: Int?, limit: Int?, sortOrder: String?,
                       completion: (CollectionsResponse?, Throwable?
                       ) -> Unit
    ) {
        log.d(LOG_TAG, "getCollections()")

        // source and sortOrder are not sent to the API
        collectionManagerApi
            .getCollections(configuration.headers, configuration.userUid, null, type, offset, limit, null)
            .enqueue(CollectionManagerServiceGetCollectionsClosure(this, completion))
    }

    fun updateCollection(collectionId: String, updateCollectionRequest: CollectionUpdateRequest, completion: (Collection?, Throwable?) -> Unit) {
        log.d(LOG_TAG, "updateCollection($collectionId, $updateCollectionRequest)")

        // Named arguments keep the uid, id and request in the right positions.
        collectionManagerApi
            .updateCollection(configuration.headers, userUid = configuration.userUid, collectionId = collectionId, updateRequest = updateCollectionRequest)
            .enqueue(CollectionManagerServiceUpdateCollectionClosure(this, completion))
    }

    fun updateCollectionItems(collectionId: String, updateCollectionRequest: CollectionItemsUpdateRequest, completion: (Collection?, Throwable?) -> Unit) {
        log.d(LOG_TAG, "updateCollection($collectionId, $updateCollectionRequest)")

        // The request body goes in as itemsUpdateRequest, separate from the metadata update above.
        collectionManagerApi
            .updateCollectionItems(configuration.headers, userUid = configuration.userUid, collectionId = collectionId, itemsUpdateRequest = updateCollectionRequest)
            .enqueue(CollectionManagerServiceUpdateCollectionItemsClosure(this, completion))
    }

}

/** The user's request headers and uid, read through UserInfo2's getters. */
private val UserInfo.headers: Map<String, String> get() = getHeaders()
/**
 * These are private to this file and only give the getters property syntax.
 */
private val UserInfo.userUid: String get() = getUserUid()
