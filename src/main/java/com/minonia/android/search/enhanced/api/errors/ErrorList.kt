package com.minonia.android.search.enhanced.api.errors

import com.google.gson.annotations.SerializedName
import errors.ErrorEntry

/**
 * The "errors" array of a service error body (search, tagging and share APIs), each entry a code
 * and a message.
 */
data class ErrorList(
    @SerializedName("errors")
    val errors: List<ErrorEntry>? = null
)
