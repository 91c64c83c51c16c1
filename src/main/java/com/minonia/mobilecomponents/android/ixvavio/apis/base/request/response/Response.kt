/*
 * Each subclass narrows T to non-null, so a Success always carries a value, while the Error
 * variants expose the exception that caused the failure.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.NetworkException

// Strong type for the API, that can be used by the API Client
public sealed class Response<out T : Any?>  {

    public data class Success<T : Any> (
        public val code: Int,
        public val value: T
    ): Response<T>()

    /**
     * The protected constructor means an Error is only created through a subclass, which overrides
     * exception with its own value.
     */
    public open class Error<out T : Any> protected constructor(
        public open val exception: java.lang.Exception
    ) : Response<T>()

    public data class LocalError<out T : Any> internal constructor(
        public override val exception: java.lang.Exception
    ) : Error<T>(exception)

    public data class NetworkError<out T : Any> (
        public val code: Int,
        public override val exception: NetworkException
    ) : Error<T>(exception)
}
