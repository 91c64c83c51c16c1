package app.search.sections

import android.content.Context

/**
 * A section of search items (ie: photo album, music genre).
 *
 */
interface SearchSection {

    /**
     * Every section type reads its key from the value it was given.
     */
    val key: String
    val order: Long
    /**
     * Callers may pass a null context.
     */
    fun getTitle(context: Context?): String?
}
