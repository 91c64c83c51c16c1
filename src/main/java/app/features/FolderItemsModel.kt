package app.features

import app.asset.ContentItem

/**
 * Exposes the item count and folder size for a folder's content items.
 */
interface FolderItemsModel {
    fun getItemCount() : Int
    fun setFolderItems(folderItem : List<ContentItem>)
    fun clear()
    fun getFolderSize() : Int
    /** The most items a selection may hold before the screens warn. */
    fun getMaxItems() : Int
}
