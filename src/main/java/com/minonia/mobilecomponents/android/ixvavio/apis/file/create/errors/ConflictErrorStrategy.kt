/*
 * Resolves a 409 response. Only a dv error with code 2301 is retried, and only while retryCount is
 * below maxRetriesAllowed. Each retry waits longer than the previous one, because the wait is the
 * base interval times the retry number. Non-dv errors, other codes and exhausted retries come back
 * as ReturnNetworkError carrying the original code and exception.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create.errors

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.base.NetworkErrorStrategy
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.ErrorResolution
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.RequestPreResult

class ConflictErrorStrategy(
    private val maxRetriesAllowed: Int,
    private val timeIntervalBetweenRetriesMillis: Long
) : NetworkErrorStrategy() {

    companion object {
        private const val DV_ERROR_REPOSITORY_WRITE_IN_PROCESS = 2301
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

        val shouldRetry = dvErrorCode == DV_ERROR_REPOSITORY_WRITE_IN_PROCESS

        return if (shouldRetry && retryCount < maxRetriesAllowed) {
            // Delay grows linearly with each retry
            val delayMillis = timeIntervalBetweenRetriesMillis * (retryCount + 1)
            // Example: with an interval of 500 ms, retryCount 0 waits 500 ms, retryCount 1 waits
            // 1000 ms and retryCount 2 waits 1500 ms.
            ErrorResolution.Retry(delayMillis)
        } else {
            ErrorResolution.ReturnNetworkError(error.code, exception)
        }
    }

    override val networkErrorCode = 409
}
