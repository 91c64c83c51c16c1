/*
 * Wraps OkHttp's Kotlin extension functions as instance methods for building request bodies and
 * media types.
 */
package com.minonia.mobilecomponents.android.ixvavio.helpers

import androidx.annotation.VisibleForTesting
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@VisibleForTesting
class OkHttpInstantiator {

    @Suppress("FunctionName")
    fun createRequestBody(mediaType: MediaType?, content: String): RequestBody = content.toRequestBody(mediaType)

    /**
     * toMediaType throws IllegalArgumentException on an unparseable value rather than returning
     * null.
     */
    @Suppress("FunctionName")
    fun parseMediaType(value: String): MediaType? = value.toMediaType()
}
