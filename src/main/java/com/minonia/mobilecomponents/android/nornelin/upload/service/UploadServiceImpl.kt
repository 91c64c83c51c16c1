package com.minonia.mobilecomponents.android.nornelin.upload.service

import android.net.Uri
import android.text.TextUtils
import app.asset.ContentItem
import com.minonia.android.util.Logger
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
import fenrono.ContentQueryClient
import fenrono.ContentUploader
import fenrono.FileFinalizer
import javax.inject.Provider
import okhttp3.RequestBody
import java.io.IOException

/**
 * Class responsible for handling the DV upload operations.
 */
internal class UploadServiceImpl(
    private val log: Logger,
    private val fileCreateOperationProvider: Provider<FileFinalizer>,
    private val contentCreateOperation: ContentUploader,
    private val contentQueryOperationProvider: Provider<ContentQueryClient>
) : UploadService {

    /**
     * Create the file node for each ContentItem.
     *
     * @param fileRequestItemMetadata file request metadata
     * @param folderItem file to be processed
     * @return File node details
     */
    @Throws(DvtException::class)
    override fun createFile(fileRequestItemMetadata: FileRequestItemMetadata, folderItem: ContentItem): List<FileNode> {
        // Logged under a fixed one-letter tag.
        log.d("c", "fileCreateOperation for " + folderItem.name)

        val checksum = folderItem.checksum
        val contentToken = folderItem.contentToken
        // If either the checksum or the content token is missing, the finalizer is set up for
        // local storage rather than for server content.
        val isUserLocalStorage = TextUtils.isEmpty(checksum) || TextUtils.isEmpty(contentToken)

        // The parameters go into the provider instance, so the finalize call below only sees them
        // if the provider returns the same instance each time.
        fileCreateOperationProvider.get().setUploadParams(
            isUserLocalStorage, checksum, contentToken
        )

        // The finalizer retries by its own rules; failures surface as DvtException.
        return fileCreateOperationProvider.get().createFinalizeWithRetry(fileRequestItemMetadata)
    }

    /**
     * Query for challenge.
     *
     * @param contentRequest Content Request to be processed
     * @return Returns the challenge response.
     */
    @Throws(DvtException::class, IOException::class)
    override fun queryContentChallenge(contentRequest: ContentRequest): QueryChallengeResponse = contentQueryOperationProvider.get().queryChallenge2(contentRequest)

    /**
     * Upload of the content file.
     *
     * @param contentCreateRequest Content Request to be processed
     * @param callback Callback to notify for the upload progress
     * @return Returns the ChunkBody
     */
    @Throws(DvtException::class)
    override fun createContent(contentCreateRequest: ContentCreateRequestOkHttp, callback: TransportCallback): ChunkBody {
        // Unlike finalize and query calls, content upload uses a single shared uploader, so pause,
        // resume and cancel act on that same instance.
        log.d("c", "contentCreateOperation for fileName - " + contentCreateRequest.fileName)
        return contentCreateOperation.uploadContent(contentCreateRequest, callback)
    }

    /**
     * Create File node under the repository.
     *
     * @param repoName name of the repository under which the file has to be created
     * @param repoType type of the repository
     * @param url url of the request
     * @param requestBody body of the request
     * @param headers headers of the request
     * @return File node details
     */
    @Throws(DvtException::class)
    override fun createFileUnderRepository(
        repoName: String,
        repoType: String,
        url: String,
        requestBody: RequestBody,
        headers: Map<String, String>
    ): List<FileNode> {
        // Unlike createFile, this sets no upload params; the caller supplies the full request.
        log.d("c", "fileCreateOperation called to create file under repository - " + repoName)

        return fileCreateOperationProvider.get().executeCreateFinalize(
            repoName,
            repoType,
            url,
            requestBody,
            headers
        )
    }

    /**
     * Query for challenge details
     *
     * @param localPath local path of the file
     * @param uri uri of the file
     * @param contentChallenge challenge to query the details for
     * @return Returns the challenge details.
     */
    @Throws(DvtException::class, IOException::class)
    override fun queryChallengeDetails(localPath: String, uri: Uri, contentChallenge: ContentChallenge): QueryChallengeDetails = contentQueryOperationProvider.get().queryChallengeDetails(localPath, uri, contentChallenge)

    /**
     * The pause is passed on to the shared content uploader.
     */
    override fun pauseUpload() {
        log.d("c", "pauseUpload")
        contentCreateOperation.onPaused()
    }

    /**
     * Lets the shared uploader carry on with an upload that was paused.
     */
    override fun resumeUpload() {
        log.d("c", "resumeUpload")
        contentCreateOperation.onResumed()
    }

    /**
     * Cancellation is sent only to the content uploader; finalize and query operations are not
     * stopped.
     */
    override fun cancelUpload() {
        log.d("c", "cancelUpload")
        contentCreateOperation.cancel()
    }
}
