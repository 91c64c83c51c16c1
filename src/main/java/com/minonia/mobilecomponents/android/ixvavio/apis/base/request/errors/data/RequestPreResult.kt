/*
 * Models a request outcome before it is typed: Success holds an untyped Any value, and the Error
 * subclasses split failures into network and local ones that RequestErrorStrategy implementations
 * receive.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.NetworkException
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.impl.DvException

public sealed class RequestPreResult {

    public class Success internal constructor(public val code: Int, public val value: Any) : RequestPreResult()

    /**
     * The protected constructor means an Error can only be created through a subclass such as
     * NetworkError or LocalError.
     */
    public open class Error protected constructor() : RequestPreResult()

    public open class NetworkError protected constructor (
        public val code: Int,
        public open val exception: NetworkException
    ) : Error()

    public class DvError constructor(
        code: Int,
        override val exception: DvException
    ) : NetworkError(code, exception)

    /**
     * Wraps the message and the optional cause in a new NetworkException.
     */
    public class UnknownNetworkError constructor(
        code: Int,
        message: String,
        cause: Exception? = null
    ) : NetworkError(code, NetworkException(message, cause))

    public class LocalError internal constructor (
        public val exception:  java.lang.Exception
    ) : Error()
}
