/*
 * Runs the SQL for the tags_by_file table: it provides the create strings used by
 * TaggingDatabase.onCreate, reads the JSON column for one checksum, and inserts checksum and JSON
 * pairs through one compiled statement reused across calls. Since the checksum index is unique, a
 * second insert for the same checksum does not replace the row and ends as -1.
 */
package com.minonia.android.tagging.retrofit.cache

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import com.minonia.android.util.Logger

class TagsByFileDao constructor(private val log: Logger) {

    /**
     * Compiled against the db passed to the first insertRecord call and then kept, so later calls
     * write through that same connection whatever db they pass.
     */
    private var insertStatement: SQLiteStatement? = null

    internal fun queryJson(db: SQLiteDatabase, fileChecksum: String): String? {
        log.debug(TAG, "get record for $fileChecksum")
        val columns = arrayOf(TblTagsByFile.COLUMN_JSON)
        val args = arrayOf(fileChecksum)
        var cursor: Cursor? = null
        var json: String? = null
        try {
            cursor = db.query(TBLNAME_TAGS_BY_FILE, columns,
                "${TblTagsByFile.COLUMN_FILE_CHECKSUM} = ?", args, null, null, null)
            if (cursor != null) {
                // Only the first matching row is read, and the unique index allows no more than
                // one.
                if (cursor.moveToFirst()) {
                    json = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            log.error(TAG, "error getting the JSON from the DB for $fileChecksum", e.message, e)
        } finally {
            cursor?.close()
        }
        log.debug(TAG, "for fileChecksum $fileChecksum the json is $json")
        // Null when no row matches or when the query threw.
        return json
    }

    internal fun insertRecord(db: SQLiteDatabase, fileChecksum: String, json: String): Long {
        log.debug(TAG, "insert record for $fileChecksum")
        if (null == insertStatement) {
            insertStatement = db.compileStatement(INSERT_TAGS_BY_FILE)
        }

        val statement = insertStatement ?: return -1L

        return try {
            // The statement is shared across calls, so earlier values are cleared before the new
            // ones are bound to placeholders 1 and 2.
            statement.clearBindings()
            statement.bindString(1, fileChecksum)
            statement.bindString(2, json)

            // executeInsert returns the id of the new row, so on success this is a row id rather
            // than a count.
            val rowCount = statement.executeInsert()
            log.debug(TAG, "$rowCount record(s) inserted for $fileChecksum")
            rowCount
        } catch (e: Exception) {
            log.error(TAG, "Error inserting rec for $fileChecksum ${e.message}", e)
            -1L
        }
    }

    internal class TblTagsByFile protected constructor() {
        internal companion object {
            const val COLUMN_JSON = "json"
            const val COLUMN_FILE_CHECKSUM = "file_checksum"
        }
    }

    companion object {
        internal const val TBLNAME_TAGS_BY_FILE = "tags_by_file"
        private const val TAG = "TagsByFileDao"
        internal const val CREATE_TBL_TAGS_BY_FILE = "CREATE TABLE $TBLNAME_TAGS_BY_FILE (_id INTEGER PRIMARY KEY, ${TblTagsByFile.COLUMN_FILE_CHECKSUM} TEXT, ${TblTagsByFile.COLUMN_JSON} TEXT)"
        private const val INSERT_TAGS_BY_FILE = "INSERT INTO $TBLNAME_TAGS_BY_FILE (${TblTagsByFile.COLUMN_FILE_CHECKSUM}, ${TblTagsByFile.COLUMN_JSON}) VALUES (?,?)"
        /**
         * The index is named after the column itself, file_checksum.
         */
        internal const val CREATE_TAGS_BY_FILE_INDEX = "CREATE UNIQUE INDEX ${TblTagsByFile.COLUMN_FILE_CHECKSUM} ON $TBLNAME_TAGS_BY_FILE (${TblTagsByFile.COLUMN_FILE_CHECKSUM}) "
    }
}
