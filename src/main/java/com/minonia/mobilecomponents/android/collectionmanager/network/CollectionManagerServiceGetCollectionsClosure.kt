/*
 * Delivers the result of a get-collections request to a (CollectionsResponse?, Throwable?) lambda
 * from coroutines launched on the service's ioContext. Unlike the items callback, the body,
 * success check, error body and message lookup run on the thread that calls onResponse, and only
 * logging and the callback run in the coroutine. Each path invokes the callback once, with exactly
 * one non-null argument.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network

import com.minonia.mobilecomponents.android.collectionmanager.error.CollectionManagerException
import com.minonia.mobilecomponents.android.collectionmanager.error.ErrorMessage
import kotlinx.coroutines.launch
import app.collections.model.CollectionsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollectionManagerServiceGetCollectionsClosure(
    private val service: CollectionManagerService,
    private val callback: (CollectionsResponse?, Throwable?) -> Unit
) : Callback<CollectionsResponse> {

    override fun onFailure(
        call: Call<CollectionsResponse>,
        throwable: Throwable
    ) {
        service.launch(
            service.dispatchers.ioContext
        ) {
            service.logger.e(
                "CollectionManagerService",
                "getCollections onFailure",
                throwable
            )
            callback.invoke(null, throwable)
        }
    }

    override fun onResponse(
        call: Call<CollectionsResponse>,
        response: Response<CollectionsResponse>
    ) {
        val responseBody = response.body()
        // A 2xx with a null body counts as an error; errorBody() is then null, so the log shows
        // errorBody = null.
        if (response.isSuccessful && responseBody != null) {
            service.launch(
                service.dispatchers.ioContext
            ) {
                service.logger.d(
                    "CollectionManagerService",
                    "getCollections onResponse responseBody = $responseBody"
                )
                callback.invoke(
                    responseBody,
                    null
                )
            }
        } else {
            // string() consumes the error body, so it is read once and the text is captured for
            // the coroutine.
            val errorBody: String? = response.errorBody()?.string()
            // Maps the X-error-code header value to a message; an absent or unknown code gives
            // "Unknown Error".
            val errorCode: String =
                ErrorMessage.instance.errorMessageByCode[
                    response.headers()?.get("X-error-code")
                ] ?: "Unknown Error"
            service.launch(
                service.dispatchers.ioContext
            ) {
                service.logger.e(
                    "CollectionManagerService",
                    "getCollections onResponse response.message() = ${response.message()}"
                )
                service.logger.e(
                    "CollectionManagerService",
                    "getCollections onResponse errorBody = $errorBody"
                )
                callback.invoke(
                    null,
                    CollectionManagerException(
                        errorCode
                    )
                )
            }
        }
    }
}
