/*
 * Lists the trash screen's operations: loading, sorting, purging and restoring items, their
 * completion callbacks, and querying or observing automatic trash cleaning.
 */
package trash

import com.minonia.mobilecomponents.android.ixvavio.model.trash.TrashCanResponse
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import java.util.Date

interface TrashCanContract {

    fun refreshView()
    fun getAutoCleanDate(): Date
    fun toggleSortOrder()
    fun isAutoCleaningEnabled(): Boolean
    fun purgeItems(purgeItemList: List<FileNode>)
    fun restoreItems(restoreItemList: List<FileNode>)
    fun onPurgeCompleted()
    fun onRestoreCompleted()
    fun loadTrash()
    fun onTrashLoaded(trashCanResponse: TrashCanResponse)
    fun observeAutoCleaning()

}
