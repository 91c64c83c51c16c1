package app.stories3

import app.asset.ContentItem
import app.highlights.source.FilterResultCallback
import app.highlights.source.HighlightFilter
import app.memories.HighlightsConfigurable

internal class LimitFilter(private val highlightConfig: HighlightsConfigurable) :
    HighlightFilter {
    override fun apply(
        folderItems: List<ContentItem>,
        filterCompletion: FilterResultCallback
    ) {
        // Only the first getLimit() items are kept, e.g. a limit of 10 with 25 items passes
        // items 0..9. Lists at or under the limit pass through whole.
        val limitedItems = if (highlightConfig.getLimit() < folderItems.size) {
            // subList is a view backed by folderItems, not a copy.
            folderItems.subList(0, highlightConfig.getLimit())
        } else {
            folderItems
        }
        filterCompletion.onResult(limitedItems, null)
    }

}
