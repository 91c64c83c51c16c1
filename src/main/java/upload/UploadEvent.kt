/*
 * Upload events form a sealed hierarchy, so a when expression needs only FilesCreated and
 * ChunksUploaded to be exhaustive. The FilesCreated list may be null.
 */
package upload

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata

sealed class UploadEvent {
    data class FilesCreated(val files: List<FileNode>?) : UploadEvent()
    data class ChunksUploaded(val file: FileRequestItemMetadata) : UploadEvent()
}
