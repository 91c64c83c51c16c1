/*
 * Resolves a 404 response. A dv error with code 2100 that is still under the retry limit first
 * runs the supplied actionForDvError2100 callback and then asks for a Retry with no delay
 * argument. Any other error, or code 2100 once retryCount reaches maxRetriesAllowed, is returned
 * as ReturnNetworkError with its code and exception.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create.errors

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.base.NetworkErrorStrategy
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.ErrorResolution
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.RequestPreResult

class NotFoundErrorStrategy(
    private val maxRetriesAllowed: Int,
    private val actionForDvError2100: () -> Unit
) : NetworkErrorStrategy() {

    companion object {
        private const val DV_ERROR_REPOSITORY_NOT_FOUND = 2100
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

        val shouldRetry = dvErrorCode == DV_ERROR_REPOSITORY_NOT_FOUND

        return if (shouldRetry && retryCount < maxRetriesAllowed) {
            // The callback runs synchronously, before the Retry resolution is returned to the
            // caller. It does not run once retries are used up or for other codes.
            actionForDvError2100.invoke()
            ErrorResolution.Retry()
        } else {
            ErrorResolution.ReturnNetworkError(error.code, exception)
        }
    }

    override val networkErrorCode = 404
}
