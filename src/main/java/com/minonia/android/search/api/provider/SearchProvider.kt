/*
 * Contract that a search backend implements. It reports its id, title id and supported features,
 * and keeps a local cache that can be refreshed and queried. It also delivers file and person
 * searches, person edits and most-used tags through callbacks. Features are the integer codes TAG
 * and PERSON, which toString names.
 */
package com.minonia.android.search.api.provider

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.IntDef
import callback.ResultCallback2 as ResultCallback

abstract class SearchProvider {

    @SuppressLint("SyntheticAccessor")
    @IntDef(FEATURE_TAG, FEATURE_PERSON)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SearchFeature

    companion object {
        const val FEATURE_TAG = 0
        const val FEATURE_PERSON = 1

        @SuppressLint("SwitchIntDef", "SyntheticAccessor")
        @JvmStatic
        fun toString(@SearchFeature feature: Int): String {
            // Unknown feature codes give an empty string.
            return when (feature) {
                FEATURE_TAG -> "TAG"
                FEATURE_PERSON -> "PERSON"
                else -> ""
            }
        }
    }

    abstract fun getTitleId(): Int
    /**
     * Returns codes from the SearchFeature set, such as FEATURE_TAG or FEATURE_PERSON.
     */
    @SearchFeature abstract fun supportedFeatures(): List<Int>
    abstract fun getId(): Int
    /**
     * The callback defaults to null, so it may be omitted.
     */
    abstract fun refreshCache(context: Context, callback: ResultCallback<SearchErrorCodeResult>? = null)
    /**
     * There are two overloads: this one returns matches directly, and the next one delivers them
     * through a callback.
     */
    abstract fun queryInCache(context: Context, query: String = ""): List<SearchCacheItem>
    abstract fun queryInCache(context: Context, query: String = "", callback: ResultCallback<SearchCacheResult>)
    abstract fun searchFiles(params: SearchFileByParams, callback: ResultCallback<SearchFilesResult>)
    abstract fun searchPersons(query: SearchQuery, param : SearchParam, callback: ResultCallback<SearchPersonsResult>)
    abstract fun mergePersons(targetPersonId: String, personIds: List<String>, callback: ResultCallback<SearchErrorCodeResult>)
    abstract fun updatePersonAlbumCover(file: SearchFile, person: SearchPerson, callback: ResultCallback<SearchFace>)
    abstract fun updatePersonName(personId: String, newName: String?, callback: ResultCallback<SearchErrorCodeResult>)
    abstract fun removeImageFromPerson(imageFile: SearchFile, person: SearchPerson, callback: ResultCallback<Void>)
    abstract fun getMostUsedTags(count: Int, callback: ResultCallback<List<SearchMostUsedTag>>)
}
