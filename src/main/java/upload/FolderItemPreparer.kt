/*
 * Fills in an upload item's checksum and, when a FileNode is known, attaches that node to the
 * item's attributes.
 */
package upload

import android.net.Uri
import app.asset.AssetAttribute
import app.asset.ContentItem
import app.folder.FileHasher
import app.folder.FolderMediaChecker
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode

internal class FolderItemPreparer(
    private val log: Logger, private val security: FileHasher,
    private val folderItemUtils: FolderMediaChecker
) {
    /**
     * Looks for a checksum in this order: a non-empty node checksum, then one computed from the
     * item's URI and its matching path attribute. If neither is available, only a warning is
     * logged and the checksum stays unchanged. Returns the same item, mutated.
     */
    fun prepareFolderItem(folderItem: ContentItem, node: FileNode?): ContentItem {
        val checksum = node?.checksum

        if (checksum != null && checksum.isNotEmpty()) {
            folderItem.checksum = checksum
        } else if (folderItem.uri != null && folderItemUtils.hasMatchingPath(folderItem)) {
            val path = folderItemUtils.getPathAttribute(folderItem)
            val fileChecksum: String =
                security.computeFileChecksum(folderItem.uri.toString(), Uri.parse(path))

            folderItem.checksum = fileChecksum
        } else {
            log.warn(TAG, "can't find checksum won't index")
        }

        if (node != null) {
            (folderItem.attributes as? ArrayList<AssetAttribute>)?.also {
                it.add(AssetAttribute().apply {
                    name = "fileNode"; value = node
                })
            }
        }
        return folderItem
    }

    companion object {
        private val TAG = FolderItemPreparer::class.simpleName
    }
}
