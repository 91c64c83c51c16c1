/*
 * Wraps a checksum, a content token, a local file path and a uri as a ContentItem so the puzzle
 * resize task can read them. The path serves as content id and identifier, and as the source of
 * name and size; the remaining members return fixed empty values.
 */
package app.analytics.puzzle

import android.net.Uri
import app.asset.AssetAttribute
import app.asset.ContentItem
import java.io.File
import java.util.Date

class PuzzleInput(
    override var checksum: String?,
    override var contentToken: String?,
    private val localFilePath: String?,
    override val uri: Uri?
) : ContentItem {
    override fun getContentId() = localFilePath

    override val identifier: Any?
        get() = localFilePath

    override val dataClassType: Long
        get() = 0

    override val name: String?
        get() = localFilePath?.let { File(it).name }

    /**
     * File.length gives 0 for a missing file, and a null path also gives 0.
     */
    override val size: Long
        get() = localFilePath?.let { File(it).length() } ?: 0

    override val dateTaken: Date?
        get() = null

    override val dateCreated: Date?
        get() = null

    override val attributes: List<AssetAttribute>
        get() = emptyList()

    override val customAttributes: List<AssetAttribute>
        get() = emptyList()
}
