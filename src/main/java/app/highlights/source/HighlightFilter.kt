/*
 * One filtering step; HighlightSourceImpl chains these, feeding each the previous output.
 */
package app.highlights.source

import app.asset.ContentItem

interface HighlightFilter {
    fun apply(folderItemList: List<ContentItem>, callback: FilterResultCallback)
}
