/*
 * Turns most-used tags into search hints, keeping tags that occur at least selectedCount times and
 * whose names are not already among the selection's ids.
 */
package app.search4

import app.data.hint.SearchHintEntry
import com.minonia.android.search.api.provider.SearchMostUsedTag
import com.minonia.android.search.ui.models.SelectionState

class SearchTagFilter(private val searchHintConfigs: SelectionState) {

    fun filterTags(tags: List<SearchMostUsedTag>): List<SearchHintEntry> {
        // With selectedCount 3 and ids {"cat"}, tags cat(5), dog(2) and sun(4) yield a single
        // hint, for sun; input order is kept.
        return tags.filter { tag -> tag.occurences >= searchHintConfigs.selectedCount }
            .filterNot { searchHintConfigs.ids.contains(it.name) }.map { SearchHintEntry(it.name) }
    }

}
