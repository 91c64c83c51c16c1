package com.minonia.mobilecomponents.android.privatefolder.model

import android.net.Uri
import app.asset.AssetAttribute as ContentAttribute
import app.asset.ContentItem
import app.asset.ContentMarker as FolderItemDelegate
import java.util.Date

/**
 * Represents an item in the Private Folder.
 *
 * @property absolutePath The absolute path of the item on the device.
 * @property name The name of the file.
 * @property size The size of the file in bytes.
 * @property dateCreated The creation date of the item.
 * @property uri The URI of the item.
 * @property identifier The identifier of the item; defaults to [absolutePath], or [name] when no path is set.
 */
data class PrivateFolderItem(
    var absolutePath: String?,
    override val uri: Uri?,
    override var dateCreated: Date?,
    override val name: String,
    override val size: Long,
    override val dataClassType: Long,
    val repoName: String?,
    val parentFolderPath: String?,
    override val identifier: Any = absolutePath ?: name,
    val attachments: List<ContentItem> = listOf(),
    override val attributes: List<ContentAttribute> = listOf(),
    override var checksum: String? = null,
    override var contentToken: String? = null,
    override var customAttributes: List<ContentAttribute> = listOf(),
    override var dateTaken: Date? = null,
    val folderItemDelegate: FolderItemDelegate? = null,
    val isContainer: Boolean = false,
    var transientAttributes: List<ContentAttribute> = listOf(),
) : ContentItem
