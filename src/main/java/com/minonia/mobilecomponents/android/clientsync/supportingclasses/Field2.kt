package com.minonia.mobilecomponents.android.clientsync.supportingclasses

/**
 * The record field under the name most of its callers give it. It is a [Field], equal to the Field
 * of the same column name, so both can be mixed in matchers and sorters; its constants are also
 * readable from Java.
 */
class Field2(columnName: String) : Field(columnName) {

    companion object {
        @JvmField val ID = Field2("_id")
        @JvmField val ARTIST = Field2("artist")
        @JvmField val SIZE = Field2("size")
        @JvmField val FAVORITE = Field2("favorite")
        @JvmField val TIMELINE_DATE = Field2("timelineDate")
        @JvmField val GENRE = Field2("genre")
        @JvmField val ALBUM = Field2("album")
        @JvmField val TITLE = Field2("title")
        @JvmField val NAME = Field2("name")
        @JvmField val HEIGHT = Field2("height")
        @JvmField val WIDTH = Field2("width")
        @JvmField val SAID = Field2("said")
        @JvmField val REPOSITORY = Field2("repository")
        @JvmField val IS_PRIVATE_FOLDER = Field2("isPrivateFolder")
        @JvmField val IS_PRINT_FOLDER_ITEM = Field2("isSelveTroItem")
        @JvmField val LCID = Field2("lcid")
        @JvmField val STATE = Field2("state")
        @JvmField val TIMELINE_DATE_ALT = Field2("timelineDate")
        @JvmField val IS_SCREEN_SHOT = Field2("isScreenShot")
        @JvmField val CHECKSUM = Field2("checksum")
        @JvmField val CONTENT_TOKEN = Field2("contentToken")
        @JvmField val NODE_ID = Field2("nodeId")
        @JvmField val MIME_TYPE = Field2("mimeType")
        @JvmField val PARENT_PATH = Field2("parentPath")
        @JvmField val VERSION_CREATED = Field2("versionCreated")
        @JvmField val EXTENSION = Field2("extension")
        @JvmField val FILE = Field2("file")
        @JvmField val IS_SAVED_STORIES = Field2("isSavedStories")
        @JvmField val SOURCE_PATH = Field2("source_path")
        @JvmField val IS_FAMILY_SHARE = Field2("isObtaZo")
        @JvmField val IS_SCAN_PATH_ALBUMS = Field2("isScanPathAlbums")
        @JvmField val PRINT_FOLDER_DATE = Field2("b.print_folder_date")
        /** Files only (the file column is 1 for a file, 0 for a folder). */
        @JvmField val FLAG = Field2("file")
        /** The private folder's items, selected with "true". */
        @JvmField val ENABLED = Field2("isPrivateFolder")
    }
}
