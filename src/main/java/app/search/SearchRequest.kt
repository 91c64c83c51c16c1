/*
 * Parcelable contract for a search that pairs a query string with a search method.
 */
package app.search

import android.os.Parcelable
import com.minonia.android.search.api.provider.methods.SearchMethod

interface SearchRequest : Parcelable {
    fun query(): String
    fun searchMethod(): SearchMethod
}
