/*
 * Decides how a 400 response is resolved. handleError sends DvError instances to handleDvError and
 * returns every other NetworkError as ReturnNetworkError with its code and exception. A dv error
 * code of 2216 or 2206 leads to an immediate Retry, built with no delay argument, while retryCount
 * is below maxRetriesAllowed. Any other code, or a retry count that has reached the limit, is
 * returned as a network error.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create.errors

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.base.NetworkErrorStrategy
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.ErrorResolution
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.RequestPreResult

class BadRequestErrorStrategy(
    private val maxRetriesAllowed: Int
) : NetworkErrorStrategy() {

    companion object {
        private const val DV_ERROR_FILE_STREAM_INVALID = 2216
        private const val DV_ERROR_INVALID_REQUEST_BODY = 2206
    }

    override fun handleError(error: RequestPreResult.NetworkError, retryCount: Int): ErrorResolution {
        return when (error) {
            is RequestPreResult.DvError -> handleDvError(error, retryCount)
            else -> ErrorResolution.ReturnNetworkError(error.code, error.exception)
        }
    }

    private fun handleDvError(error: RequestPreResult.DvError, retryCount: Int): ErrorResolution {
        val exception = error.exception
        val dvErrorCode = exception.dvErrorCode

        val shouldRetry = dvErrorCode == DV_ERROR_FILE_STREAM_INVALID ||
                          dvErrorCode == DV_ERROR_INVALID_REQUEST_BODY

        // Example: with maxRetriesAllowed 2, retryCount 0 and 1 give Retry, and retryCount 2
        // returns the error; a limit of 0 never retries.
        return if (shouldRetry && retryCount < maxRetriesAllowed) {
            ErrorResolution.Retry()
        } else {
            ErrorResolution.ReturnNetworkError(error.code, exception)
        }
    }

    override val networkErrorCode = 400
}
