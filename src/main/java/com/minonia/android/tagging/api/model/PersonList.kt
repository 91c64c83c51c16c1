/*
 * Gson fills one page of persons into this class, which then serves it as a SearchPersonsResult.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.android.search.api.provider.SearchPersonsResult
import com.minonia.android.search.api.provider.SearchResultContent

class PersonList : SearchPersonsResult() {
    /**
     * Token for the next page; it stays null when the response has no nextPage value.
     */
    @SerializedName("nextPage")
    var page: String? = null

    /**
     * The empty default lets isEmpty answer true when the response has no persons key.
     */
    @SerializedName("persons")
    var personsEx: List<Person> = emptyList()

    override fun getNextPage(): String? = page

    override fun isEmpty(): Boolean = personsEx.isEmpty()

    /**
     * Copies the persons into a new ArrayList so they fit the SearchPerson content type.
     */
    override fun getContent(): SearchResultContent<SearchPerson> = SearchResultContent(ArrayList(personsEx))
}
