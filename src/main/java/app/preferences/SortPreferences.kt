/*
 * Declares reading and writing a sort index and sort key, plus the option labels and ids for each
 * adapter type.
 */
package app.preferences

interface SortPreferences {
    fun savePreference(prefsKey: String, value: Int)
    fun getSortIndex(): Int
    fun getSortBy(): String
    fun setSortBy(sortBy: String)
    fun loadSortIndex(prefsKey: String, adapterType: String): Int
    fun setSortIndex(index: Int)
    fun getSortOptions(adapterType: String): Array<String>
    fun getSortOptionIds(adapterType: String): IntArray
}
