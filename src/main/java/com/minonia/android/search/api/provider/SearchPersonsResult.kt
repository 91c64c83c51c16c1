/*
 * Search result of persons, defaulting to the shared empty provider.
 */
package com.minonia.android.search.api.provider

abstract class SearchPersonsResult(
        provider: SearchProvider = SearchProviderEmpty.instance
) : SearchResult<SearchPerson>(provider) {
}
