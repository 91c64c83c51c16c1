/*
 * Parcelable person record: name, occurrence count, an optional face and a nullable face list.
 */
package com.minonia.android.search.api.provider

import android.os.Parcelable

interface SearchPerson : SearchBaseItem, Parcelable {
    fun getName(): String
    fun getFace(): SearchFace?
    fun getOccurenceCount(): Int
    fun getFaces(): List<SearchFace?>?
}
