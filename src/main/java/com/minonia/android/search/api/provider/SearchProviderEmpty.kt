/*
 * No-op provider used as the default for file and person results. It reports id 0, title id 0, no
 * features and no cache hits, and every callback method returns without invoking its callback. A
 * single lazily created instance is shared through the companion.
 */
package com.minonia.android.search.api.provider

import android.content.Context
import callback.ResultCallback2 as ResultCallback

class SearchProviderEmpty : SearchProvider() {
    override fun getId(): Int {
        return 0
    }
    override fun getTitleId(): Int {
        return 0
    }
    /**
     * An empty feature list means neither TAG nor PERSON is offered.
     */
    override fun supportedFeatures(): List<Int> {
        return emptyList()
    }

    /**
     * Callers waiting on these callbacks get no response at all, neither success nor error.
     */
    override fun refreshCache(context: Context, callback: ResultCallback<SearchErrorCodeResult>?) {
    }

    override fun getMostUsedTags(count: Int, callback: ResultCallback<List<SearchMostUsedTag>>) {
    }

    override fun queryInCache(context: Context, query: String): List<SearchCacheItem> {
        return emptyList()
    }

    override fun queryInCache(context: Context, query: String, callback: ResultCallback<SearchCacheResult>) {
    }

    override fun searchFiles(params: SearchFileByParams, callback: ResultCallback<SearchFilesResult>) {
    }

    override fun searchPersons(query: SearchQuery, param: SearchParam, callback: ResultCallback<SearchPersonsResult>) {
    }

    override fun mergePersons(targetPersonId: String, personIds: List<String>, callback: ResultCallback<SearchErrorCodeResult>) {
    }

    override fun updatePersonAlbumCover(file: SearchFile, person: SearchPerson, callback: ResultCallback<SearchFace>) {
    }

    override fun updatePersonName(personId: String, newName: String?, callback: ResultCallback<SearchErrorCodeResult>) {
    }

    override fun removeImageFromPerson(imageFile: SearchFile, person: SearchPerson, callback: ResultCallback<Void>) {
    }

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first accesses still create one
         * instance.
         */
        val instance: SearchProviderEmpty by lazy {
            SearchProviderEmpty()
        }
    }
}
