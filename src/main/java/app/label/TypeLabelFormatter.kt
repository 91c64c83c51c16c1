/*
 * Turns numeric type and card codes into display labels. getTypeName maps root codes 1 to 4 to
 * fixed names and falls back to "Thing". getSectionsLabel uses getTypeName and may append a
 * date-range suffix through withDateRange. toCode maps the same root codes to a separate set of
 * integers. Every method is open, so a subclass can change any mapping.
 */
package app.label

import app.search.sections.SearchSection
import java.util.Locale

open class TypeLabelFormatter(@JvmField val kind: Int) {

    open fun withDateRange(type: String, includeDateRange: Boolean): String {
        // For example, "Music" with true gives "Music,Date Range", with no space after the comma.
        return if (includeDateRange) "$type,Date Range" else type
    }

    /**
     * Card type 1 ignores every other argument, and types 3 and 4 may append the date range. Any
     * other card type throws, including 2.
     */
    open fun getSectionsLabel(cardType: Int, sections: List<SearchSection>, rootTypeCode: Long, multipleTemporalSections: Boolean): String {
        val labels: String = when(cardType) {
            1 -> "Thing"

            3 -> withDateRange(getTypeName(rootTypeCode), multipleTemporalSections)

            4 -> {
                // With no sections, the root type's name is used instead, so the label is never
                // empty.
                val labeled = if (sections.isEmpty()) {
                    val description = getTypeName(rootTypeCode)
                    description
                } else {
                    // type names of all sections, skipping case-insensitive duplicates
                    val params = StringBuilder()
                    val remember = HashSet<String>()
                    for (section in sections) {
                        // Each section's order is passed in as a type code, so unknown values
                        // become "Thing". For example, orders 1, 1 and 4 give "Music,File".
                        val allKinds = getTypeName(section.order)
                        // The check and the insert both lowercase with the same locale, so they
                        // agree, and the first spelling seen is the one kept.
                        if (!remember.contains(allKinds.lowercase(Locale.getDefault()))) {
                            remember.add(allKinds.lowercase(Locale.getDefault()))
                            if (params.isNotEmpty()) {
                                params.append(",")
                            }
                            params.append(allKinds)
                        }
                    }
                    val description = params.toString()
                    description
                }
                withDateRange(labeled, multipleTemporalSections)
            }

            else -> throw UnsupportedOperationException("Not defined yet")
        }
        return labels
    }

    open fun toCode(rootTypeCode: Long): Int {
        // Codes outside 1 to 4 keep 0. For example, 3 maps to 6, the same as 2.
        var type = 0

        when (rootTypeCode) {
            1L -> type = 4
            2L, 3L -> type = 6
            4L -> type = 5
        }
        return type
    }

    open fun getTypeName(rootTypeCode: Long): String {
        var rootType = "Thing"
        if (rootTypeCode == 4L) {
            rootType = "File"
        } else if (rootTypeCode == 3L) {
            rootType = "Music Playlist"
        } else if (rootTypeCode == 1L) {
            rootType = "Music"
        } else if (rootTypeCode == 2L) {
            rootType = "Photo Album"
        }
        return rootType
    }

    override fun toString(): String = when (kind) {
        // kind 6 has no text form and yields null
        6 -> nullText()
        else -> super.toString()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> nullText(): T = null as T
}
