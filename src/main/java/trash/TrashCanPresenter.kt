/*
 * Drives the trash screen by calling TrashCanController with itself as the callback and pushing
 * results to TrashCanView. Purge and restore set a completion flag and then reload the trash.
 * onTrashLoaded merges folders and files, sorts them by deletion time, shows them and uses the
 * flag to choose the loading state. Auto-cleaning status and date come from
 * AutoTrashCleaningModel.
 */
package trash

import app.ixvavio.trash.BooleanCallback
import com.minonia.android.trash.model.AutoTrashCleaningModel
import com.minonia.android.trash.ui.view.TrashCanActivity
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.model.trash.TrashCanResponse
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import app.provider3.TrashCanController
import app.startup.FileNodeGrouper
import app.trash2.TrashCanView
import java.util.Date

class TrashCanPresenter(private var trashCanView: TrashCanView,
                        private val trashCanModel: TrashCanController,
                        private val log: Logger,
                        private val trashCanUtil: FileNodeGrouper,
                        private val autoTrashCleaningModel: AutoTrashCleaningModel)
    : TrashCanContract {

    /**
     * Folders then files from the last loaded response, sorted; set only by onTrashLoaded, so a
     * load must have finished before toggleSortOrder sorts it locally.
     */
    lateinit var itemsList: List<FileNode>

    private var sortOrder: String = ASCENDING_SORT
    private var totalCount: Int = 0
    private var purgeCompleted: Boolean = false
    private var restoreCompleted: Boolean = false

    /**
     * Returns a new list ordered by deletionDateObject time and logs each comparison; for times
     * 100, 300, 200 ascending gives 100, 200, 300. If any comparison throws, the error is logged
     * and the input list is returned unsorted.
     */
    fun sortItems(items: List<FileNode>, sortOrder: String): List<FileNode> {
        try {
            return if (sortOrder == ASCENDING_SORT) {
                items.sortedWith { o1, o2 ->
                    log.debug(TAG, "current FileNode $o1 with deletionObject ${o1.deletionDateObject}")
                    val firstTime = o1.deletionDateObject.time
                    log.debug(TAG, "current FileNode $o2 with deletionObject ${o2.deletionDateObject}")
                    compareValues(firstTime, o2.deletionDateObject.time)
                }
            } else {
                // The lambda parameters are named in swapped order, so the same comparison body
                // yields descending order: 300, 200, 100.
                items.sortedWith { o2, o1 ->
                    log.debug(TAG, "current FileNode $o1 with deletionObject ${o1.deletionDateObject}")
                    val firstTime = o1.deletionDateObject.time
                    log.debug(TAG, "current FileNode $o2 with deletionObject ${o2.deletionDateObject}")
                    compareValues(firstTime, o2.deletionDateObject.time)
                }
            }
        } catch (e: Exception) {
            log.error(TAG, "sortItems - sorting failed", e)
        }
        return items
    }

    override fun onPurgeCompleted() {
        log.debug(TAG, "trashCanPurgeCompleted")
        purgeCompleted = true
        trashCanModel.refreshUsage()
        // The reload ends in onTrashLoaded, which reads the purgeCompleted flag set above to
        // choose the loading state.
        trashCanModel.loadTrashCan(this)
    }

    override fun purgeItems(purgeItemList: List<FileNode>) {
        log.debug(TAG, "purgeItems : " + purgeItemList.size)
        val groupedItems = trashCanUtil.groupByRepository(purgeItemList)
        trashCanModel.purgeItems(groupedItems, this)
    }

    override fun onRestoreCompleted() {
        log.debug(TAG, "trashCanRestoreCompleted")
        restoreCompleted = true
        (trashCanView as TrashCanActivity).runOnUiThread { reloadTrash(this) }
        trashCanModel.loadTrashCan(this)
    }

    override fun onTrashLoaded(trashCanResponse: TrashCanResponse) {
        log.debug(TAG, "trashGetCompleted")
        // Folders come first and files are appended, each skipped when null; the merged list is
        // then sorted in the current order.
        itemsList = emptyList()
        if (trashCanResponse.folderList != null) {
            itemsList = trashCanResponse.folderList
        }
        if (trashCanResponse.fileList != null) {
            itemsList = itemsList.plus(trashCanResponse.fileList)
        }
        totalCount = trashCanResponse.totalCount
        itemsList = sortItems(itemsList, sortOrder)
        trashCanView.showFiles(itemsList)
        // After a purge the view gets setLoading(true), after a restore setLoading(false),
        // otherwise it is not called; both flags are then reset so later loads do not repeat this.
        if (purgeCompleted) {
            trashCanView.setLoading(purgeCompleted)
        } else if (restoreCompleted) {
            trashCanView.setLoading(!restoreCompleted)
        }
        purgeCompleted = false; restoreCompleted = false
    }

    private fun reloadTrash(trashCanPresenter: TrashCanPresenter) {
        trashCanModel.scheduleVaultSync()
    }

    override fun refreshView() {
        trashCanView.hideProgress()
    }

    override fun getAutoCleanDate(): Date {
        return autoTrashCleaningModel.optedInDate
    }

    override fun toggleSortOrder() {
        sortOrder = if (sortOrder == ASCENDING_SORT) DESCENDING_SORT else ASCENDING_SORT
        // With a total of 51 or more the trash is reloaded and onTrashLoaded sorts in the new
        // order; with 50 or fewer the held list is re-sorted and shown without storing the result.
        if (totalCount > TRASH_PAGE_SIZE) {
            trashCanModel.loadTrashCan(this)
        } else {
            trashCanView.showFiles(sortItems(itemsList, sortOrder))
        }
    }

    override fun isAutoCleaningEnabled(): Boolean {
        return autoTrashCleaningModel.isOptedIn
    }

    override fun restoreItems(restoreItemList: List<FileNode>) {
        log.debug(TAG, "restoreItems : " + restoreItemList.size)
        val groupedItems = trashCanUtil.groupByRepository(restoreItemList)
        trashCanModel.restoreItems(groupedItems, this)
    }

    override fun loadTrash() {
        trashCanModel.loadTrashCan(this)
    }

    override fun observeAutoCleaning() {
        autoTrashCleaningModel.enableAutoTrash(object : BooleanCallback {
            override fun onComplete(enabled: Boolean) {
                if(enabled) {
                    trashCanView.showEmptyState()
                } else {
                    trashCanView.onTrashCleared()
                }
            }
        })
    }

    companion object {
        private const val TAG = "TrashCanPresenter"
        private const val ASCENDING_SORT = "?sort=deletionDate+asc"
        private const val DESCENDING_SORT = "?sort=deletionDate+desc"

        // Above this many items the list is reloaded instead of sorted locally
        private const val TRASH_PAGE_SIZE = 50
    }

}
