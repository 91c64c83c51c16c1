/*
 * Moves files from legacy download folders under the external and phone storage roots into the
 * app's current downloads folder, then rewrites their MediaStore paths. runMigration checks
 * whether any legacy folder exists and, if one does, runs migrateDownloads on the background
 * context. For each folder, migrateDownloads queries every external volume for rows inside it.
 * buildMigrationOperation renames each file and returns a path update, and the updates are applied
 * in batches. A folder is deleted only when every matched row produced an applied update, and its
 * parent is deleted as well if that is then empty.
 */
package com.minonia.android.features.migrate

import android.content.ContentProviderOperation
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.collection.ArraySet
import app.mediastore.MediaStoreHelper
import com.bridato.syncdrive.android.model.util.DataStorage
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler
import com.minonia.mobilecomponents.android.storage.StorageLocator
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import concurrency.ContextPool
import java.io.File

class DownloadMigrator(
    private val context: Context,
    private val log: Logger,
    private val mediaStoreHelper: MediaStoreHelper,
    private val dataStorage: DataStorage,
    private val contextPool: ContextPool,
    private val storage: StorageLocator
    ) {

    /**
     * Updates the DATA column of the row whose old path matches; the old path is compared exactly,
     * so it matches that path only.
     */
    fun buildPathUpdateOperation(uri: Uri, newFilePath:String, oldFilePath:String): ContentProviderOperation {
        return ContentProviderOperation.newUpdate(uri)
            .withValue(MediaStore.Files.FileColumns.DATA, newFilePath)
            .withSelection("${MediaStore.Files.FileColumns.DATA} = ?", arrayOf(oldFilePath))
            .build()
    }

    fun getDownloadDirectoryPaths(): ArraySet<String> {
        // Both roots get the same download subfolder appended. ArraySet drops the duplicate when
        // both roots resolve to the same path, so the result holds zero, one or two entries.
        // Example: roots /a and /a give one entry.
        val paths = ArraySet<String>(0)
        val primaryVaultPath = storage.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS)
        if (primaryVaultPath != null) {
            paths.add(primaryVaultPath.absolutePath + "/" + dataStorage.configDownloadFolder)
        }

        val secondaryVaultPath = storage.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS)
        if (secondaryVaultPath != null) {
            paths.add(secondaryVaultPath.absolutePath + "/" + dataStorage.configDownloadFolder)
        }

        return paths
    }

    fun migrateDownloads() {
        log.debug(TAG, "Download migration started")
        try {
            for (directoryPath in getDownloadDirectoryPaths()){
                val vaultDownloadDirectory = File(directoryPath)
                if (vaultDownloadDirectory.exists()) {
                    // These totals cover all volumes for the current folder and start again at
                    // zero for the next folder.
                    var count = 0
                    var movedCount = 0

                    // MediaStore.getExternalVolumeNames needs API level 29 or later.
                    val storageVolumes = MediaStore.getExternalVolumeNames(context)
                    for (volume in storageVolumes) {
                        val externalContentUri = MediaStore.Files.getContentUri(volume)
                        // The pattern adds a trailing /% after the folder path. Example: for
                        // folder /a/Dl it matches /a/Dl/x.jpg but not /a/Dl2/x.jpg.
                        val vaultCursor = context.contentResolver.query(
                            externalContentUri,
                            null,
                            "${MediaStore.Files.FileColumns.DATA} LIKE ?",
                            arrayOf("%" + vaultDownloadDirectory.absolutePath + "/%"),
                            null
                        )
                        // A volume whose query returns null is skipped and adds nothing to count.
                        if (vaultCursor == null) {
                            continue
                        }

                        vaultCursor.use {
                            // Every matched row counts, including rows whose rename fails, so a
                            // single failure keeps the legacy folder from being deleted.
                            count += vaultCursor.count
                            val updateOperationList = mutableListOf<ContentProviderOperation>()
                            while (vaultCursor.moveToNext()) {
                                val fileMigrationOperation =
                                    buildMigrationOperation(vaultCursor, externalContentUri)
                                if (fileMigrationOperation != null) {
                                    updateOperationList.add(fileMigrationOperation)
                                }
                                // Apply the pending updates at the last row or once the batch is full
                                if (vaultCursor.isLast && updateOperationList.isNotEmpty() || updateOperationList.size >= 490) {
                                    // Example: with 1000 successful rows, batches are applied
                                    // after 490 and 980 operations, and at the last row with 20
                                    // left.
                                    val results = context.contentResolver.applyBatch(
                                        externalContentUri.authority ?: continue,
                                        ArrayList(updateOperationList)
                                    )
                                    // applyBatch returns one result per operation, so movedCount
                                    // counts applied updates, not rows changed.
                                    movedCount += results.size
                                    updateOperationList.clear()
                                }
                            }
                        }
                    }

                    // The folder is kept, so a later runMigration call still finds it and launches
                    // the migration again.
                    if (count > movedCount) {
                        log.debug(
                            TAG,
                            "Not all files migrated from Vault/Downloads to Android Download folder: %d",
                            movedCount
                        )
                        continue
                    }
                    log.debug(
                        TAG,
                        "Files migrated from Vault/Downloads to Android Download folder: %d",
                        movedCount
                    )

                    // File.delete removes a directory only when it is empty, so this fails while
                    // any file remains. The parent is likewise deleted only if nothing else is in
                    // it.
                    if (vaultDownloadDirectory.delete()) {
                        vaultDownloadDirectory.parentFile?.delete()
                        log.debug(TAG, "Legacy download folder Vault/Downloads deleted")
                    } else {
                        log.debug(
                            TAG,
                            "Legacy download folder Vault/Downloads could not be deleted"
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            // An exception stops the remaining folders, and the completion message below is still
            // logged.
            log.error(TAG, "Exception on migration: ", ex)
        }
        log.debug(TAG, "Download migration completed")
    }

    fun buildMigrationOperation(cursor: Cursor,
                                uri: Uri): ContentProviderOperation? {
        try {
            val fileOldPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
            log.debug(TAG, "Migrating downloaded file: %s", fileOldPath)
            val file = File(fileOldPath)
            val filename = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
            if (file.exists()) {
                log.debug(TAG, "File exist: %s", fileOldPath)
                val downloadFolder = dataStorage.downloadsFolder
                // Without a display name, the target is the downloads folder path itself. If that
                // folder exists, the rename is skipped and null is returned.
                val newFile = if (filename != null) File(downloadFolder, filename) else File(downloadFolder)

                // An existing file at the target is never overwritten. renameTo reports failure by
                // returning false, and the row then stays unmigrated.
                if (!newFile.exists() && file.renameTo(newFile)) {
                    log.debug(TAG, "File renamed successfully: %s", filename)
                    return buildPathUpdateOperation(uri, newFile.absolutePath, fileOldPath)
                } else {
                    log.debug(TAG, "File rename failed: %s", filename)
                }
            }
        } catch (ex: Exception) {
            // Errors are caught per row, so a bad row yields null and the cursor loop goes on to
            // the next row.
            log.error(TAG, "Exception migrating a downloaded file: ", ex)
        }
        return null
    }

    fun runMigration() {
        // Start the background migration only when a legacy download folder exists
        if (getDownloadDirectoryPaths().any { File(it).exists() }) {
            // The existence check runs on the caller's thread. The renames and batch updates run
            // on the background context.
            GlobalScope.launch(contextPool.backgroundContext) {
                migrateDownloads()
            }
        }
    }

    companion object {
        private val TAG =  DownloadMigrator::class.java.simpleName
    }
}
