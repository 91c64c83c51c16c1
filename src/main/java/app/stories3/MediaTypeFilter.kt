package app.stories3

import app.asset.ContentItem
import app.highlights.source.FilterResultCallback
import app.highlights.source.HighlightFilter
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem

/**
 * Keeps only items of data class type 32 that are not HEIC files
 */
internal class MediaTypeFilter: HighlightFilter {
    /**
     * Every item is cast to ClientSyncFolderItem, so any other ContentItem type throws a
     * ClassCastException here.
     */
    override fun apply(folderItems: List<ContentItem>, filterCompletion: FilterResultCallback) {
        val onlyMediaItems = folderItems.filter {
            it.dataClassType == 32L
        }

        // The comparison ignores case, so "HEIC" is excluded as well.
        val filteredNoIms =  onlyMediaItems.filter {
            !(it as ClientSyncFolderItem).extension.equals("heic", ignoreCase = true)
        }

        filterCompletion.onResult(filteredNoIms, null)
    }
}
