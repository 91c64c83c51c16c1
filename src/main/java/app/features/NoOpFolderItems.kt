package app.features

import app.asset.ContentItem

/**
 * Null implementation: stores nothing and always reports zero items and size.
 */
class NoOpFolderItems : FolderItemsModel {
    override fun getItemCount(): Int {
        return 0
    }

    override fun setFolderItems(folderItem: List<ContentItem>) {

    }

    override fun clear() {

    }

    override fun getFolderSize(): Int {
        return 0
    }

    /** Sets no limit: with nothing stored, no selection is too large. */
    override fun getMaxItems(): Int {
        return Int.MAX_VALUE
    }

}
