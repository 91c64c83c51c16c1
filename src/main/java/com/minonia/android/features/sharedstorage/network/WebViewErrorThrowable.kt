package com.minonia.android.features.sharedstorage.network

/**
 * [ErrorThrowable] for Web View errors
 */
class WebViewErrorThrowable(
    errorCode: Int,
    cause: Throwable? = null
) : ErrorThrowable(errorCode, cause)
