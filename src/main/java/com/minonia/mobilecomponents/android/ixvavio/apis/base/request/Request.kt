package com.minonia.mobilecomponents.android.ixvavio.apis.base.request

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.Body
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.base.NetworkErrorStrategy
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.ErrorResolution
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.RequestPreResult
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.impl.DvException
import com.minonia.mobilecomponents.android.ixvavio.helpers.XmlResponseBodyConverter
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Errors

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.text.ParseException

import javax.xml.parsers.ParserConfigurationException
import javax.xml.stream.XMLStreamException

import okhttp3.ResponseBody

import org.simpleframework.xml.convert.ConvertException
import org.simpleframework.xml.core.PersistenceException
import org.simpleframework.xml.core.Persister
import org.simpleframework.xml.stream.NodeException
import org.xml.sax.SAXException
import org.xmlpull.v1.XmlPullParserException

/**
 * Base request
 *
 * @param T The type of the response body.
 */
abstract class Request<T> {
    abstract val urlPath: String
    abstract val type: Type
    /**
     * Empty unless a subclass overrides it, so requests send no extra headers by default.
     */
    open val headers: Map<String, String> = mutableMapOf()
    abstract val body: Body
    /**
     * Used as the error text whenever no response body is available to read from.
     */
    protected open val defaultErrorMessage: String get() = "Unknown Error"
    enum class Type { GET, POST }

    /**
     * Error handling should be done 2 steps
     * 1. All expected errors from each request types should be handled.
     * 2. In case unexpected errors are listed, a fallback handler should be defined.
     */

    private val networkErrorStrategies: MutableMap<Int, NetworkErrorStrategy> = mutableMapOf()

    /**
     * Each error code may have only one strategy; registering a second one for the same code
     * throws instead of replacing the first.
     */
    fun addNetworkErrorStrategy(strategy: NetworkErrorStrategy) {
        val networkErrorCode = strategy.networkErrorCode
        if (networkErrorStrategies.contains(networkErrorCode)) {
            throw IllegalArgumentException(
                "There's an existing network error strategy handling the error code: " +
                    "'$networkErrorCode' -> ${networkErrorStrategies[networkErrorCode]}"
            )
        }
        networkErrorStrategies[networkErrorCode] = strategy
    }

    /**
     * A missing body gives an unknown error carrying the default message. A body that parses as an
     * XML error gives a dv error whose code is converted from text to an integer.
     */
    open fun convertNetworkErrorResponse(code: Int, responseBody: ResponseBody?): RequestPreResult.NetworkError =
        // expected error from dv-api
        try {
            if (responseBody == null) {
                RequestPreResult.UnknownNetworkError(code, defaultErrorMessage)
            } else {
                // Parsing consumes the body, so its text is read once up front and parsed from a copy.
                val bodyText = responseBody.string()
                try {
                    val dvError = xmlResponseBodyConverter.convert(
                        ResponseBody.create(responseBody.contentType(), bodyText),
                        Errors::class.java
                    )
                    RequestPreResult.DvError(
                        code,
                        DvException(dvError.code.toInt(), dvError.message)
                    )
                } catch (e: Exception) {
                    RequestPreResult.UnknownNetworkError(code, bodyText, e)
                }
            }
        } catch (e: Exception) {
            // Unhandled case
            val message = defaultErrorMessage

            // Any failure while converting, including a non-numeric error code, ends here and
            // keeps the cause attached to the result.
            RequestPreResult.UnknownNetworkError(code, message, e)
        }

    /**
     * Dispatches the error to the local or the network error handler.
     */
    fun handleError(error: RequestPreResult.Error, code: Int): ErrorResolution = when (error) {
        is RequestPreResult.LocalError -> handleLocalError(error, code)
        is RequestPreResult.NetworkError -> handleNetworkError(error, code)
        else -> throw IllegalArgumentException()
    }

    /**
     * To handle a local error
     */
    protected open fun handleLocalError(error: RequestPreResult.LocalError, code: Int): ErrorResolution =
        ErrorResolution.ReturnLocalError(error.exception)

    /**
     * Handles a network error with the strategy registered for its code, else with the fallback.
     */
    private fun handleNetworkError(
        error: RequestPreResult.NetworkError,
        code: Int
    ): ErrorResolution =
        networkErrorStrategies[error.code]?.handleError(error, code) ?: handleNetworkErrorFallback(error)

    /**
     * Fallback handling of other network errors
     */
    protected open fun handleNetworkErrorFallback(
        error: RequestPreResult.NetworkError,
    ): ErrorResolution = ErrorResolution.ReturnNetworkError(error.code, error.exception)

    /**
     * Converts the response body into a strongly-typed object.
     */
    @Throws(
        IOException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
        ParseException::class,
        ParserConfigurationException::class,
        XMLStreamException::class,
        ConvertException::class,
        PersistenceException::class,
        NodeException::class,
        SAXException::class,
        XmlPullParserException::class
    )
    /**
     * The status code comes with the body so that implementations can treat an empty or missing
     * body differently per code.
     */
    abstract fun convertResponse(
        code: Int,
        responseBody: ResponseBody
    ): T

    internal companion object {

        /**
         * One converter is created lazily for all requests and is shared across instances and
         * types.
         */
        private val xmlResponseConverter by lazy {
            XmlResponseBodyConverter(
                Persister()
            )
        }
    }

    /**
     * Exposes the shared converter so subclasses can parse their own XML responses with it.
     */
    internal val xmlResponseBodyConverter get() = xmlResponseConverter
}
