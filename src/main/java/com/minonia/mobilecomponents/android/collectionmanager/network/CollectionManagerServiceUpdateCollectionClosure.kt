/*
 * Turns Retrofit's callback for a Collection2 update into a two-argument callback that receives
 * either the collection or a Throwable, never both. A transport failure passes its Throwable
 * through unchanged. An unsuccessful response, or a successful one with no body, becomes a
 * CollectionManagerException whose message is looked up from an error-code header. Each outcome is
 * logged, and the callback runs in a coroutine launched on the service's IO dispatcher.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network

import com.minonia.mobilecomponents.android.collectionmanager.error.CollectionManagerException
import com.minonia.mobilecomponents.android.collectionmanager.error.ErrorMessage
import kotlinx.coroutines.launch
import app.collections.model.Collection2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollectionManagerServiceUpdateCollectionClosure internal constructor(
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

        // Both checks are needed: a 2xx response such as 204 with no content has isSuccessful true
        // but a null body, so it goes to the error branch instead of yielding a null collection.
        if (response.isSuccessful && responseBody != null) {
            service.launch(service.dispatcherProvider.io) {
                service.logger.debug("CollectionManagerService", "updateCollection onResponse responseBody = $responseBody")
                callback.invoke(responseBody, null)
            }
        } else {
            val error = response.errorBody()?.string()
            // The server reports the failure reason as a code in a response header
            val errorMessageByCode = ErrorMessage.errorMessageByCode
            val errorCode = response.headers()?.get("X-error-code")
            // A code with no entry in the map falls back to "Unknown Error"; a 204 response
            // without the header therefore reports that text.
            val errorCodeMessage = errorMessageByCode[errorCode] ?: "Unknown Error"
            service.launch(service.dispatcherProvider.io) {
                service.logger.error("CollectionManagerService", "updateCollection onResponse response.message() = ${response.message()}")
                service.logger.error("CollectionManagerService", "updateCollection onResponse errorBody = $error")
                callback.invoke(null, CollectionManagerException(errorCodeMessage))
            }
        }
    }
}
