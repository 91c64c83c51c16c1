/*
 * Writes one named repository into the vault SQLite database: a row in the "repository" table,
 * plus file rows in "file" whose repository column holds the same name. create2 inserts or
 * replaces the repository row, exists checks for it, saveFolderItems inserts items from a
 * ContentSource inside one transaction, and delete3 removes matching file rows. Each writer
 * reports through a completion callback, invoked synchronously on the caller's thread with a
 * success flag and any caught exception. An optional validator, set before saving, filters which
 * items get inserted.
 */
package com.minonia.mobilecomponents.android.clientsync

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import app.asset.ContentItem
import app.asset.ContentSource
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase
import app.dv.config.ClientConfig
import content.ContentValuesBuilder
import cyvelia.VaultManager
import transfer3.TransferFilter

/**
 * The constructor's name scopes every query and delete here and is written into each inserted file
 * row.
 */
@AutoFactory
class VaultRepositoryWriter(
    @Provided private val vaultDatabase: VaultDatabase,
    @Provided private val log: Logger,
    @Provided private val clientSyncConfigurable: ClientConfig,
    @Provided private val vaultDatabaseHelper: VaultManager,
    private val name: String
) {

    // Optional validator; folder items it rejects are not inserted
    private var folderItemValidator: TransferFilter? = null
    private companion object {
        private val TAG = VaultRepositoryWriter::class.java.simpleName
    }

    /**
     * Only later saveFolderItems calls see the new validator; rows that were already inserted are
     * not rechecked.
     */
    fun setFolderItemValidator(folderItemValidating: TransferFilter) {
        this.folderItemValidator = folderItemValidating
    }

    /**
     * Stores isProtected as the string "true". With CONFLICT_REPLACE, a row that breaks a
     * uniqueness constraint replaces the existing row instead of failing.
     */
    fun create2(completion: (Boolean, Throwable?) -> Unit) {
        log.d(TAG, "create()")

        val database: SQLiteDatabase? = vaultDatabase.getWritableDatabase()
        if (database != null) {
            val query: ContentValues =
                ContentValuesBuilder()
                    .with("name", name)
                    .with("isProtected", "true")
                    .build()

            try {
                val insertId = database.insertWithOnConflict(
                    "repository",
                    null, query, SQLiteDatabase.CONFLICT_REPLACE
                )
                // insertWithOnConflict returns -1 on failure without throwing, so completion gets
                // false with a null throwable.
                if (-1L == insertId) {
                    log.e(TAG, "database insert failed") // not much to do if we can't write
                    completion(false, null)
                } else {
                    completion(true, null)
                }
            } catch (e: Exception) {
                log.e(TAG, "failure in create()", e)
                completion(false, e)
            }
        } else {
            log.e(TAG, "null database in create()") // not much to do if we can't write
            completion(false, null)
        }
    }

    // Delete specified folderItems from the database that belong to this repository
    fun delete3(folderItems: List<ContentItem>, completion: (Boolean, Throwable?) -> Unit) {
        log.d(TAG, "delete()")

        val database: SQLiteDatabase? =
            vaultDatabase.getWritableDatabase()
        if (database != null) {
            try {
                // A row is deleted only when repository, size and name all match, so items with
                // the same name but different sizes are separate. No transaction wraps the loop,
                // so an exception midway keeps the deletions already done.
                for (i in folderItems.indices)
                    database.delete(
                        "file",
                        "repository =? AND size =? AND name =?",
                        arrayOf(
                            name,
                            folderItems[i].size.toString(),
                            folderItems[i].name
                        )
                    )
                // An empty list, or items that match no rows, still report success.
                completion(true, null)
            } catch (e: Exception) {
                log.e(TAG, "failure in delete()", e)
                completion(false, e)
            }
        } else {
            log.e(TAG, "null database in delete()") // not much to do if we can't write
            completion(false, null)
        }
    }

    /**
     * COUNT(*) always yields exactly one row, so the result is true only when its value is above
     * zero. A null database gives false, and query exceptions are not caught here.
     */
    fun exists(): Boolean {
        log.d(TAG, "doesExist()")
        var ret = false

        val database: SQLiteDatabase? = vaultDatabase.getReadableDatabase()
        if (database != null) {
            database.rawQuery(
                "SELECT COUNT (*) FROM repository WHERE name = ?",
                arrayOf(name)
            )
                .use { cursor ->
                    if (cursor?.moveToFirst() == true) {
                        if (cursor.count > 0 && cursor.getInt(0) > 0) {
                            ret = true
                        }
                    }
                }
        }

        return ret
    }

    /**
     * Runs every delete and insert in one transaction, so readers never see the repository half
     * cleared.
     */
    fun saveFolderItems(
        folderItemSource: ContentSource,
        deleteExisting: Boolean,
        completion: (Boolean, Throwable?) -> Unit
    ) {
        log.d(TAG, "set()")

        val database: SQLiteDatabase? =
            vaultDatabase.getWritableDatabase()

        if (database != null) {
            database.beginTransaction()
            try {
                // Because the delete sits inside the transaction, a failure caught by the outer
                // catch also rolls back the removal of existing rows.
                if (deleteExisting) {
                    deleteRepositoryRows2(database)
                }

                for (i in 0 until folderItemSource.count) {
                    // Null items are skipped silently.
                    val folderItem = folderItemSource.getItem(i) ?: continue
                    val validator = folderItemValidator

                    // skip items rejected by the validator
                    if (validator != null && !validator.accept(folderItem)) {
                        continue
                    }

                    // A failure on one item is logged and swallowed, so the loop continues and the
                    // transaction can still commit the other items.
                    try {
                        // A statement is compiled for each item and closed by use right after its
                        // single insert.
                        val sqlStatement = (database
                            .compileStatement(
                                "INSERT INTO file (parentPath,name,extension,file,contentToken,size,repository,mimeType,mediaType,timelineDate,width,height,artist,album,title,track,genre,duration,versionCreated,checksum,favorite,databaseVersion,latitude,longitude,imageInfo,reverseGeo,said,orientation,metaType,userDetailsId,localFilePath,nodeId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);"
                            ))
                        sqlStatement.use { bindFolderItem(it, folderItem); it.executeInsert() }
                    } catch (e: Exception) {
                        log.e(
                            TAG,
                            "Error inserting folderItem name = " + folderItem.name + "  size = " +
                                    folderItem.size + " uri = " + folderItem.uri,
                            e
                        )
                    }
                }
                // This point is also reached when some items failed individually, so true means
                // the batch committed, not that every item was stored.
                database.setTransactionSuccessful()
                // Completion runs before the finally block, that is while the transaction is still
                // open and before the commit in endTransaction.
                completion(true, null)
            } catch (e: Exception) {
                log.e(TAG, "Error in inserting folderItem", e)
                completion(false, e)
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; otherwise
                // it rolls back the deletes and inserts.
                database.endTransaction()
            }
        } else {
            log.e(TAG, "null database in set()") // not much to do if we can't write
            completion(false, null)
        }
    }

    /**
     * Binds by position in the INSERT column list. Every index left unbound, such as contentToken,
     * width or artist, is inserted as NULL.
     */
    private fun bindFolderItem(
        sqlStatement: SQLiteStatement,
        folderItem: ContentItem
    ): SQLiteStatement {
        // A null item name is treated as empty when deriving the extension.
        val extension: String = vaultDatabaseHelper.getExtension(folderItem.name.orEmpty())
        sqlStatement.bindString(1, "") // parentPath
        sqlStatement.bindString(2, folderItem.name) // name
        sqlStatement.bindString(3, extension) // extension
        sqlStatement.bindLong(4, 1) // file
        // contentToken (5) is left unbound
        sqlStatement.bindLong(6, folderItem.size) // size
        sqlStatement.bindString(7, name) // repository
        // mime type is taken from the first "mimeType" attribute
        var mimeType: String? = null
        // The first attribute named "mimeType" wins. Its value is converted with toString, and a
        // null value leaves mimeType null.
        for (attribute in folderItem.attributes) {
            if ("mimeType" == attribute.name) {
                mimeType = attribute.value?.toString()
                break
            }
        }
        // Without a MIME type, both mimeType and mediaType stay NULL, since the category needs the
        // MIME type.
        if (mimeType != null) {
            sqlStatement.bindString(8, mimeType) // mimeType
            sqlStatement.bindLong(
                9,
                vaultDatabaseHelper.getFileCategory(mimeType!!, extension).toLong()
            ) // mediaType
        }
        // timelineDate falls back to the configured value when dateCreated is missing or zero
        var dateCreated = folderItem.dateCreated
        // For example, a dateCreated of epoch 0 counts as missing, so the configured
        // getCacheDuration() value is stored instead.
        sqlStatement.bindLong(
            10,
            if (dateCreated != null && dateCreated.time != 0L) dateCreated.time else clientSyncConfigurable.getCacheDuration()
        ) // timelineDate

        var dateTaken = folderItem.dateTaken
        // Index 19 is the versionCreated column in the INSERT list. Zero or missing dateTaken
        // falls back to the fixed constant.
        sqlStatement.bindLong(
            19,
            if (dateTaken != null && dateTaken.time != 0L) dateTaken.time else 4999104000000L
        ) // dateTaken
        sqlStatement.bindLong(22, 26) // databaseVersion

        val uri = folderItem.uri
        // Only the path part of the URI is stored; an item without a URI leaves localFilePath
        // NULL.
        if (uri != null) {
            sqlStatement.bindString(31, uri.path) // localFilePath
        }

        return sqlStatement
    }

    // Delete folder items that belongs to this repository in the clientSync database
    private fun deleteRepositoryRows2(database: SQLiteDatabase) {
        log.d(TAG, "deleteRepositoryRows()")

        database.delete(
            "file",
            "repository =?",
            arrayOf(name)
        )
    }
}
