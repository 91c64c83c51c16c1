/*
 * Declares the trash operations a screen drives (loading, purging and restoring string-keyed id
 * lists), plus refreshing usage and scheduling a vault sync.
 */
package app.provider3

import trash.TrashCanContract

interface TrashCanController {

    fun scheduleVaultSync()

    fun purgeItems(purgeItemList: HashMap<String, List<String>>,
                          trashCanPresentable: TrashCanContract)

    fun loadTrashCan(trashCanPresentable: TrashCanContract)

    fun restoreItems(restoreItemMap: HashMap<String, List<String>>,
                            trashCanPresentable: TrashCanContract)

    fun refreshUsage()
}
