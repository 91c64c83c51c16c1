/*
 * Hands each batch of parsed sync commands to a RepositorySyncer and measures how much the
 * syncer's running insert, update and delete counters changed during that batch. When the syncer
 * has a client name, it broadcasts these per-batch figures through the local broadcast manager. It
 * always returns PROCESSED, so the parser keeps going.
 */
package com.minonia.mobilecomponents.android.clientsync

import com.minonia.mobilecomponents.android.clientsync.transport.xml.XmlFullSyncParser
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Commands

internal class VaultSyncCommandsCallback(
    private val vaultSync: RepositorySyncer
) : XmlFullSyncParser.ProcessCommandsCallback {

    override fun process(commands: Commands):
            XmlFullSyncParser.ProcessCommandsCallback.Result {
        vaultSync.logger.d(
            vaultSync.logTag, "processCommands(deletes: %d, files: %d, folders: %d)",
            commands.deleteList.size, commands.storeFileList.size,
            commands.storeFolderList.size, commands.storeAttributesList.size
        )

        // These counters are captured before processing. The "insertedCount" snapshot is really
        // the sum of inserts, updates and deletes.
        val deletedCount = vaultSync.deletedCount
        val insertedCount = vaultSync.insertCount +
                vaultSync.updateCount + vaultSync.deletedCount
        vaultSync.logger.d(
            vaultSync.logTag,
            "before processCommands, totalCounts: %d, deletedCount: %d",
            insertedCount, deletedCount
        )
        vaultSync.processCommands(commands)

        // For example, counters of 10 inserts, 2 updates and 3 deletes before, and 14, 2 and 5
        // after, give a total of 21 − 15 = 6 and deletes of 5 − 3 = 2.
        val partiallyTotalCount =
            (vaultSync.insertCount + vaultSync.updateCount +
                    vaultSync.deletedCount) - insertedCount
        val partiallyDeletedCount = vaultSync.deletedCount - deletedCount
        vaultSync.logger.d(
            vaultSync.logTag,
            "processCommands, partiallyCount: %d, partiallyDeletedCount: %d",
            partiallyTotalCount, partiallyDeletedCount
        )

        // send out an updated count for items downloaded
        vaultSync.clientName?.let {
            // The inserted-count extra carries the syncer's running insert total, while the other
            // two counts are deltas for this batch.
            val completedIntent = vaultSync.intentFactory.newIntent(it).apply {
                putExtra("vault_sync_total_updated_count", partiallyTotalCount)
                putExtra("vault_sync_inserted_count", vaultSync.insertCount)
                putExtra("vault_sync_deleted_count", partiallyDeletedCount)
                putExtra("vault_sync_finished_timestamp", System.currentTimeMillis())
            }
            vaultSync.localBroadcastManager.get().sendBroadcast(completedIntent)
        }
        return XmlFullSyncParser.ProcessCommandsCallback.Result.PROCESSED
    }
}
