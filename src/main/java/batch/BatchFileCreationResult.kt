/*
 * Immutable holder that returns two lists together: the FileRequestItemMetadata items and the
 * finalizedItems as FileNode entries.
 */
package batch

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata

data class BatchFileCreationResult(
    val items: List<FileRequestItemMetadata>,
    val finalizedItems: List<FileNode>
)
