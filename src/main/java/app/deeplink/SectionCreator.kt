/*
 * Supplies section titles mapped to item counts, used for gallery queries.
 */
package app.deeplink

interface SectionCreator {

    fun getSections(): Map<String, Int>
}
