package app.folder

import android.net.Uri
import app.asset.ContentItem
import app.download.MediaFileHelper
import com.minonia.mobilecomponents.android.ixvavio.repo.Path

class FolderMediaChecker(private val mediaStoreHelper: MediaFileHelper) {

    /**
     * Checks the item's "idPathFile" attribute against the path of its uri. Returns false if the item has no uri.
     */
    fun hasMatchingPath(folderItem: ContentItem): Boolean {
        // An item with no "idPathFile" attribute gives an empty string, which is still parsed and
        // passed on when the item has a uri.
        val attributePath: String = getPathAttribute(folderItem)

        // The uri is wrapped in Path and only its path part is compared, so the check never
        // reaches the helper for an item without a uri.
        return if (folderItem.uri != null) mediaStoreHelper.fileExists(
            Uri.parse(attributePath),
            Path(folderItem.uri.toString()).path
        ) else false
    }

    /**
     * Returns the "idPathFile" attribute as a string, or an empty string if it is missing.
     */
    fun getPathAttribute(folderItem: ContentItem?): String {
        if (folderItem == null) {
            return ""
        }
        return folderItem.attributes.firstOrNull { it.name == "idPathFile" }?.value as? String
            ?: ""
    }
}
