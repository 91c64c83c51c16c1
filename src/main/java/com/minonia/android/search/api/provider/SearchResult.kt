/*
 * Page of typed search results with its provider, a next-page token and an emptiness check.
 */
package com.minonia.android.search.api.provider

abstract class SearchResult<T> (
        var provider: SearchProvider
) {
    abstract fun getContent() : SearchResultContent<T>
    abstract fun getNextPage() : String?
    abstract fun isEmpty(): Boolean
}
