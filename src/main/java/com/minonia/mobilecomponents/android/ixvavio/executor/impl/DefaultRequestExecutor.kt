/*
 * Runs a Request synchronously over OkHttp and turns the outcome into a typed Response, retrying
 * when the request asks. execute builds one OkHttp request from the Request's URL path, headers
 * and optional POST body. doExecute then sends it and sorts the HTTP result into a
 * RequestPreResult. On error it asks request.handleError whether to retry, possibly after a wait,
 * or to stop with an error. The OkHttp client comes lazily from DvConnectivity, and the calling
 * thread blocks both during each call and during retry waits.
 */
package com.minonia.mobilecomponents.android.ixvavio.executor.impl

import androidx.annotation.VisibleForTesting
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.Request
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.ErrorResolution
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.RequestPreResult
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.Response
import com.minonia.mobilecomponents.android.ixvavio.executor.RequestExecutor
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConnectivity
import app.network.converter.Logger
import okhttp3.OkHttpClient

class DefaultRequestExecutor<T : Any>(
    request: Request<T>,
    private val connectivity: DvConnectivity,
    private val logger: Logger
) : RequestExecutor<T>(request) {

    /**
     * Read from connectivity on first use, which is the first runRequest, then reused for every
     * retry.
     */
    private val okHttpClient: OkHttpClient by lazy {
        connectivity.dvOkHttpClient
    }

    /**
     * Uses addHeader, so a name already on the builder gets a second value instead of being
     * replaced.
     */
    private fun addHeaders(builder: okhttp3.Request.Builder): okhttp3.Request.Builder =
        builder.apply {
            request.headers.forEach { (key, value) ->
                addHeader(key, value)
            }
        }

    /**
     * Only POST gets a body; any other type is sent with the builder's default method, which in
     * OkHttp is GET.
     */
    private fun buildOkhttpRequest(): okhttp3.Request = addHeaders(createOkHttpRequestBuilder().apply {
        url(getUrl(request.urlPath))
        if (request.type == Request.Type.POST) {
            post(request.body.get())
        }
    }).build()

    /**
     * OkHttp counts codes 200–299 as successful, and those go through convertResponse. Anything
     * else, such as 404, goes to convertNetworkErrorResponse with a body that may be null, and its
     * result is returned unchanged.
     */
    private fun buildResponse(response: okhttp3.Response): RequestPreResult {
        val code = response.code
        return if (response.isSuccessful) {
            val value = request.convertResponse(code, response.body!!)
            RequestPreResult.Success(code, value)
        } else {
            request.convertNetworkErrorResponse(code, response.body)
        }
    }

    /**
     * Maps the two stopping resolutions to Response errors. Retry is handled in doExecute before
     * this is reached, and any other resolution type throws IllegalArgumentException.
     */
    @Suppress("LocalVariableName")
    private fun convertErrorResolutionToResponseError(errorResolution: ErrorResolution): Response.Error<T> =
        when (errorResolution) {
            is ErrorResolution.ReturnLocalError -> Response.LocalError(
                exception = errorResolution.exception
            )
            is ErrorResolution.ReturnNetworkError -> Response.NetworkError(
                code = errorResolution.code,
                exception = errorResolution.exception
            )
            else -> throw IllegalArgumentException()
        }

    /**
     * Used when retries run out, so the last error's local or network form is returned; any other
     * Error subtype throws IllegalArgumentException.
     */
    @Suppress("LocalVariableName")
    private fun convertPreErrorToResponseError(e: RequestPreResult.Error): Response.Error<T> =
        when (e) {
            is RequestPreResult.LocalError -> Response.LocalError(
                exception = e.exception
            )
            is RequestPreResult.NetworkError -> Response.NetworkError(
                code = e.code,
                exception = e.exception
            )
            else -> throw IllegalArgumentException()
        }

    /**
     * The generic type is erased, so the cast is not checked here and relies on convertResponse
     * having produced a T.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createSuccessResponse(success: RequestPreResult.Success): Response.Success<T> =
        Response.Success(success.code, success.value as T)

    /**
     * attempt counts retries so far and is passed to handleError. With the limit of 5, a request
     * that keeps asking to retry is sent at attempts 0 through 5, six sends in all, and the sixth
     * error is returned through convertPreErrorToResponseError. The same OkHttp request object is
     * resent on each attempt.
     */
    private fun doExecute(
        okHttpRequest: okhttp3.Request,
        attempt: Int = 0
    ): Response<T> {
        val result = runRequest(okHttpRequest)
        return if (result is RequestPreResult.Success) {
            createSuccessResponse(result)
        } else {
            // Any result that is not Success is taken to be an Error, and the cast would throw
            // otherwise.
            @Suppress("USELESS_CAST") val e = result as RequestPreResult.Error
            val resolution = request.handleError(e, attempt)
            if (resolution is ErrorResolution.Retry) {
                if (attempt.hasNotReachedGlobalMaxRetries()) {
                    waitBeforeRetryingIfNeeded(resolution.waitMillis)
                    doExecute(okHttpRequest, attempt + 1)
                } else {
                    convertPreErrorToResponseError(e)
                }
            } else {
                convertErrorResolutionToResponseError(errorResolution = resolution)
            }
        }
    }

    private fun getUrl(path: String): String {
        return (connectivity.apiBaseUrl + "/" + path).replace(sequentialSlashRegex, "/")
    }

    /**
     * Every exception, including one thrown by the request's converters, is logged and becomes a
     * LocalError. The response is closed in finally once buildResponse returns, so converters must
     * finish reading the body before that.
     */
    private fun runRequest(okHttpRequest: okhttp3.Request): RequestPreResult {
        var response: okhttp3.Response? = null
        return try {
            val call = okHttpClient.newCall(okHttpRequest)
            response = call.execute()
            buildResponse(response)
        } catch (e: Exception) {
            logger.e(LOG_TAG, "Exception when making request", e)
            RequestPreResult.LocalError(e)
        } finally {
            response?.close()
        }
    }

    /**
     * A wait of zero or less skips sleeping and retries at once.
     */
    private fun waitBeforeRetryingIfNeeded(millis: Long) { if (millis > 0) threadSleep(millis = millis) }

    @Suppress("FunctionNaming")
    @VisibleForTesting
    internal fun createOkHttpRequestBuilder() = okhttp3.Request.Builder()

    /**
     * Builds the OkHttp request once and starts the attempts at 0.
     */
    override fun execute(): Response<T> = doExecute(buildOkhttpRequest())

    @VisibleForTesting
    internal fun threadSleep(millis: Long) {
        Thread.sleep(millis)
    }

    /**
     * True for attempts 0 through 4, so at most five retries follow the first send.
     */
    private fun Int.hasNotReachedGlobalMaxRetries(): Boolean = this < GLOBAL_MAX_AMOUNT_OF_RETRIES

    companion object {
        private const val GLOBAL_MAX_AMOUNT_OF_RETRIES = 5
        // Collapses repeated slashes, except those following a scheme's colon
        private val sequentialSlashRegex = Regex("(?<!:)\\/{2,}")
        private val LOG_TAG = DefaultRequestExecutor::class.simpleName
    }
}
