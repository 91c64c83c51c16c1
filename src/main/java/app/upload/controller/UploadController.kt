package app.upload.controller

import app.asset.ContentItem
import app.transfer2.TransferProgress
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileCacheInfo
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import upload.UploadEvent

/**
 * An upload of content to the repository: whole or in chunks, with the quota and size checks
 * before it, and pause, resume and cancel while it runs.
 */
interface UploadController {

    fun pause()

    fun resume()

    fun cancel()

    fun isPaused(): Boolean

    /** Whether the bytes fit the quota left; null when it can't be told. */
    @Throws(DvtException::class)
    fun checkQuota(bytesToTransfer: Long, exceedsMaxSize: Boolean, residualBytes: Long): Boolean?

    fun exceedsMaxSize(length: Long): Boolean

    /** Uploads the content as one new file of the repository. */
    @Throws(DvtException::class)
    fun uploadFile(newUploadRepoQuery: ItemRepositoryQuery, session: ContentItem, newUploadStatus: TransferProgress): UploadEvent?

    /** Uploads the content chunk by chunk, so that it can be resumed. */
    @Throws(DvtException::class)
    fun uploadChunked(session: ContentItem, newUploadStatus: TransferProgress): UploadEvent?

    /** The content info of a file, read from the offset on. */
    @Throws(DvtException::class)
    fun getContent2(url: FileDetailQueryParameters, fileRequest: FileCacheInfo?, offset: Long): FileContentInfo?
}
