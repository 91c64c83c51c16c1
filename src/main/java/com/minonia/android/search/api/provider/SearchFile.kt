/*
 * Parcelable search item that also exposes a content token string.
 */
package com.minonia.android.search.api.provider

import android.os.Parcelable

interface SearchFile : SearchBaseItem, Parcelable {
    fun getContentToken(): String
}
