/*
 * Immutable holder wrapping one list of FileRequestItemMetadata entries as a single batch value.
 */
package batch

import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata

data class FileBatch(
    val files: List<FileRequestItemMetadata>
)
