/*
 * Holds one synced folder entry as a ContentItem, with server metadata, media tags, location and
 * local paths. Every field except name has a default. dataClassType is computed once, at
 * construction, from extension and mimeType. identifier exposes the numeric id as a string.
 */
package com.minonia.mobilecomponents.android.clientsync.models

import android.net.Uri
import app.asset.AssetAttribute
import app.asset.ContentItem
import app.asset.ContentMarker
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.UserDetails
import java.util.Date

data class ClientSyncFolderItem constructor(
    val id: Long = -1L,
    override val name: String,
    val repository: String = "",
    val parentPath: String = "",
    val extension: String? = null,
    override var contentToken: String? = null,
    override var checksum: String? = null,
    override val size: Long = 0L,
    val width: String? = null,
    val height: String? = null,
    val mimeType: String? = null,
    override val dateCreated: Date? = null,
    override val dateTaken: Date? = null,
    val favorite: Boolean = false,
    val album: String? = null,
    val artist: String? = null,
    val title: String? = null,
    val track: String? = null,
    val genre: String? = null,
    val duration: Long? = 0L,
    val contentPermissions: String? = null,
    val contentPermissionsDetail: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val smartAlbumId: String? = null,
    val mediaOrientation: Int = 0,
    val reverseGeo: String? = null,
    val imageInfo: String? = null,
    var systemAttributes: Map<String, String> = emptyMap(),
    val localFilePath: String? = null,
    private val isContainer: Boolean = false,
    override val uri: Uri? = null,
    private val attachments: List<ContentItem> = emptyList(),
    override val attributes: List<AssetAttribute> = emptyList(),
    private val transientAttributes: List<AssetAttribute> = emptyList(),
    val userDetails: UserDetails? = UserDetails(),
    override val customAttributes: List<AssetAttribute> = emptyList(),
    private val folderItemDelegate: ContentMarker? = null,
    val dateAdded: Date? = null,
    val nodeId: String = ""
) : ContentItem {

    // Type flags: 4 = document, 32 = image, 64 = video, 16 = audio, 0 = other
    override val dataClassType: Long = with(Matcher) {
        // Branch order matters, because a document extension wins over any mime type: an extension
        // in documentExtensions with mimeType "image/png" yields 4, not 32. A null mimeType with a
        // non-document extension yields 0.
        when {
            extension in MediaTypeMatcher.documentExtensions -> 4L
            mimeType?.startsWith("image/") ?: false -> 32L
            mimeType?.startsWith("video/") ?: false -> 64L
            mimeType?.startsWith("audio/") ?: false -> 16L
            else -> 0L
        }
    }

    // Items built from a name alone all get id -1, so they share the identifier "-1" and cannot be
    // told apart by it.
    constructor(name: String) : this(id = -1L, name = name)

    // Always a String, never the raw Long, so an id of 42 yields "42".
    override val identifier: Any
        get() {
            return idString
        }

    val idString: String
        get() = id.toString()

    // Exposes the private flag read-only; it is false unless the constructor sets it.
    fun isContainer(): Boolean = isContainer
}
