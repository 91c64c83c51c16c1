/*
 * Callback reporting that a list section changed from a start position.
 */
package app.search.actions

public interface ListSectionCallback {
    fun onItemRangeChanged(section: List<*>, positionStart: Int)
}
