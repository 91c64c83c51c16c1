package app.util2

import app.asset.ContentItem
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.features.localcontent.upload.UploadStatusStorage

/**
 * Folder-path keys and upload states of content items, for the upload status of local folders.
 */
object ItemHelper {

    private val FILE_PREFIXES = arrayOf("file://localhost", "file://")

    /** The path without a leading file URI scheme; null stays null. */
    @JvmStatic
    fun stripFilePrefix(path: String?): String? {
        if (path == null) return null
        for (prefix in FILE_PREFIXES) {
            if (path.startsWith(prefix)) return path.substring(prefix.length)
        }
        return path
    }

    /**
     * The item's local path (its URI path for items that are no description items), without a
     * file prefix: the key under which a folder's upload status is kept; null when it has none.
     */
    @JvmStatic
    fun getFolderPath(item: ContentItem): String? {
        val path = if (item is DescriptionItem) item.getLocalFilePath() else item.uri?.path
        return stripFilePrefix(path)
    }

    /** The upload status kept for the item's folder; none while no status store exists. */
    @JvmStatic
    fun getUploadStatus(item: ContentItem): UploadStatusStorage.UploadStatus {
        return UploadStatusStorage.getInstance()?.getUploadStatus(item)
            ?: UploadStatusStorage.UploadStatus.UPLOAD_STATUS_NONE
    }
}
