/*
 * Turns client-sync folder items into FileNode models and query parameters into paging and sort
 * objects for the file tree. Folder listings go from a ContentSource through collectFolderItems,
 * which reads items by index, to toFileNode, which copies each item's fields onto a new node;
 * toFolderSource wraps the result with the source's count. createPageInfo and toSortOrders are
 * independent helpers that keep no state.
 */
package app.factory.helper

import android.text.TextUtils
import app.asset.ContentSource
import app.filetree.FileListResult
import app.filetree.FolderNode2
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.ixvavio.repo.Path

class FolderItemMapper(private val log: Logger) {

    /**
     * The source must be a ClientSyncFolderItemSource or the cast below throws. The count is the
     * source's total, so it can be larger than files.size when items were skipped or reading
     * stopped early.
     */
    fun toFolderSource(folderItemSource: ContentSource): FileListResult {
        val folderListResult = FileListResult()
        folderListResult.files = toFileNodes(folderItemSource)
        folderListResult.count = (folderItemSource as ClientSyncFolderItemSource).count
        return folderListResult
    }

    /**
     * Containers become FolderNode2 and everything else a plain FileNode; both then receive the
     * same field-by-field copy.
     */
    fun toFileNode(clientSyncFolderItem: ClientSyncFolderItem): FileNode {
        val node = if (clientSyncFolderItem.isContainer()) {
            FolderNode2()
        } else {
            FileNode()
        }
        node.parentPath = Path(clientSyncFolderItem.parentPath)
        node.name = clientSyncFolderItem.name
        node.extension = clientSyncFolderItem.extension
        node.repository = clientSyncFolderItem.repository
        node.size = clientSyncFolderItem.size
        node.contentPermissions = clientSyncFolderItem.contentPermissions
        node.contentToken = clientSyncFolderItem.contentToken
        node.contentPermissionsDetail = clientSyncFolderItem.contentPermissionsDetail
        node.checksum = clientSyncFolderItem.checksum
        node.mimeType = clientSyncFolderItem.mimeType
        // A null creation date leaves the node's lastModified at its default instead of
        // overwriting it.
        clientSyncFolderItem.dateCreated?.let { node.lastModified = it }
        // One taken date feeds both the timeline date and the capture date.
        clientSyncFolderItem.dateTaken?.let {
            node.timelineDate = it
            node.captureDate = it
        }
        node.isFavorite = clientSyncFolderItem.favorite
        node.width = clientSyncFolderItem.width
        node.height = clientSyncFolderItem.height
        node.album = clientSyncFolderItem.album
        node.artist  = clientSyncFolderItem.artist
        node.title  = clientSyncFolderItem.title
        node.track  = clientSyncFolderItem.track
        node.genre  = clientSyncFolderItem.genre
        // The node keeps duration as text, so the item's value is stored in its string form.
        node.duration = clientSyncFolderItem.duration.toString()
        node.setmSmartAlbumIdentifier(clientSyncFolderItem.smartAlbumId)
        node.orientation = clientSyncFolderItem.mediaOrientation
        node.userDetails = clientSyncFolderItem.userDetails
        node.systemAttribute = clientSyncFolderItem.systemAttributes
        node.localFilePath = clientSyncFolderItem.localFilePath

        return node
    }

    fun toFileNodes(folderItemSource: ContentSource): List<FileNode> =
            collectFolderItems(folderItemSource).map { toFileNode(it) }

    /**
     * Reads items by index from 0 up to count minus 1 and keeps only ClientSyncFolderItem
     * instances; any other item type is skipped without a log entry.
     */
    fun collectFolderItems(folderItemSource: ContentSource): List<ClientSyncFolderItem> {
        val folderItems = mutableListOf<ClientSyncFolderItem>()
        for (i in 0 until folderItemSource.count) {
            try {
                val folderItem = folderItemSource.getItem(i)
                if (folderItem is ClientSyncFolderItem) {
                    folderItems.add(folderItem)
                }
            } catch (e: Exception) {
                log.e("javaClass", "FolderItem not available", e)
                // Collection stops at the first item that cannot be read.
                break
            }
        }
        // Items read before a failure are still returned.
        return folderItems
    }

    /**
     * Converts a 1-based page number into a Limit whose second argument is the offset: page 3 with
     * size 20 gives Limit(20, 40), page 1 gives offset 0. If either value is null, no limit
     * applies.
     */
    fun createPageInfo(pageNumber: Int?, pageSize: Int?): Limit {
        return if (pageNumber != null && pageSize != null) {
            Limit(pageSize, pageNumber.minus(1) * pageSize)
        } else {
            Limit.NONE
        }
    }

    /**
     * Returns an empty set when no sort is given and throws when any query type is set. Fields and
     * sort types are comma-separated lists paired by index, so sortType needs at least as many
     * entries as field or the index lookup throws. Example: field "name,size" with sortType
     * "asc,desc" gives FILE, name ascending, FILE, size descending.
     */
    fun toSortOrders(clientSyncFolderDetailQueryParameters: FolderDetailQueryParameters): Set<Sorter> {
        var sortOrders: Set<Sorter> = emptySet()

        clientSyncFolderDetailQueryParameters.sort?.let { sort ->
            if (!TextUtils.isEmpty(sort.queryType)) {
                throw UnsupportedOperationException("Unsupported query type: " +
                    "\"${sort.queryType}\"")
            }
            val fieldsArray = sort.field.split(",")
            val sortTypesArray = sort.sortType.split(",")
            // A LinkedHashSet keeps the Sorters in the order they are added.
            val orders = LinkedHashSet<Sorter>(fieldsArray.size)
            fieldsArray.forEachIndexed { index, field ->
                when {
                    /* Sorting by timeline date also orders by the version
                     * creation date, both descending. */
                    field.contains(Field2.TIMELINE_DATE_ALT.columnName) -> {
                        orders.add(
                            Sorter(Field2.FILE, true, true, 0)
                        )
                        orders.add(
                            Sorter(Field2.TIMELINE_DATE_ALT, false, true)
                        )
                        orders.add(
                            Sorter(Field2.VERSION_CREATED, false, true)
                        )
                    }
                    // Adds the same three fields as the timeline branch but passes explicit last
                    // arguments of 1 and 0, and also ignores the requested sort type.
                    field.contains(Field2.VERSION_CREATED.columnName) -> {
                        orders.add(
                            Sorter(Field2.FILE, true, true, 0)
                        )
                        orders.add(
                            Sorter(Field2.TIMELINE_DATE_ALT, false, true, 1)
                        )
                        orders.add(
                            Sorter(Field2.VERSION_CREATED, false, true, 0)
                        )
                    }
                    else -> {
                        // Each plain field is preceded by a FILE sorter; its direction is true
                        // only when the sort type equals "asc" ignoring case, any other value
                        // gives false.
                        orders.add(
                            Sorter(Field2.FILE, true, true, 0)
                        )
                        orders.add(
                            Sorter(Field2(field),
                                sortTypesArray[index].lowercase() == "asc", true)
                        )
                    }
                }
            }
            sortOrders = orders
        }

        return sortOrders
    }
}
