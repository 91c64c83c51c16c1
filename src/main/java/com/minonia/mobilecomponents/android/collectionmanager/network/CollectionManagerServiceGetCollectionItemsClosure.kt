/*
 * Delivers the result of a get-collection-items request to a (Collection?, Throwable?) lambda,
 * always from a coroutine launched on the service's ioContext. Failures and error responses are
 * logged and reported as (null, error); a successful response with a body is logged at debug level
 * and reported as (body, null). Each path invokes the callback once.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network

import com.minonia.mobilecomponents.android.collectionmanager.error.CollectionManagerException
import com.minonia.mobilecomponents.android.collectionmanager.error.ErrorMessage
import kotlinx.coroutines.launch
import app.collections.model.Collection2 as Collection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollectionManagerServiceGetCollectionItemsClosure(
    private val service: CollectionManagerService,
    private val callback: (Collection?, Throwable?) -> Unit
) : Callback<Collection> {

    override fun onFailure(
        call: Call<Collection>,
        throwable: Throwable
    ) {
        service.launch(
            service.dispatchers.ioContext
        ) {
            service.logger.e(
                "CollectionManagerService",
                "getCollectionItems onFailure",
                throwable
            )
            callback.invoke(null, throwable)
        }
    }

    override fun onResponse(
        call: Call<Collection>,
        response: Response<Collection>
    ) {
        service.launch(
            service.dispatchers.ioContext
        ) {
            val responseBody: Collection? = response.body()
            // Success needs both a 2xx status and a non-null body; a 2xx with no body, such as
            // 204, goes to the else branch, where errorBody() is null and the header lookup
            // decides the message.
            if (response.isSuccessful && responseBody != null) {
                service.logger.d(
                    "CollectionManagerService",
                    "getCollectionItems onResponse responseBody = $responseBody"
                )
                callback.invoke(
                    responseBody,
                    null
                )
            } else {
                val errorBody: String? = response.errorBody()?.string()
                val errorCode: String =
                    ErrorMessage.instance.errorMessageByCode[
                        response.headers()?.get("X-error-code")
                    ] ?: "Unknown Error"
                // Launches a child coroutine of the outer one, in the same ioContext, to do the
                // logging and invoke the callback.
                launch(
                    service.dispatchers.ioContext
                ) {
                    service.logger.e(
                        "CollectionManagerService",
                        "getCollectionItems onResponse response.message() = ${response.message()}"
                    )
                    service.logger.e(
                        "CollectionManagerService",
                        "getCollectionItems onResponse errorBody = $errorBody"
                    )
                    // The exception carries the mapped message, not the raw header code; for
                    // example, a response without an X-error-code header gives
                    // CollectionManagerException("Unknown Error").
                    callback.invoke(
                        null,
                        CollectionManagerException(
                            errorCode,
                        )
                    )
                }
            }
        }
    }
}
