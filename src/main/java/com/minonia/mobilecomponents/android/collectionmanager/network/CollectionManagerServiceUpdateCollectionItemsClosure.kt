/*
 * Maps the Retrofit result of a collection-items update to a callback of (collection, error), with
 * exactly one of the two non-null. A success needs both a successful status and a parsed body. Any
 * other response reads the error body for logging and looks up a message for the header's error
 * code. That message is wrapped in a CollectionManagerException. Every path logs and then invokes
 * the callback from a coroutine on the service's IO dispatcher, not on Retrofit's callback thread.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network

import com.minonia.mobilecomponents.android.collectionmanager.error.CollectionManagerException
import com.minonia.mobilecomponents.android.collectionmanager.error.ErrorMessage
import kotlinx.coroutines.launch
import app.collections.model.Collection2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollectionManagerServiceUpdateCollectionItemsClosure internal constructor(
    private val service: CollectionManagerService, private val callback: (Collection2?, Throwable?) -> Unit
) : Callback<Collection2> {
    override fun onFailure(call: Call<Collection2>, throwable: Throwable) {
        service.launch(service.dispatcherProvider.io) {
            service.logger.error("CollectionManagerService", "updateCollection onFailure", throwable)
            callback.invoke(null, throwable)
        }
    }

    override fun onResponse(call: Call<Collection2>, response: Response<Collection2>) {
        val responseBody = response.body()

        // A successful status with an empty body, for example 204, fails this test and is reported
        // as an error.
        if (response.isSuccessful && responseBody != null) {
            service.launch(service.dispatcherProvider.io) {
                service.logger.debug("CollectionManagerService", "updateCollectionItems onResponse responseBody = $responseBody")
                callback.invoke(responseBody, null)
            }
        } else {
            val error = response.errorBody()?.string()
            // The server reports the failure reason as a code in a response header
            val errorMessageByCode = ErrorMessage.errorMessageByCode
            val errorCode = response.headers()?.get("X-error-code")

            // An absent header or an unmapped code falls back to the fixed "Unknown Error" text.
            // The response message and the error body are only logged and do not reach the caller.
            val errorCodeMessage = errorMessageByCode[errorCode] ?: "Unknown Error"
            service.launch(service.dispatcherProvider.io) {
                service.logger.error("CollectionManagerService", "updateCollectionItems onResponse response.message() = ${response.message()}")
                service.logger.error("CollectionManagerService", "updateCollectionItems onResponse errorBody = $error")
                callback.invoke(null, CollectionManagerException(errorCodeMessage))
            }
        }
    }
}
