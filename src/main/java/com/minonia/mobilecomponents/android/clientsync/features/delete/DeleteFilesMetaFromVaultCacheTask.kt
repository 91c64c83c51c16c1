/*
 * Removes cached file metadata rows from a local SQLite store, either for a list of deleted items
 * or for a whole repository. deleteFilesMeta runs processDeletes inside one transaction on the IO
 * context, then reports on the pool's main context through the listener. processDeletes turns each
 * item into a path, collects matching file ids and hands them to deleteFromTable, which deletes
 * them in batches. deleteLocalRepository works synchronously on the caller's thread. Both paths
 * add to the shared deletedCount, which only a successful deleteFilesMeta reports and resets.
 */
package com.minonia.mobilecomponents.android.clientsync.features.delete

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import app.asset.ContentItem
import batch.MaxArgsSqliteBatcher
import clientsync.ClientSyncErrorListener
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase
import concurrency.ContextPool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.elvotix.ElvoTixDatabase
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.HashSet

class DeleteFilesMetaFromVaultCacheTask(private val log: Logger,
                                                 private val contextPool: ContextPool,
                                                 databaseHelper: VaultDatabase?,
                                                 privateDatabaseHelper: ElvoTixDatabase?,
                                                 private val maxArgsSqliteBatcher: MaxArgsSqliteBatcher,
                                                 private val converter: DateConverter) {

    companion object {

        private const val TAG = "com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask"
        private const val INITIAL_COUNT = 0

    }

    /**
     * Held weakly, so this task does not keep the helpers alive; once one is collected, getHelper
     * returns null and the operation fails with "Unable to get database".
     */
    private val databaseHelper: WeakReference<VaultDatabase> = WeakReference(databaseHelper)
    private val privateDatabaseHelper: WeakReference<ElvoTixDatabase> = WeakReference(privateDatabaseHelper)

    /**
     * Running total of rows deleted from the file and repository tables, added to by both delete
     * paths.
     */
    internal var deletedCount: Long = 0

    fun deleteFilesMeta(
        folderItems: List<ContentItem>, repositoryName: String, newEtag: String,
        completionObservable: ClientSyncErrorListener) {

        GlobalScope.launch(contextPool.ioContext()) {
            val res = getHelper(repositoryName)?.let {
                val db = it.writableDatabase
                try {
                    // If processDeletes throws, setTransactionSuccessful is skipped and
                    // endTransaction in finally rolls back every delete made for this call.
                    db.beginTransactionNonExclusive()
                    processDeletes(folderItems, repositoryName, db)
                    db.setTransactionSuccessful()
                    Result.Success
                } catch (ex: SQLiteException) {
                    // Only SQLiteException becomes a Failure, with code -1 and an empty message
                    // when the exception has none.
                    Result.Failure(ClientSyncException(-1,
                        ex.message ?: ""))
                } finally {
                    if (db.inTransaction()) {
                        db.endTransaction()
                    }
                }
            } ?: Result.Failure (ClientSyncException("Unable to get database"))

            // On success the accumulated count is passed on and then reset to zero; on failure the
            // count is kept.
            withContext(contextPool.context()) {
                if (res is Result.Success) {
                    completionObservable.onRetryDelay(deletedCount)
                    deletedCount = INITIAL_COUNT.toLong()
                } else if (res is Result.Failure) {
                    completionObservable.onError(res.value)
                }

            }
        }
    }

    fun processDeletes(
        folderItems: List<ContentItem>,
        repositoryName: String,
        database: SQLiteDatabase) {

        for (i in folderItems.indices) {
            val itemName = folderItems[i].name
            log.d(TAG, "processDelete: %s", itemName)
            // The rest of the loop expects the converter's result to contain at least one '/'.
            val itemPath = converter.decode(itemName)

            log.d(TAG, "processDelete, after decode: %s", itemPath)

            val idsToDelete = HashSet<String>()

            // dissect the path into its parts
            var parentPath = itemPath.substring(0, itemPath.lastIndexOf('/'))
            if (parentPath.isEmpty()) {
                // if root folder (parentPath is blank/empty)
                parentPath = "/"
            }
            val name = itemPath.substring(itemPath.lastIndexOf('/') + 1)

            val selArgs = arrayOf(repositoryName, parentPath, name, itemPath, "$itemPath/*")

            // build and execute the query which builds a list of IDs
            // they are a set because if it is a
            // folder search in two places, then an ID might come  up twice.
            // (id is a number but is read as a string here)
            log.d(TAG, "Get ids to DELETE from file table where %s (%s, %s)", "file", repositoryName, Arrays.toString(selArgs))
            val selection = "repository=? AND " +
                "((parentPath=? AND name=?)" +
                "OR (parentPath=?)" +
                "OR (parentPath GLOB ?))"
            database.query("file", arrayOf("_id"), selection, selArgs, null, null, null).use {
                log.d(TAG, "retrieveIdsForDeletes: count of ids = %d", it.count)
                while (it.moveToNext()) {
                    idsToDelete.add(it.getInt(0).toString())
                }
            }

            if (idsToDelete.isNotEmpty()) {
                // Dependent tables are cleared before the file table, and only the file table's
                // count goes into deletedCount.
                deleteFromTable(database, idsToDelete, "print_folder", "file_id")
                deleteFromTable(database, idsToDelete, "screenshots", "file_Id")
                deleteFromTable(database, idsToDelete, "scan_path_albums", "file_Id")

                addDeletedCount(deleteFromTable(database, idsToDelete, "file",
                    "_id").toLong())
            }
        }
    }

    private fun deleteFromTable(db: SQLiteDatabase,
                                fileIdsToDelete: Set<String>,
                                tableName: String,
                                fileIdColumnName: String): Int {
        log.d(TAG,"deleteFromTable %s: process count %d", tableName, fileIdsToDelete.size)
        var countDeleted = 0
        // Called once per batch of ids; countDeleted adds up across calls, so the returned total
        // covers only the batches delivered before startBatch returns.
        val onBatchReady: (Array<String>) -> Unit = fun(batchedFileIds: Array<String>) {
            // one placeholder per id of this batch
            val sb = StringBuilder()
            for (i in batchedFileIds.indices) {
                if (i > 0) {
                    sb.append(", ")
                }
                sb.append("?")
            }

            val whereClause = "$fileIdColumnName in ( $sb )"
            val whereArgs = batchedFileIds
            countDeleted += db.delete(tableName, whereClause, whereArgs)
            log.d(TAG,"%d recs deleted from %s table", countDeleted, tableName)
        }
        maxArgsSqliteBatcher.startBatch(fileIdsToDelete.toTypedArray(), onBatchReady)
        return countDeleted
    }

    private fun addDeletedCount(deletedCount: Long) {
        this.deletedCount += deletedCount
    }

    /**
     * Unlike deleteFilesMeta, this runs without a transaction and throws instead of calling a
     * listener.
     */
    @Throws(ClientSyncException::class)
    fun deleteLocalRepository(repositoryName: String?,
                              repositoryId: Long?) {
        log.d(TAG, "deleteLocalRepository: %s", repositoryName)
        val db = getHelper(repositoryName)?.writableDatabase
        if (db != null) {
            val files = db.query("file", arrayOf("_id"), "repository=?", arrayOf(repositoryName), null, null,
                    null)
            // The cursor is closed by use whether or not it has rows.
            if (files != null) {
                // For each file of the repository, its rows in the three dependent tables are
                // removed before the file rows themselves.
                files.use {
                    while (it.moveToNext()) {
                        val fileId = it.getInt(it.getColumnIndex("_id")).toString()
                        db.delete("screenshots", "file_Id='$fileId'", null)
                        db.delete("print_folder", "file_id='$fileId'", null)
                        db.delete("scan_path_albums", "file_Id='$fileId'", null)
                    }
                }
            }

            // Then the repository's file rows, its client attribute rows and its repository row
            // are deleted, in that order; attribute deletions are not counted.
            addDeletedCount(db.delete("file", "repository=?", arrayOf(repositoryName)).toLong())
            val repositoryClientAttributesTable =
                db.query("repository_client_attributes", arrayOf("_id"), "repositoryId=?",
                    arrayOf(repositoryId.toString()), null, null, null)
            if (repositoryClientAttributesTable != null) {
                repositoryClientAttributesTable.use {
                    while (it.moveToNext()) {
                        db.delete("repository_client_attributes", "_id='" +
                            it.getInt(it.getColumnIndex("_id")) + "'", null)
                    }
                }
            }

            addDeletedCount(db.delete("repository", "_id=$repositoryId", null).toLong())
        } else {
            throw ClientSyncException("Unable to get database")
        }
    }

    fun getHelper(repositoryName: String?): SQLiteOpenHelper? {
        // Only the exact name "PRIVATE_REPO" selects the private helper; every other name, null
        // included, selects the vault helper.
        return if (repositoryName == "PRIVATE_REPO") {
            privateDatabaseHelper.get()
        } else {
            databaseHelper.get()
        }
    }

    fun getDeletedCount(): Long {
        return deletedCount
    }

    fun setDeletedCount(deletedCount: Long) {
        this.deletedCount = deletedCount
    }

    /**
     * Success uses Nothing as its type, so with out variance the single object can be used as a
     * Result of any type.
     */
    sealed class Result<out B> {
        object Success : Result<Nothing>()
        class Failure<out B>(val value: B) : Result<B>()
    }
}
