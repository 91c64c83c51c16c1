package app.search.sections

import android.content.Context

/**
 * A section of search items with a fixed display name.
 *
 * @param displayName
 * Name of the section.
 * @param value
 * Value of the section.
 */
class SearchTextSection(private val displayName: String, private val value: String) :
        SearchSection {

    override val key: String
        get() = value

    /**
     * Text sections always report order 0.
     */
    override val order: Long
        get() = 0L

    /**
     * The context is not used; the fixed name is returned as is.
     */
    override fun getTitle(context: Context?): String? {
        return displayName
    }
}
