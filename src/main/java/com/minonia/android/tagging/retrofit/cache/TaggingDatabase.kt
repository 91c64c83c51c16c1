/*
 * Owns the SQLite file "tagging_db" that holds the tags_by_file table. onCreate builds the table
 * and a unique index on its checksum column, and clearData empties the table inside a transaction.
 * The inner catch covers a failing delete, and the outer catch covers failures opening the
 * writable database, so clearData never throws to its caller.
 */
package com.minonia.android.tagging.retrofit.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.minonia.android.util.Logger

class TaggingDatabase constructor(context: Context, private val log: Logger) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    internal fun clearData() {
        try {
            log.debug(TAG, "clear db started")
            val database: SQLiteDatabase? = writableDatabase
            try {
                database?.beginTransaction()
                // A null where clause deletes every row.
                database?.delete(TagsByFileDao.TBLNAME_TAGS_BY_FILE, null, null)
                database?.setTransactionSuccessful()
                log.debug(TAG, "clear db succeed")
            } catch (e: Exception) {
                log.error(TAG, "clearData, 2, ${e.message} ", e)
            } finally {
                // endTransaction commits only if setTransactionSuccessful ran first, so a delete
                // that threw is rolled back.
                database?.endTransaction()
            }
        } catch (e: Exception) {
            log.error(TAG, "clearData, 1, exc: ${e.message}", e)
        }
    }

    /**
     * create table statement
     * tags_by_file (_id INTEGER PRIMARY KEY, file_checksum TEXT, json TEXT)
     *
     * create index statement
     * CREATE UNIQUE INDEX file_checksum ON tags_by_file (file_checksum)
     */
    override fun onCreate(database: SQLiteDatabase?) {
        database?.run {
            execSQL(TagsByFileDao.CREATE_TBL_TAGS_BY_FILE)
            execSQL(TagsByFileDao.CREATE_TAGS_BY_FILE_INDEX)
        }
    }

    /**
     * With no upgrade step, raising DATABASE_VERSION would leave an existing table and its rows as
     * they are.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // no-op
    }

    companion object {
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "tagging_db"
        internal const val TAG = "TaggingDatabase"
    }
}
