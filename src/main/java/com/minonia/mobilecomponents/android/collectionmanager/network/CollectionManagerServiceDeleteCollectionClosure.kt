/*
 * Turns the outcome of a delete request with no response body into a coroutine launched on the
 * service's ioContext, using one block class for each outcome: transport failure, successful
 * status, or error status with its error body and mapped message.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network

import com.minonia.mobilecomponents.android.collectionmanager.error.ErrorMessage
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollectionManagerServiceDeleteCollectionClosure(
    internal val service: CollectionManagerService,
    internal val completion: (Boolean?, Throwable?) -> Unit
) : Callback<Void> {

    override fun onFailure(
        call: Call<Void>,
        throwable: Throwable
    ) {
        service.launch(
            service.dispatchers.ioContext,
            block = CollectionManagerServiceDeleteCollectionOnFailureClosure1x1(this, throwable)
        )
    }

    override fun onResponse(
        call: Call<Void>,
        response: Response<Void>
    ) {
        if (response.isSuccessful) {
            service.launch(
                service.dispatchers.ioContext,
                block = CollectionManagerServiceDeleteCollectionOnResponseClosure1x1(this)
            )
        } else {
            // string() consumes and closes the body, so it is read once here and only the text is
            // passed on.
            val errorBody: String? = response.errorBody()?.string()
            // The X-error-code header value is a key into the message map; if the header is absent
            // or unmapped, the result is "Unknown Error".
            val errorCode: String =
                ErrorMessage.instance.errorMessageByCode[
                    response.headers()?.get("X-error-code")
                ] ?: "Unknown Error"
            service.launch(
                service.dispatchers.ioContext,
                block = CollectionManagerServiceDeleteCollectionOnResponseClosure1x2(this, response, errorBody, errorCode)
            )
        }
    }
}
