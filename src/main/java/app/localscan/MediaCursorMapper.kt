/*
 * Turns one MediaStore cursor row into an AssetFolderItem, with one public mapper each for audio,
 * image, video and document rows. Most column reads go through the private getStringColumn and
 * getLongColumn extensions, which log an error and give null or -1 for a column missing from the
 * projection instead of failing. Audio, image and video share applyUri, parseDateModified and
 * applySizeAndMimeType, and build their idPathFile attribute through getMediaUri, which passes the
 * base and storage content URIs plus the row id to MediaStoreHelper. mapDocument instead picks a
 * scoped-storage path built from display name, relative path and id, or a legacy path built from
 * the DATA file path.
 */
package app.localscan

import android.annotation.SuppressLint
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import cloud.zalneren.AssetFolderItem
import app.di.placeholder.Marker
import app.mediaquery.MediaStoreHelper
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.storage.StorageLocator
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Date
import java.util.concurrent.TimeUnit

internal class MediaCursorMapper(
    private val logger: Logger,
    fileFactory: Marker,
    private val storage: StorageLocator,
    private val mediaStoreHelper: MediaStoreHelper,
) {

    /**
     * Get date modified (or date added in case this is not present...)
     */
    private fun parseDateModified(cursor: Cursor): Date? {
        // DATE_MODIFIED and DATE_ADDED are read as text holding seconds; a missing column yields
        // null through getStringColumn, which triggers the DATE_ADDED fallback.
        var theDateModified = cursor.getStringColumn(MediaStore.MediaColumns.DATE_MODIFIED)
        if (null == theDateModified) {
            //Try to get date added...
            theDateModified = cursor.getStringColumn(MediaStore.MediaColumns.DATE_ADDED)
        }

        if (null != theDateModified) {
            // Seconds are scaled to the milliseconds Date expects, e.g. "1500" becomes 1500000 ms;
            // a non-numeric value makes toLong() throw NumberFormatException.
            return Date(theDateModified.toLong() * 1000) // in ms
        }
        return null
    }

    /**
     * Get display name
     */
    private fun getDisplayName(cursor: Cursor): String? {
        return cursor.getStringColumn(MediaStore.MediaColumns.DISPLAY_NAME)
    }

    /**
     * Set the uri from the data path of the media store row
     */
    private fun applyUri(cursor: Cursor, item: AssetFolderItem) {
        // The helper's data path is stored unchanged as the item's uri; when the helper returns
        // null the uri is left unset.
        val path = mediaStoreHelper.getDataPath(cursor)
        path?.let {
            val uri = Uri.parse(it)
            item.setDataUri(uri)
        }
    }

    private fun applySizeAndMimeType(cursor: Cursor, item: AssetFolderItem) {
        val size = cursor.getStringColumn(MediaStore.MediaColumns.SIZE)
        val mimeType = cursor.getStringColumn(MediaStore.MediaColumns.MIME_TYPE)

        // A missing MIME type is recorded as "?" rather than null, while a missing size leaves the
        // item's size untouched.
        item.putAttribute("mimeType", mimeType ?: "?")
        size?.let {
            item.setSize(size.toLong())
        }
    }

    /**
     * Map from MediaStore.Audio
     */
    @Throws(NoSuchMethodException::class, NoSuchFieldException::class, IllegalAccessException::class, InvocationTargetException::class, IOException::class, ClassNotFoundException::class)
    fun mapAudio(cursor: Cursor): AssetFolderItem {
        val item = AssetFolderItem()
        val indexArtistName = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)
        val indexTitle = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
        val indexDuration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
        val indexAlbumId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)
        // Only title gets an empty-string default; artistName and duration are stored as null when
        // their column is absent.
        item.putAttribute("title", cursor.getStringColumn(indexTitle) ?: "")
        item.putAttribute("artistName", cursor.getStringColumn(indexArtistName))
        item.putAttribute("duration", cursor.getStringColumn(indexDuration))

        applyUri(cursor, item)

        val dispName = getDisplayName(cursor)
        item.setDisplayName(dispName ?: "")
        item.setDate(parseDateModified(cursor))
        val idColIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
        // Without an _ID column the item gets no identifier, no idPathFile and no albumId.
        if (idColIndex >= 0) {
            val contentUri = getMediaUri(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, storage.getContentUri(
                    MediaStore.Audio.Media::class.java
                ), cursor.getInt(idColIndex)
                    .toLong()
            )
            item.setId(cursor.getLong(idColIndex))
            if (null != contentUri) {
                item.putAttribute("idPathFile", contentUri.toString())
                // albumId is added only when the content URI could be built and the ALBUM_ID
                // column exists.
                if (indexAlbumId >= 0) {
                    val albumId = cursor.getString(indexAlbumId)
                    item.putAttribute("albumId", albumId)
                }
            }
        }

        applySizeAndMimeType(cursor, item)

        return item
    }

    /**
     * Map from MediaStore.Image
     */
    fun mapImage(cursor: Cursor): AssetFolderItem {
        val item = AssetFolderItem()
        val indexTitle = cursor.getColumnIndex(MediaStore.Images.Media.TITLE)
        val indexOrientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)
        val indexId = cursor.getColumnIndex(MediaStore.Images.Media._ID)

        // Orientation defaults to "0" and is overwritten only by a non-empty column value, so a
        // null or blank orientation stays "0".
        item.putAttribute("orientation", "0")
        val orientationData = cursor.getStringColumn(indexOrientation)
        if (!TextUtils.isEmpty(orientationData)) {
            item.putAttribute("orientation", orientationData)
        }

        // -1 marks a row without an _ID column; the idPathFile step below is skipped in that case
        // rather than building a URI from -1.
        var theId: Long = -1
        if (indexId >= 0) {
            theId = cursor.getLong(indexId)
        } else {
            logger.w("a", "no image id column!")
        }
        item.setId(theId)

        applyUri(cursor, item)

        if (indexId >= 0) {
            val uri = getMediaUri(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                storage.getContentUri(
                    MediaStore.Images.Media::class.java
                ),
                theId
            )
            if (null != uri) {
                item.putAttribute("idPathFile", uri.toString())
            }
        }

        // Title falls back to the display name, which may itself be null here, while the item's
        // name gets "" instead.
        val title = cursor.getStringColumn(indexTitle)
        if (null != title) {
            item.putAttribute("title", title)
        } else {
            item.putAttribute("title", getDisplayName(cursor))
        }
        val dispName = getDisplayName(cursor)
        item.setDisplayName(dispName ?: "")
        item.setDate(parseDateModified(cursor))

        applySizeAndMimeType(cursor, item)

        return item
    }

    /**
     * Map from MediaStore.Video
     */
    fun mapVideo(cursor: Cursor): AssetFolderItem {
        val item = AssetFolderItem()
        val indexId = cursor.getColumnIndex(MediaStore.Video.Media._ID)
        val indexTitle = cursor.getColumnIndex(MediaStore.Video.Media.TITLE)

        val theId: Long
        theId = if (indexId >= 0) {
            cursor.getLong(indexId)
        } else {
            // set to an invalid argument for latter use
            -1
        }
        item.setId(theId)

        // Computed once and reused for both the title fallback and the item name, so both become
        // "" when DISPLAY_NAME is missing.
        val displayName = getDisplayName(cursor) ?: ""
        val title = cursor.getStringColumn(indexTitle)
        if (null != title) {
            item.putAttribute("title", title)
        } else {
            item.putAttribute("title", displayName)
        }

        applyUri(cursor, item)
        if (indexId >= 0) {
            val uri = getMediaUri(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                storage.getContentUri(
                    MediaStore.Video.Media::class.java
                ),
                theId
            )
            if (uri != null) {
                item.putAttribute("idPathFile", uri.toString())
            }
        }
        item.setDisplayName(displayName)
        item.setDate(parseDateModified(cursor))

        applySizeAndMimeType(cursor, item)
        return item
    }

    /**
     * Suppresses lint's API-level check for this call; the base URI, the storage-specific URI and
     * the id go unchanged to buildFileUri.
     */
    @SuppressLint("NewApi")
    fun getMediaUri(baseUri: Uri, mediaUri: Uri?, id: Long): Uri? {
        return mediaStoreHelper.buildFileUri(baseUri, mediaUri, id, true);
    }

    /**
     * Map from file system database
     */
    fun mapDocument(cursor: Cursor, filesUri: Uri): AssetFolderItem {
        val item = AssetFolderItem()
        val mimeType = cursor.getStringColumn(MediaStore.MediaColumns.MIME_TYPE)
        // Scoped means Android 10 (Q) or later without legacy external storage; such rows are
        // addressed by id and relative path instead of a file path.
        val scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()

        if (scoped) {
            val theFileName = getDisplayName(cursor)
            item.setDisplayName(theFileName ?: "")
            val relativePath = mediaStoreHelper.getRelativePath(cursor)
            item.setPathUri(Uri.parse(relativePath))
            val theIdPath =
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
            item.setId(theIdPath)
            val uri =
                ContentUris.withAppendedId(filesUri, theIdPath)
            item.putAttribute("idPathFile", uri.toString())
            val theFileTitle =
                cursor.getStringColumn(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE))
            item.putAttribute("title", theFileTitle ?: "")
        } else {
            // Legacy rows are located by the absolute path in the DATA column; file name, path uri
            // and idPathFile all derive from that path.
            val theFileName = cursor.getStringColumn(
                cursor.getColumnIndex(
                    MediaStore.Files.FileColumns.DATA
                )
            )
            val theFile = File(theFileName)
            val fileName = theFile.name
            item.setFileName(fileName)
            item.setPathUri(Uri.parse(theFile.absolutePath))
            item.putAttribute("idPathFile", theFile.absolutePath)
            val fileTitle = cursor.getStringColumn(
                cursor.getColumnIndex(
                    MediaStore.MediaColumns.TITLE
                )
            )
            item.putAttribute("title", fileTitle?: theFile.name)
            // Only this branch records mimeType, so scoped rows carry no mimeType attribute.
            item.putAttribute("mimeType", mimeType)
        }
        // A missing SIZE column gives -1 through getLongColumn, and that -1 is stored as the size.
        val theFileSize = cursor.getLongColumn(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
        item.setSize(theFileSize)
        var timeStamp =
            cursor.getLongColumn(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
        // -1 is getLongColumn's missing-column sentinel, so DATE_ADDED is read only when
        // DATE_MODIFIED is absent from the projection.
        if (-1L == timeStamp) {
            timeStamp =
                cursor.getLongColumn(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED))
        }
        // Seconds become milliseconds, e.g. 90 becomes 90000; if both date columns are missing,
        // the -1 sentinel yields -1000 ms.
        item.setDate(Date(TimeUnit.MILLISECONDS.convert(timeStamp, TimeUnit.SECONDS)))
        return item
    }

    /**
     * getColumnIndex returns -1 for a column not in the projection; this turns that into a logged
     * error and null instead of calling getString with it.
     */
    private fun Cursor.getStringColumn(column: Int): String? {
        if (column < 0) {
            logger.e("a", "Either cursor is null or column is missing from projection")
            return null
        }
        return getString(column)
    }

    /**
     * Looks the name up first, so a missing column takes the same logged-null path as a negative
     * index.
     */
    private fun Cursor.getStringColumn(column: String): String? {
        return getStringColumn(getColumnIndex(column))
    }

    // The names this mapper fills an item by, on AssetFolderItem's setters.
    private fun AssetFolderItem.putAttribute(name: String, value: String?) = addAttribute(name, value)
    private fun AssetFolderItem.setDisplayName(name: String) = setName(name)
    private fun AssetFolderItem.setDate(date: Date?) = setDateCreated(date)
    private fun AssetFolderItem.setId(id: Long) = setIdentifier(id)
    private fun AssetFolderItem.setDataUri(uri: Uri?) = setUri(uri)
    private fun AssetFolderItem.setPathUri(uri: Uri?) = setContentUri(uri)

    /**
     * Mirrors getStringColumn but returns -1, which mapDocument treats as missing for the date
     * fallback and stores unchanged as the size.
     */
    private fun Cursor.getLongColumn(column: Int): Long {
        if (column < 0) {
            logger.e("a", "Either cursor is null or column is missing from projection")
            return -1
        }
        return getLong(column)
    }

}
