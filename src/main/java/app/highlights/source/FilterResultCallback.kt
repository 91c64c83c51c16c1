/*
 * Receives a filter's output list together with an error, null on success.
 */
package app.highlights.source

import app.asset.ContentItem

interface FilterResultCallback {
    fun onResult(filteredFolderItemList: List<ContentItem>, error: Throwable?)
}
