/*
 * Wraps a column name as a value object. Fields are equal exactly when their names match, so they
 * can key sets and maps. The companion holds the shared columns that queries and sorters refer to,
 * and Sorter.toSql writes the name straight into SQL.
 */
package com.minonia.mobilecomponents.android.clientsync.supportingclasses

/**
 * Represents a record field.
 */
open class Field(val name: String) {

    /** The column name, read as a property. */
    val columnName: String
        /**
         * Without this the getter would compile to getColumnName(), clashing with the function
         * below on the JVM.
         */
        @JvmName("columnName") get() = name

    fun getColumnName(): String = name

    /**
     * Equality ignores the runtime class, so a subclass equals a plain Field with the same name.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is Field -> this.name == other.name
        else -> false
    }

    override fun hashCode(): Int = name.hashCode()

    override fun toString() = "Field(name=$name)"

    companion object {
        val ID = Field("_id")
        val ARTIST = Field("artist")
        val SIZE = Field("size")
        val FAVORITE = Field("favorite")
        val TIMELINE_DATE = Field("timelineDate")
        val GENRE = Field("genre")
        val ALBUM = Field("album")
        val TITLE = Field("title")
        @JvmField val NAME = Field("name")
        val HEIGHT = Field("height")
        val WIDTH = Field("width")
        @JvmField val SAID = Field("said")
        @JvmField val REPOSITORY = Field("repository")
        val IS_PRIVATE_FOLDER = Field("isPrivateFolder")
        val IS_PRINT_FOLDER_ITEM = Field("isSelveTroItem")
        val LCID = Field("lcid")
        val STATE = Field("state")
        /**
         * Same name as TIMELINE_DATE, so the two compare equal and hash alike.
         */
        @JvmField val TIMELINE_DATE_ALT = Field("timelineDate")
        val IS_SCREEN_SHOT = Field("isScreenShot")
        val CHECKSUM = Field("checksum")
        @JvmField val CONTENT_TOKEN = Field("contentToken")
        val NODE_ID = Field("nodeId")
        val MIME_TYPE = Field("mimeType")
        @JvmField val PARENT_PATH = Field("parentPath")
        val VERSION_CREATED = Field("versionCreated")
        val EXTENSION = Field("extension")
        val FILE = Field("file")
        val IS_SAVED_STORIES = Field("isSavedStories")
        val SOURCE_PATH = Field("source_path")
        val IS_FAMILY_SHARE = Field("isObtaZo")
        val IS_SCAN_PATH_ALBUMS = Field("isScanPathAlbums")
        /**
         * The name is written into SQL as is, with its "b." qualifier.
         */
        val PRINT_FOLDER_DATE = Field("b.print_folder_date")
    }
}
