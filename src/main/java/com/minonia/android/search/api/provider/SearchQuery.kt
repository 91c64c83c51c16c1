/*
 * Parcelable search request identified by provider id, query type code and query string, with a
 * display name and optional category ids. Parcelling writes the fields in a fixed order, with a
 * presence flag and a length prefix for categories. The nested Creator reads them back in the same
 * order. The query type codes and their printable names live in the companion.
 */
package com.minonia.android.search.api.provider

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef

open class SearchQuery(
        val providerId : Int,
        val type : Int,
        // Query identifier
        val query : String,
        // Displayed name
        val displayName : String,
        // Category selection
        var categories : ArrayList<Long>? = null
) : Parcelable {

    /**
     * Two queries are equal when providerId, type and query match. displayName and categories are
     * ignored. hashCode uses the same three fields, so equal queries have equal hash codes, which
     * matters for hash-based collections.
     */
    override fun equals(o: Any?): Boolean {
        // The is-check accepts subclasses, so a SearchPersonQuery equals a plain SearchQuery with
        // the same three fields. Any other argument falls back to identity and is never equal.
        return if (o is SearchQuery) {
            return (this.providerId == (o.providerId)
                    && (this.type == o.type)
                    && (this.query == o.query))
        } else super.equals(o)
    }

    override fun hashCode(): Int {
        var result = providerId
        // Example: providerId 2 and type 1 give 31*2+1 = 63, then 31*63 plus the query string's
        // hash.
        result = 31 * result + type
        result = 31 * result + query.hashCode()
        return result
    }

    @SuppressLint("SyntheticAccessor")
    override fun toString(): String {
        // The type is shown by name, and an unknown code prints empty. Categories are omitted.
        return ("SearchQuery[providerId:" + providerId
                + ",type:" + Companion.toString(type)
                + ",query:" + query
                + ",displayName:" + displayName
                + "]")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.providerId)
        dest.writeInt(this.type)
        dest.writeString(this.query)
        dest.writeString(this.displayName)
        // The layout is flag 1, then the size, then each id; flag 0 alone means null. Example: [5,
        // 7] writes 1, 2, 5, 7.
        if (this.categories != null) {
            dest.writeInt(1)
            dest.writeInt(this.categories!!.size)
            for(category in this.categories!!)
                dest.writeLong(category)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<SearchQuery> {
        /**
         * Kotlin evaluates the arguments left to right, which matches the write order: provider
         * id, type, query, display name, then categories.
         */
        override fun createFromParcel(source: Parcel): SearchQuery {
            return SearchQuery(
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    if (source.readInt() != 0) {
                        // The size comes before the elements, so null and empty lists round-trip
                        // distinctly.
                        val size = source.readInt()
                        ArrayList<Long>(size).apply {
                            for (i in 0 until size)
                                add(source.readLong())
                        }
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<SearchQuery?> {
            return arrayOfNulls(size)
        }
    }

    @SuppressLint("SyntheticAccessor")
    @IntDef(QUERY_TYPE_MOST_USED_PERSONS, QUERY_TYPE_FILES_BY_TAG,
            QUERY_TYPE_FILES_BY_PERSON, QUERY_TYPE_FILES_BY_CATEGORY, QUERY_TYPE_FILES_BY_CATEGORIES)
    /**
     * With source retention the check is lint-only, so any Int still compiles and runs.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SearchQueryType

    companion object {
        const val QUERY_TYPE_MOST_USED_PERSONS = 0
        const val QUERY_TYPE_FILES_BY_TAG = 1
        const val QUERY_TYPE_FILES_BY_PERSON = 2
        const val QUERY_TYPE_FILES_BY_CATEGORY = 3
        const val QUERY_TYPE_FILES_BY_CATEGORIES = 4
        @JvmField
        val CREATOR: Parcelable.Creator<SearchQuery> = Creator()

        @SuppressLint("SyntheticAccessor","SwitchIntDef")
        @JvmStatic
        fun toString(@SearchQueryType type: Int) : String {
            // Codes 3 and 4 return names with a QUERY_TYPE_ prefix, unlike codes 0 to 2; any other
            // code returns empty.
            return when (type) {
                QUERY_TYPE_MOST_USED_PERSONS -> "MOST_USED_PERSONS"
                QUERY_TYPE_FILES_BY_TAG -> "FILES_BY_TAG"
                QUERY_TYPE_FILES_BY_PERSON -> "FILES_BY_PERSON"
                QUERY_TYPE_FILES_BY_CATEGORY -> "QUERY_TYPE_FILES_BY_CATEGORY"
                QUERY_TYPE_FILES_BY_CATEGORIES -> "QUERY_TYPE_FILES_BY_CATEGORIES"
                else -> ""
            }
        }
    }
}
