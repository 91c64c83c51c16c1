/*
 * Lists the outcomes a RequestErrorStrategy can return: retry after waitMillis, which defaults to
 * zero, or return a network or local error.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.NetworkException

public sealed class ErrorResolution {
    public data class Retry(val waitMillis: Long = 0) : ErrorResolution()
    public data class ReturnNetworkError(val code: Int, val exception: NetworkException) : ErrorResolution()
    public data class ReturnLocalError(val exception: Exception): ErrorResolution()
}
