/*
 * Decides whether a local content item may be deleted, as a suspend function that returns true
 * only when every check in a fixed chain passes. The item needs a uri and a "mimeType" attribute
 * of type video, and then the owning model's backup state provider is asked for records matching
 * the uri string and item size. For each record, the item's dateCreated must not be later than the
 * record timestamp. The sync manager is then queried for server items matching the record checksum
 * and item name. Each failing step logs a debug message through the model's logger and either
 * returns false or moves to the next record.
 */
package com.minonia.android.dradavo.model

import app.asset.ContentItem
import backup2.LocalFileBackupStateProvider
import app.share2.resumeOnDispatcher
import app.ui.thumbnail.getAttributeValue
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the model's log, localFileBackupStateProvider and clientSyncManager; the scope passed to
 * invoke is never used.
 */
internal class DradaVoModelImplIsFolderItemDeletableClosure2(
    private val folderItem: ContentItem,
    private val dradaVoModel: DradaVoModelImpl
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {

        val contentUri =
            folderItem.uri
                ?: run {
                    dradaVoModel.log.debug(
                        "DradaVoModelImpl",
                        "Folder item missing uri"
                    )
                    // This return leaves invoke itself, not just the run block, so a missing uri
                    // ends the whole check with false.
                    return false
                }

        val mimeType =
            folderItem.getAttributeValue("mimeType")
                ?: run {
                    dradaVoModel.log.debug(
                        "DradaVoModelImpl",
                        "Folder item missing mimeType"
                    )
                    return false
                }

        // Because ignoreCase is set, "VIDEO/mp4" passes, while "image/jpeg" returns false.
        if (!mimeType.startsWith("video/", ignoreCase = true)) {
            dradaVoModel.log.debug(
                "DradaVoModelImpl",
                "Folder mimeType is not video/*"
            )
            return false
        }

        // Is there a record of this being backed up from this device?
        val matchingRecords: List<LocalFileBackupStateProvider.BackupRecord> =
            dradaVoModel.localFileBackupStateProvider
                .getBackupRecords(contentUri.toString(), folderItem.size)
        // The lookup uses both the uri string and the item size, so it finds no record when either
        // one does not match.
        if (matchingRecords.isEmpty()) {
            dradaVoModel.log.debug(
                "DradaVoModelImpl",
                "File not backed up from this client"
            )
            return false
        }
        for (record in matchingRecords) {
            dradaVoModel.log.debug(
                "DradaVoModelImpl",
                "File with same local path and size backed up previously from this client"
            )

            // Are we sure it was backed up at least as recently as last local change?
            val dateCreated = folderItem.dateCreated
            // A missing dateCreated skips only this record, and the loop goes on to the next one.
            if (dateCreated != null) {
                // Equal values count as unmodified: a dateCreated of 1000 ms against a record
                // timestamp of 1000 passes, but 1001 does not.
                if (dateCreated.time <= record.timestamp) {
                    dradaVoModel.log.debug(
                        "DradaVoModelImpl",
                        "File not modified since backup"
                    )

                    // And is that backup still on the server?
                    val backupSyncItems =
                        dradaVoModel.clientSyncManager.fetchFolderItems(
                            types =
                            setOf(64L),
                            count =
                            Limit(1, 0),
                            matcher =
                            MediaTypeMatcher()
                                .combine(
                                    listOf(
                                        MediaTypeMatcher(
                                            Field.CHECKSUM,
                                            record.checksum
                                        ),
                                        MediaTypeMatcher(Field.NAME, folderItem.name.orEmpty())
                                    )
                                )
                        )

                    // The first record with a match on the server returns true at once, and the
                    // remaining records are not checked; a null name is matched as an empty
                    // string.
                    if (!backupSyncItems.isEmpty()) {
                        dradaVoModel.log.debug("DradaVoModelImpl", "Backed up file still on server")
                        return true
                    }
                    dradaVoModel.log.debug(
                        "DradaVoModelImpl",
                        "Backed up file no longer on server"
                    )
                } else {
                    dradaVoModel.log.debug(
                        "DradaVoModelImpl",
                        "File modified since backup"
                    )
                }
            } else {
                dradaVoModel.log.debug(
                    "DradaVoModelImpl",
                    "FolderItem missing dateCreated"
                )
            }
            // Runs after every record that did not return true, before the next record is checked.
            resumeOnDispatcher()
        }

        // Reached only when no record passed all of the checks.
        return false
    }
}
