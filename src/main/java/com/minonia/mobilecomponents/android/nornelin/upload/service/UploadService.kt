package com.minonia.mobilecomponents.android.nornelin.upload.service

import android.net.Uri
import app.asset.ContentItem
import com.minonia.mobilecomponents.android.ixvavio.model.dv.chunk.ChunkBody
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.ContentChallenge
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.QueryChallengeDetails
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.QueryChallengeResponse
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentCreateRequestOkHttp
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentRequest
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import okhttp3.RequestBody
import java.io.IOException

/**
 * Contract for DV upload operations.
 */
interface UploadService {
    /**
     * Create the file node for each ContentItem
     *
     * @param fileRequestItemMetadata file request metadata
     * @param folderItem to be processed
     */
    @Throws(DvtException::class)
    fun createFile(fileRequestItemMetadata: FileRequestItemMetadata, folderItem: ContentItem): List<FileNode>

    /**
     * Query for challenge
     *
     * @param contentRequest Content Request to be processed
     * @returns challenge response
     */
    @Throws(DvtException::class, IOException::class)
    fun queryContentChallenge(contentRequest: ContentRequest): QueryChallengeResponse

    /**
     *  Upload of the content file
     *
     * @param contentCreateRequest Content Request to be processed
     * @param callback Callback to notify for the upload progress
     *
     *  @returns ChunkBody
     */
    @Throws(DvtException::class)
    fun createContent(contentCreateRequest: ContentCreateRequestOkHttp, callback: TransportCallback): ChunkBody

    /**
     * Create File node under the repository
     *
     * @param repoName name of the repository under which the file has to be created
     * @param repoType type of the repository
     * @param url url of the request
     * @param requestBody body of the request
     * @param headers headers of the request
     */
    @Throws(DvtException::class)
    fun createFileUnderRepository(
        repoName: String,
        repoType: String,
        url: String,
        requestBody: RequestBody,
        headers: Map<String, String>
    ): List<FileNode>

    /**
     * Query for challenge details
     *
     * @param localPath local path of the file
     * @param uri uri of the file
     * @param contentChallenge challenge to query the details for
     * @return Returns the challenge details.
     */
    @Throws(DvtException::class, IOException::class)
    fun queryChallengeDetails(localPath: String, uri: Uri, contentChallenge: ContentChallenge): QueryChallengeDetails

    /**
     * Pauses the content upload that is in progress.
     */
    fun pauseUpload()

    /**
     * Resumes a content upload that was paused with pauseUpload.
     */
    fun resumeUpload()

    /**
     * Cancels the content upload that is in progress; these three calls declare no checked
     * exception.
     */
    fun cancelUpload()
}
