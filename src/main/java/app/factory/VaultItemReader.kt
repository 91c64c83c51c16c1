package app.factory

import android.database.Cursor
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import java.util.Date

/**
 * Helper class to read ClientSyncFolderItem objects from database cursors.
 * Handles null values and column indices gracefully using column names.
 */
class VaultItemReader {

    /**
     * Gets the column index for a given column name.
     * @param columnName The name of the column to find.
     * @return The index of the column, or -1 if not found.
     */
    private fun columnIndex(columnName: String): Int {
        // The index comes from ClientSyncVaultCache's column-name list, not from the cursor
        // itself, so it is only correct if the cursor's projection uses that same list in that
        // same order.
        return ClientSyncVaultCache.columnNames.indexOf(columnName)
    }

    /**
     * Reads a ClientSyncFolderItem from a database cursor.
     * @param cursor The database cursor to read from.
     * @return A ClientSyncFolderItem with values from the cursor.
     */
    fun readItem(cursor: Cursor): ClientSyncFolderItem {
        // Each column is looked up by name on every call; an absent name yields -1, and the reader
        // then falls back to an empty string, null, 0, -1 or false for that field.
        return ClientSyncFolderItem(
            name = getStringOrEmpty(cursor, columnIndex("name")),
            repository = getStringOrEmpty(cursor, columnIndex("repository")),
            parentPath = getStringOrEmpty(cursor, columnIndex("parentPath")),
            extension = getStringOrNull(cursor, columnIndex("extension")),
            contentToken = getStringOrNull(cursor, columnIndex("contentToken")),
            checksum = getStringOrNull(cursor, columnIndex("checksum")),
            size = getLongOrNull(cursor, columnIndex("size")) ?: 0L,
            width = getStringOrNull(cursor, columnIndex("width")),
            height = getStringOrNull(cursor, columnIndex("height")),
            mimeType = getStringOrNull(cursor, columnIndex("mimeType")),
            dateCreated = getDateOrNull(cursor, columnIndex("versionCreated")),
            dateTaken = getDateOrNull(cursor, columnIndex("timelineDate")),
            dateAdded = getDateOrNull(cursor, columnIndex("timelineDate")),
            favorite = getIntOrDefault(cursor, columnIndex("favorite")) == 1,
            album = getStringOrNull(cursor, columnIndex("album")),
            artist = getStringOrNull(cursor, columnIndex("artist")),
            title = getStringOrNull(cursor, columnIndex("title")),
            track = getStringOrNull(cursor, columnIndex("track")),
            genre = getStringOrNull(cursor, columnIndex("genre")),
            duration = getLongOrNull(cursor, columnIndex("duration")),
            contentPermissions = getStringOrNull(cursor, columnIndex("contentPermissions")),
            contentPermissionsDetail = getStringOrNull(cursor, columnIndex("contentPermissionsDetail")),
            latitude = getDoubleOrNull(cursor, columnIndex("latitude")),
            longitude = getDoubleOrNull(cursor, columnIndex("longitude")),
            smartAlbumId = getStringOrNull(cursor, columnIndex("said")),
            mediaOrientation = getIntOrDefault(cursor, columnIndex("orientation")),
            reverseGeo = getStringOrNull(cursor, columnIndex("reverseGeo")),
            imageInfo = getStringOrNull(cursor, columnIndex("imageInfo")),
            localFilePath = getStringOrNull(cursor, columnIndex("localFilePath")),
            // True unless the "file" column holds 1
            isContainer = getIntOrDefault(cursor, columnIndex("file")) != 1,
            id = getLongOrNull(cursor, columnIndex("_id")) ?: -1L,
            nodeId = getStringOrNull(cursor, columnIndex("nodeId")) ?: ""
        )
    }

    /**
     * Gets an integer value from the cursor, defaulting to 0 when missing.
     */
    fun getIntOrDefault(cursor: Cursor, index: Int): Int {
        // Cursor.getInt on an SQL NULL returns 0, so an absent column and a NULL value give the
        // same result.
        return if (index != -1) cursor.getInt(index) else 0
    }
    
    /**
     * Gets a string value from the cursor or an empty string if the column is missing.
     */
    fun getStringOrEmpty(cursor: Cursor, index: Int) = if (index != -1) cursor.getString(index) else ""
    
    /**
     * Gets a string value from the cursor or null if missing.
     */
    fun getStringOrNull(cursor: Cursor, index: Int): String? {
        // Only an absent column is turned into null here; getString can also return null when the
        // stored value is SQL NULL.
        return if (index != -1) cursor.getString(index) else null
    }
    
    /**
     * Gets a long value from the cursor or null if missing.
     */
    fun getLongOrNull(cursor: Cursor, index: Int): Long? {
        // A NULL value in the column reads as 0L, not null, so null here only means the column is
        // absent.
        return if (index != -1) cursor.getLong(index) else null
    }
    
    /**
     * Gets a double value from the cursor or null if missing.
     */
    fun getDoubleOrNull(cursor: Cursor, index: Int): Double? {
        return if (index != -1) cursor.getDouble(index) else null
    }
    
    /**
     * Gets a Date value from the cursor or null if missing.
     */
    fun getDateOrNull(cursor: Cursor, index: Int): Date? {
        // The stored long is taken as epoch milliseconds, so a NULL or 0 value gives Date(0), not
        // null.
        return if (index != -1) Date(cursor.getLong(index)) else null
    }
}
