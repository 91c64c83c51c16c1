/*
 * Search result whose items are cache entries from a given provider.
 */
package com.minonia.android.search.api.provider

abstract class SearchCacheResult(provider: SearchProvider) : SearchResult<SearchCacheItem>(provider) {
}
