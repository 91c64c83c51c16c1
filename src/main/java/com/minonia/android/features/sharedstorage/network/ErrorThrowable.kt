package com.minonia.android.features.sharedstorage.network

/**
 * Custom [Throwable], e.g. for http errors
 */
open class ErrorThrowable(
    val errorCode: Int,
    cause: Throwable? = null
) : Throwable("Code: $errorCode", cause) {

    companion object {
        /**
         * Fallback code for errors with no specific mapping; it is not an HTTP status.
         */
        const val UNKNOWN_ERROR = 666
    }
}
