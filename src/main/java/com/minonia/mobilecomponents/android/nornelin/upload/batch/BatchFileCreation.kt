package com.minonia.mobilecomponents.android.nornelin.upload.batch

import batch.BatchFileCreationResult
import batch.FileBatch
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.Response
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.impl.DvException
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.response.FileCreateResponse
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Job
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import com.minonia.mobilecomponents.android.nornelin.upload.batch.dispatcher.BatchProcessingDispatcher
import com.minonia.mobilecomponents.android.nornelin.upload.batch.exception.BatchFileCreationException
import com.minonia.mobilecomponents.android.nornelin.upload.batch.utils.BatchFileCreateExecutor
import com.minonia.mobilecomponents.android.nornelin.upload.batch.utils.ErrorMapper
import com.minonia.mobilecomponents.android.nornelin.upload.job.BatchFileJobMonitor
import transfer4.NorneLinManager
import concurrency.ContextPool
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.withContext

/**
 * Handles the batch-based file creation flow by processing upload tasks in batches,
 * executing batch create requests, handling polling for finalization, and notifying results.
 *
 * Batches items submitted via [submitItem], sends them to execute, waits for completion,
 * and notifies listeners via [BatchResultCallback].
 */
internal class BatchFileCreation @AssistedInject constructor(
  @Assisted private val delegate: BatchResultCallback,
  private val coroutineContextProvider: ContextPool,
  private val batchFileJobMonitorFactory: BatchFileJobMonitor.BatchFileJobMonitorFactory,
  private val dvtConfigurable: NorneLinManager,
  private val dvExceptionConverter: ErrorMapper,
  private val batchFileCreateExecutorFactory: BatchFileCreateExecutor.Factory,
) : BatchProcessingDispatcher.Processor {

  /** Dispatcher that hands batches to [processBatch]; null while stopped */
  private var dispatcher: BatchProcessingDispatcher? = null

  /**
   * Factory for creating [BatchFileCreation] instances.
   */
  @AssistedFactory
  interface BatchFileCreationFactory {
    fun create(@Assisted delegate: BatchResultCallback): BatchFileCreation
  }

  /**
   * Converts a failed response into a [DvtException].
   */
  private fun toDvtException(error: Response.Error<FileCreateResponse>): DvtException =
    when (error) {
      is Response.LocalError -> {
        val exception = error.exception
        // A local error keeps the original exception as the cause so the underlying I/O failure
        // stays visible to the callback.
        DvtException("err_io", exception.message, exception)
      }

      is Response.NetworkError -> {
        // DvException gets the mapper's specific error id; any other network failure is reported
        // generically as a connection error.
        when (val e = error.exception) {
          is DvException ->
            dvExceptionConverter.toDvtException(e)

          else ->
            DvtException(
              "err_conn",
              e.message,
              e,
            )
        }
      }

      else -> DvtException("err_generic")
    }

  /**
   * Extracts the final list of file metadata from a [Response.Success] result.
   *
   * - If the response is "Created", returns the files.
   * - If the response is "Ongoing", continues monitoring the async job via [monitorJob].
   *
   * @param success Successful server response after creation or async continuation
   * @return List of finalized file nodes with upload metadata
   */
  private suspend fun extractFileList(success: Response.Success<FileCreateResponse>): List<FileNode> =
    when (val value = success.value) {
      is FileCreateResponse.Created -> value.files.fileList
      is FileCreateResponse.Ongoing -> monitorJob(value.job)
    }

  /**
   * Monitors the asynchronous job to retrieve the final list of files.
   *
   * @param job The job to monitor for completion
   * @return List of finalized file nodes
   * @throws DvtException if the job returns no files
   */
  private suspend fun monitorJob(job: Job): List<FileNode> {
    // The monitor waits for the server job by its uid; this runs inside processBatch, so a slow
    // job holds that batch until it finishes.
    val monitor = batchFileJobMonitorFactory.create(jobUid = job.uid)
    val list = monitor.execute()
    // An async job that finishes with no files is treated as a failure, so a success callback
    // always carries at least one finalized file.
    return list.takeIf { it.isNotEmpty() }
      ?: throw DvtException("err_generic")
  }

  /**
   * Notifies the delegate of a batch file creation failure.
   *
   * @param items Original list of file metadata from the batch
   * @param exception The encountered [DvtException]
   */
  private suspend fun notifyFileCreationFailure(
    items: List<FileRequestItemMetadata>,
    exception: DvtException,
  ) = withContext(coroutineContextProvider.context) {
    // Failure is reported for the whole batch: every item in the batch is marked failed together,
    // never per item.
    delegate.onResult(
      result = Result.failure(BatchFileCreationException(items, exception)),
    )
  }

  /**
   * Notifies the delegate of a successful batch file creation.
   *
   * @param items Original list of file metadata from the batch
   * @param finalizedFiles List of server-confirmed file nodes
   */
  private suspend fun notifyFileCreationSuccess(
    items: List<FileRequestItemMetadata>,
    finalizedFiles: List<FileNode>,
  ) = withContext(coroutineContextProvider.context) {
    // Results are delivered on the pool's context rather than the dispatcher's upload thread, so
    // callbacks see a consistent context for both outcomes.
    delegate.onResult(
      result = Result.success(BatchFileCreationResult(items, finalizedFiles)),
    )
  }

  /**
   * Processes a batch of file metadata by executing a synchronous file creation request to the server.
   *
   * This method is responsible for:
   * - Executing the creation request via [BatchFileCreateExecutor]
   * - Handling both successful and failed responses
   * - Delegating the results or errors to the registered [BatchResultCallback]
   *
   * @param batch The batch of file metadata objects to create on the server.
   */
  override suspend fun process(batch: FileBatch) {
    // Only DvtException is caught, which covers the empty-job result from monitorJob and any
    // converted errors; other exceptions propagate to the dispatcher and no callback is sent for
    // this batch.
    try {
      // A new executor is built per batch, so no request state is shared between concurrent
      // batches.
      val response = batchFileCreateExecutorFactory.create(batch).execute()
      when (response) {
        is Response.Success<FileCreateResponse> -> notifyFileCreationSuccess(batch.files, extractFileList(response))
        else -> notifyFileCreationFailure(
          batch.files,
          toDvtException(response as Response.Error<FileCreateResponse>),
        )
      }
    } catch (e: DvtException) {
      notifyFileCreationFailure(batch.files, e)
    }
  }

  /**
   * Submits a single file metadata object for queued upload processing.
   *
   * Does nothing if [start] has not been called.
   *
   * @param fileRequestItemMetadata The [FileRequestItemMetadata] representing the file to be uploaded.
   */
  fun submitItem(fileRequestItemMetadata: FileRequestItemMetadata) {
    // Items submitted before start or after stop are silently dropped, not buffered.
    dispatcher?.enqueue(fileRequestItemMetadata)
  }

  /**
   * Starts the batching and processing for file uploads.
   *
   * This creates the internal [BatchProcessingDispatcher], which hands batches of items to [processBatch].
   * Does nothing if already started.
   */
  fun start() {
    // Guarding on the existing dispatcher keeps repeated start calls from creating a second
    // dispatcher that would process items twice.
    if (dispatcher != null) return
    dispatcher = BatchProcessingDispatcher(
      processor = this,
      batchSize = dvtConfigurable.batchSize,
      coroutineContext = coroutineContextProvider.ioContext,
    )
  }

  /**
   * Stops all batch processing and releases internal resources.
   *
   * This calls `cancel()` on the active [BatchProcessingDispatcher] and drops it.
   */
  fun stop() {
    // Cancelling before clearing the reference ensures in-flight batch work is stopped; after
    // this, start may create a fresh dispatcher.
    dispatcher?.cancel()
    dispatcher = null
  }
}
