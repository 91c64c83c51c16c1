package com.minonia.mobilecomponents.android.nornelin.upload.batch.utils

import batch.FileBatch
import com.minonia.mobilecomponents.android.ixvavio.apis.IxvaVioBrowser
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.Response
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.impl.DvException
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.parameters.ErrorHandlingParameters
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.response.FileCreateResponse
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import transfer4.NorneLinManager
import filecreate.FileCreateModelFactory

/**
 * BatchFileCreateExecutor is responsible for executing the file creation request for a batch of files.
 *
 * @param batch the file batch to create
 * @param fileCreateModelMapper maps file metadata to file create models
 * @param ixvaVioBrowser the dv api browser used to send the file create request
 */
internal class BatchFileCreateExecutor(
    private val batch: FileBatch,
    private val fileCreateModelMapper: FileCreateModelFactory,
    private val ixvaVioBrowser: IxvaVioBrowser,
    private val dvtConfigurable: NorneLinManager,
) {
    /**
     * The retry ceiling for error 2310 is read from readTimeout, once, on first use.
     */
    private val maxFolderCreationAttempts by lazy {
        dvtConfigurable.readTimeout
    }

    private val filesMetadata by lazy {
        batch.files
    }

    // pull out the repository info for the batch from its first file
    private val repositoryParams by lazy {
        // Every file in the batch is assumed to share the first file's repository; an empty batch
        // throws here.
        val repoQuery = filesMetadata.first().repoQuery
        RepositoryParams(repoQuery.name, repoQuery.type)
    }

    // map the error handler to the repository params for folder updates
    private val errorHandlingParameters by lazy {
        createErrorHandlingParams()
    }

    /**
     * The queue callback re-queries the item repository with this batch's name and type.
     */
    private fun createErrorHandlingParams() =
        ErrorHandlingParameters(
            maxRetriesForDvError2301 = dvtConfigurable.errorCount,
            retryDelayTimeForDvError2301Millis = dvtConfigurable.connectTimeout.toLong(),
            maxRetriesFor40xErrors = dvtConfigurable.batchSize,
            actionForDvError2100 = {
                updateRepositoryQuery(
                    name = repositoryParams.name,
                    type = repositoryParams.type,
                )
            },
        )

    /**
     * Update the repository query with the given name and type
     */
    private fun updateRepositoryQuery(
        name: String?,
        type: String?,
    ) {
        dvtConfigurable.queryItemRepository(
            ItemRepositoryQuery().apply {
                this.name = name
                this.type = type
            },
        )
    }

    /**
     * Sends the file create request for the batch, retrying while the server reports
     * error 2310 until the maximum number of attempts is reached
     */
    @Throws(DvtException::class)
    private fun fileCreateWithRetry(attemptCount: Int): Response<FileCreateResponse> {
        // Each attempt rebuilds the create models from the batch metadata.
        var response: Response<FileCreateResponse> =
            ixvaVioBrowser
                .file()
                .fileCreate(
                    repositoryParams.name,
                    filesMetadata.map(fileCreateModelMapper::createFileModel),
                    errorHandlingParameters,
                ).execute()

        if (response is Response.NetworkError<FileCreateResponse>) {
            val exception = response.exception
            // The error code is compared as text, so only a code whose string form is exactly
            // "2310" triggers a retry.
            if (exception is DvException && exception.dvErrorCode.toString() == "2310") {
                // Attempts start at 0, so with a ceiling of 3 there are up to four requests before
                // the queue is cancelled.
                if (attemptCount < maxFolderCreationAttempts) {
                    // chunkSize is raised by one on every retry, and that change persists on the
                    // shared manager after this call.
                    dvtConfigurable.chunkSize = dvtConfigurable.chunkSize + 1
                    response = fileCreateWithRetry(attemptCount + 1)
                } else {
                    throw DvtException(
                        "err_cancel_queue",
                        "createFinalize Hit max number of device folder creates => Cancel queue",
                    )
                }
            }
        }

        // Any other network error, or success, is returned unchanged to the caller.
        return response
    }

    @Throws(DvtException::class)
    fun execute(): Response<FileCreateResponse> = fileCreateWithRetry(0)

    /**
     * The repository parameters for this batch, parsed from the batch files

     * @property name the repository name
     * @property type the repository type (optional)
     */
    data class RepositoryParams(
        val name: String,
        val type: String?,
    )

    /**
     * A factory for creating BatchFileCreateExecutor for a given batch
     */
    fun interface Factory {
        fun create(batch: FileBatch): BatchFileCreateExecutor
    }
}
