/*
 * Receives filter labels along with the mapped id for each label.
 */
package app.filter4

interface FilterOptionsListener {

    fun setFilterOptions(filterOptions: Array<String>, filterOptionsMappedList: IntArray)
}
