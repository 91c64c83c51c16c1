/*
 * Files-by-person query whose query string and display name come from the wrapped person's id and
 * name. It parcels only the provider id and the person, and its own CREATOR rebuilds the query
 * from those two values.
 */
package com.minonia.android.search.api.provider

import android.os.Parcel
import android.os.Parcelable

class SearchPersonQuery(
        private val personProviderId: Int,
        val person: SearchPerson
) : SearchQuery(
        personProviderId,
        SearchQuery.QUERY_TYPE_FILES_BY_PERSON,
        person.getId(),
        person.getName()
) {
    /**
     * The write order must match createFromParcel. Categories are not written, so a restored query
     * has null categories.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(personProviderId)
        parcel.writeParcelable(person, flags)
    }

    class Creator : Parcelable.Creator<SearchPersonQuery> {
        override fun createFromParcel(source: Parcel): SearchPersonQuery {
            return SearchPersonQuery(source.readInt(), source.readParcelable<SearchPerson>(SearchPersonQuery::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<SearchPersonQuery?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<SearchPersonQuery> = SearchPersonQuery.Creator()
    }
}
