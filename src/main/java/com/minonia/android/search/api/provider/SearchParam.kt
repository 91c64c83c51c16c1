package com.minonia.android.search.api.provider

/**
 * Both fields may be null.
 */
open class SearchParam (
        // Number of items in request
        val count : Int?,
        // Identifier token of some page of results
        val page : String?
)
