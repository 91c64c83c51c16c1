/*
 * Looks up a search provider from the injected list: the first that reports feature 1, the first
 * that reports feature 0, or the first with a given id. Each lookup scans in list order, so
 * earlier providers win when several match. When none match, a warning is logged and
 * SearchProviderEmpty.instance is returned instead of null, so callers always get a provider.
 */
package com.minonia.android.search.ui.manager

import android.content.Context
import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.api.provider.SearchProviderEmpty
import com.minonia.android.util.Logger

class SearchProvidersManager(context: Context,
private val log: Logger,
private val searchProviders: List<SearchProvider>) {

    fun getFirstPersonProvider(): SearchProvider {
        for (provider in searchProviders) {
            if (provider.supportedFeatures().contains(1)) {
                return provider
            }
        }
        log.w(TAG, "getFirstPersonProvider, no provider found, return empty instance")
        return SearchProviderEmpty.instance
    }

    fun getFirstTagProvider(): SearchProvider {
        for (provider in searchProviders) {
            if (provider.supportedFeatures().contains(0)) {
                return provider
            }
        }
        log.w(TAG, "getFirstTagProvider, no provider found, return empty instance")
        return SearchProviderEmpty.instance
    }

    /**
     * Ids are compared with ==. If several providers share an id, the earliest in the list is
     * returned.
     */
    fun getProviderById(id: Int): SearchProvider {
        for (provider in searchProviders) {
            if (provider.getId() == id) {
                return provider
            }
        }
        log.w(TAG, "getProvider($id), no provider found, return empty instance")
        return SearchProviderEmpty.instance
    }

    companion object {
        private const val TAG = "SearchProvidersManager"
    }
}
