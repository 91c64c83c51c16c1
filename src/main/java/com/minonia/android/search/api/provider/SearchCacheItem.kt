/*
 * Abstract cached search entry with a display name, a value and a type code. The companion holds
 * the type codes TAG and PERSON and a helper that turns a code into its printable name.
 */
package com.minonia.android.search.api.provider

import android.annotation.SuppressLint
import androidx.annotation.IntDef

abstract class SearchCacheItem {
    @SuppressLint("SyntheticAccessor")
    @IntDef(CACHE_TYPE_TAG, CACHE_TYPE_PERSON)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SearchCacheType

    companion object {
        const val CACHE_TYPE_TAG = 0
        const val CACHE_TYPE_PERSON = 1

        @SuppressLint("SwitchIntDef", "SyntheticAccessor")
        @JvmStatic
        fun toString(@SearchCacheType type: Int): String {
            // Any code other than 0 or 1 maps to an empty string rather than failing.
            return when (type) {
                CACHE_TYPE_TAG -> "TAG"
                CACHE_TYPE_PERSON -> "PERSON"
                else -> ""
            }
        }
    }

    abstract fun getDisplayName(): String
    abstract fun getValue(): String
    @SearchCacheType abstract fun getType(): Long
}
