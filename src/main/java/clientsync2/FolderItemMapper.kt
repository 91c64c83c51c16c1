/*
 * Sets a folder item's creation date from an extra print-date column placed after the cache
 * columns, when that column is present and non-null.
 */
package clientsync2

import android.database.Cursor
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import java.util.Date

class FolderItemMapper {

    fun mapFolderItem(cursor: Cursor, clientSyncFolderItem: ClientSyncFolderItem): ClientSyncFolderItem {
        // The print date column is the last one of the projection
        val datePrintedColumnIndex = projectionColumns.size - 1
        // With 10 cache columns the index is 10, so the cursor needs 11 or more columns and a
        // non-null value there; the long is read as epoch milliseconds for the new Date.
        return if (cursor.columnCount - 1 >= datePrintedColumnIndex &&
            !cursor.isNull(datePrintedColumnIndex)
        ) {
            clientSyncFolderItem.copy(dateCreated = Date(cursor.getLong(datePrintedColumnIndex)))
        } else {
            clientSyncFolderItem
        }
    }

    companion object {
        private const val PRINT_FOLDER_DATE_COLUMN = "print_folder_date"
        private val projectionColumns = ClientSyncVaultCache.columnNames + PRINT_FOLDER_DATE_COLUMN
    }
}
