/*
 * Copies an lcid read from a cursor into a client sync folder item, using a projection made of the
 * vault cache's columns with lcid appended last.
 */
package clientsync3

import android.database.Cursor
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.UserDetails

class LcidCursorMapper {

    companion object {
        private val projectionColumns = ClientSyncVaultCache.columnNames
                .plus("lcid")
    }

    fun applyLcid(cursor: Cursor,
                  clientSyncFolderItem: ClientSyncFolderItem
    ): ClientSyncFolderItem {
        val lcidInExtraColumnsAt = projectionColumns.count() - 1
        // Example: with 10 cache columns, lcid is at index 10. A 10-column cursor, or a null value
        // there, returns the item unchanged; otherwise the result is a copy holding new
        // UserDetails with that lcid.
        if (cursor.columnCount - 1 >= lcidInExtraColumnsAt && !cursor.isNull(lcidInExtraColumnsAt)) {
            val lcid = cursor.getString(lcidInExtraColumnsAt)
            val userDetails = UserDetails().apply {
                this.lcid = lcid
            }
            return clientSyncFolderItem.copy(userDetails = userDetails)
        }
        return clientSyncFolderItem
    }

    fun getProjectionColumns(): Array<String> {
        return projectionColumns
    }
}
