/*
 * Search result of files, defaulting to the shared empty provider.
 */
package com.minonia.android.search.api.provider

abstract class SearchFilesResult(
        provider: SearchProvider = SearchProviderEmpty.instance
) : SearchResult<SearchFile>(provider)
