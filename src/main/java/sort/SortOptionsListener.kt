/*
 * Receives sort option labels plus a parallel array of mapped positions.
 */
package sort

interface SortOptionsListener {
    fun setSortOptions(sortOptions: Array<String>, sortOptionsMappedList: IntArray)
}
