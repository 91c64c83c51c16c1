/*
 * Turns content items into description items according to a list query's item type and query
 * density, and offers media-store helpers used along the way. createDescriptionItem picks the
 * mapper method by type first and then by density, and full song queries pass this object back
 * into the mapper. getAlbumArt and resolvePath each read one column through the content resolver
 * and close their cursors in a finally block via closeCursor. The StorageLocator supplies the
 * albums URI for non-external lookups and is handed to the full movie builder.
 */
package media.description

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.asset.AssetAttribute
import app.asset.ContentItem
import app.contents.LocalDescriptionItemMapper
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.storage.StorageLocator

class Analytics2(
    private val descriptionItemBuilder: LocalDescriptionItemMapper,
    private val storage: StorageLocator,
    private val log: Logger
) {
    /**
     * Full-density pictures are the only case that sets the query's sorting and the caller's
     * content number on the item; the thumbnail-creating mapper is called with false as its second
     * argument.
     */
    private fun buildPictureItem(folderItem: ContentItem, dto: ListQueryDto, contentNumber: Int): DescriptionItem {
        val descriptionItem = descriptionItemBuilder.createPictureItemWithThumbnail(folderItem,false)
        descriptionItem.setSortInfo(dto.sorting)
        descriptionItem.contentNumber = contentNumber
        return descriptionItem
    }

    /**
     * Returns null when the type or density matches no branch: for example, a MOVIE query with any
     * other density falls through the later type checks, none of which match MOVIE, and reaches
     * the final return. A SecurityException, IllegalArgumentException or any other Exception
     * thrown while building is logged and also yields null; contentNumber only affects full
     * picture queries.
     */
    fun createDescriptionItem(listQueryDto: ListQueryDto, folderItem: ContentItem, contentNumber: Int = 0): DescriptionItem? {
        try {
            if ("MOVIE" == listQueryDto.typeOfItem) {
                if (isSlimQuery(listQueryDto)) {
                    return descriptionItemBuilder.createMovieItemIfVisible(folderItem)
                } else if (isFullQuery(listQueryDto)) {
                    return descriptionItemBuilder.createMovieItemFromStorage(folderItem, storage)
                } else if (isIdQuery(listQueryDto)) {
                    return descriptionItemBuilder.createMovieItem(folderItem)
                }
            }
            // Five SONG variants share one set of builders, so the specific album, artist, genre
            // or playlist filter is not told apart here.
            if (isSongType(listQueryDto)) {
                if (isSlimQuery(listQueryDto)) {
                    return descriptionItemBuilder.createSongItemSimple(folderItem)
                } else if (isFullQuery(listQueryDto)) {
                    return descriptionItemBuilder.createSongItemWithAlbum(folderItem, this)
                } else if (isIdQuery(listQueryDto)) {
                    return descriptionItemBuilder.createSongItem(folderItem)
                }
            }
            if (isPictureType(listQueryDto)) {
                if (isSlimQuery(listQueryDto)) {
                    return descriptionItemBuilder.createPictureItemIfVisible(folderItem)
                } else if (isFullQuery(listQueryDto)) {
                    return buildPictureItem(folderItem, listQueryDto, contentNumber)
                } else if (isIdQuery(listQueryDto)) {
                    return descriptionItemBuilder.createPictureItem(folderItem)
                }
            }
            if ("DOCUMENT" == listQueryDto.typeOfItem) {
                return descriptionItemBuilder.createDocumentItem(folderItem)
            }
        } catch (e: SecurityException) {
            log.error("a", "securityException :", e)
        } catch (e: IllegalArgumentException) {
            log.error("a", "illegalArgumentException :", e)
        } catch (e: Exception) {
            log.error("a", "exception :", e)
        }
        return null
    }

    private fun isPictureType(dto: ListQueryDto): Boolean {
        return "PICTURE" == dto.typeOfItem || "PICTURE_ITEM" == dto.typeOfItem
    }

    private fun isFullQuery(dto: ListQueryDto): Boolean {
        return ListQueryDto.QueryDensity.FULL_QUERY == dto.queryDensity
    }

    private fun isIdQuery(dto: ListQueryDto): Boolean {
        return ListQueryDto.QueryDensity.ID_QUERY == dto.queryDensity
    }

    private fun isSlimQuery(dto: ListQueryDto): Boolean {
        return ListQueryDto.QueryDensity.SLIM_QUERY == dto.queryDensity
    }

    private fun isSongType(dto: ListQueryDto): Boolean {
        return "SONG" == dto.typeOfItem || "SONG_WITH_SPECIFIC_ALBUM" == dto.typeOfItem || "SONG_WITH_SPECIFIC_ARTIST" == dto.typeOfItem
                || "SONG_WITH_SPECIFIC_GENRE" == dto.typeOfItem || "SONG_WITH_SPECIFIC_PLAYLIST" == dto.typeOfItem
    }

    /**
     * Appends in place by casting to MutableList, so the list passed in must be mutable at
     * runtime; attributes with the same name are not checked for.
     */
    fun addAttribute(listAttribute: List<AssetAttribute>, name: String, value: String?) {
        val attribute = AssetAttribute().apply {
            this.name = name
            this.value = value
        }
        (listAttribute as MutableList<AssetAttribute>).add(attribute)
    }

    /**
     * closing cursor
     * @param cursor cursor to close
     */
    fun closeCursor(cursor: Cursor?) {
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
    }


    /**
     * Joins the parts with a spaced x, e.g. 1920 and 1080 give "1920 x 1080".
     */
    fun formatResolution(width: String, height: String): String {
        return "$width x $height"
    }


    /**
     * Looks the album up by _id in the external albums table or, when external is false, in the
     * storage locator's albums URI, and returns the first row's album_art, or an empty string when
     * no cursor or no row comes back.
     */
    fun getAlbumArt(context: Context, external: Boolean, albumId: String): String? {
        val albumContentUri = if (external) {
            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
        } else {
            storage.getContentUri(MediaStore.Audio.Albums::class.java)
        }
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                albumContentUri,
                arrayOf("_id", "album_art"),
                "_id =?",
                arrayOf(albumId),
                null
            )
            return if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                cursor.getString(cursor.getColumnIndex("album_art"))
            } else {
                ""
            }
        } finally {
            closeCursor(cursor)
        }
    }

    /**
     * Returns the value of the first attribute whose name matches and whose value is a String; a
     * matching attribute with a null value is skipped and the search goes on.
     */
    fun getAttributeValue(listAttribute: List<AssetAttribute>, name: String): String? {
        for (attribute in listAttribute) {
            if (name == attribute.name && attribute.value is String) {
                return attribute.value as String
            }
        }
        return null
    }

    fun resolvePath(
        cont: Context,
        path: String,
        typeOfItem: String?
    ): String? {
        var filePath: String? = path
        // Scoped storage is in effect from Android Q upward unless the app still runs with legacy
        // external storage.
        val scopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()
        val type = typeOfItem
        // Documents and song groups keep their path; other items are resolved only without scoped storage
        if ((type != "DOCUMENT" && type != "SONG_GROUP") && !scopedStorage) {
            if (path.startsWith("content://")) {
                val contentUri = Uri.parse(path)
                val cursor =
                    cont.contentResolver.query(contentUri, arrayOf("_data"), null, null, null)
                try {
                    filePath = if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        cursor.getString(cursor.getColumnIndex("_data"))
                    } else {
                        null
                    }
                } finally {
                    closeCursor(cursor)
                }
            } else if (path.startsWith("file://")) {
                filePath = Uri.decode(path.substring("file://".length))
            }
        }
        return filePath
    }
}
