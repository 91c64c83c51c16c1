/*
 * Contract for a view that shows, returns and clears search hints.
 */
package app.data.hint

interface SearchHintView {
    fun showHints(list: List<SearchHintEntry>)
    fun getHints(): List<SearchHintEntry>
    fun clearHints()
}
