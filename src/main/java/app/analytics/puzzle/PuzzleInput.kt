package app.analytics.puzzle

import android.net.Uri
import app.asset.ContentItem

class PuzzleInput(
    override val checksum: String?,
    override val contentToken: String?,
    private val localFilePath: String?,
    override val uri: Uri?
) : ContentItem {
    /**
     * The local file path serves as the content id; the resize task reads it back as the local
     * file path.
     */
    override fun getContentId() = localFilePath

}
