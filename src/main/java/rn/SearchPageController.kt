/*
 * Controls a search page's tabs, search bar, refresh, back handling and control visibility.
 */
package rn

interface SearchPageController {
    fun selectTab(tab: Int)
    fun refresh()
    fun showSearchBar()
    fun hideSearchBar()
    fun onBackPressed()
    fun hasMoreResults(): Boolean
    fun setControlsVisible(visible: Boolean = false)
}
