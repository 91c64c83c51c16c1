/*
 * Uploads one content item to remote storage and downloads file content. For uploads, uploadFile
 * either links to an existing content token or calls uploadChunked. uploadChunked runs
 * uploadSingleThread when fewer than two threads are configured or the file fits in the minimum
 * chunk size, unless batch creation is enabled; otherwise it feeds chunk indexes to a thread pool
 * and waits on a shared lock until every chunk has finished or is given up. All paths share the
 * ChunkProgressState held in uploadStatus: its chunk states, its token array, the bytes
 * transferred and the cancel, pause and exception fields. The synchronized pause, resume and
 * cancel methods act on that state, on the executor's thread factory and on the content manager,
 * while the TransportCallback overrides relay progress to the optional callback. getContent2 is a
 * separate download path that parses response headers into a FileContentInfo.
 */
package app.upload.content

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.util.SparseArray
import app.asset.ContentItem
import app.download.MediaFileHelper
import app.feature.FeatureKey
import app.feature.FeatureManager
import app.httpauth.HttpAuthHeaders
import javax.inject.Provider
import app.io3.FileInputStreamFactory
import transfer4.NorneLinManager
import app.transfer2.TransferProgress
import app.transfer4.HttpRequestFactory
import app.upload.chunk.ChunkStatus
import app.upload.chunk.ChunkThreadFactory
import app.upload.chunk.ChunkUploadTask
import app.upload.chunk.UploadThreadPool
import content.ContentManager
import app.upload.controller.UploadController
import upload.UploadEvent
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.IoUtils
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentCreateRequest
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentCreateRequestOkHttp
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileCacheInfo
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItem
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService
import com.minonia.mobilecomponents.android.nornelin.upload.transport.ChunkProgressState
import com.minonia.mockable.java.lang.ThreadUtils
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

@AutoFactory(allowSubclasses = true)
@Suppress("PrivatizeFunctionOnClassForTesting")
open class ResumableUploader(
        @Provided @JvmField protected val logger: Logger,
        @Provided private val contentClientFactoryProvider: Provider<ContentManagerFactory>,
        @Provided private val threadUtils: ThreadUtils,
        @Provided private val ixvaVioProvider: Provider<IxvaVio>,
        private val callback: TransportCallback?,
        @param:Provided private val settingsProvider: Provider<NorneLinManager>,
        @Provided private val fileResolver: MediaFileHelper,
        @Provided private val storage: FileInputStreamFactory,
        @Provided private val httpRequestProvider: Provider<HttpRequestFactory>,
        @Provided private val parametersProvider: Provider<HttpAuthHeaders>,
        @param:Provided private val uploadServiceProvider: Provider<UploadService>,
        @param:Provided private val featureToggles: FeatureManager) : UploadController, TransportCallback {

    /**
     * The tag is taken from UploadController, not from this class, so all log lines here appear
     * under the interface's simple name.
     */
    companion object {
        @JvmField
        val TAG: String = UploadController::class.java.simpleName
    }

    /**
     * Set by uploadFile from the settings manager. uploadChunked, uploadSingleThread and
     * uploadSingleRequest dereference it with !!, so uploadFile must run before them.
     */
    internal var requestItem: FileRequestItem? = null

    /**
     * Set by uploadFile and read with !! when metadata is built at the end of an upload.
     */
    internal var repoQuery: ItemRepositoryQuery? = null

    /**
     * Replaced whenever a different progress object is passed in. The status and chunks getters
     * use !!, so they throw while this is null. The casts that fill it throw ClassCastException
     * for any TransferProgress that is not a ChunkProgressState.
     */
    internal var uploadStatus: ChunkProgressState? = null

    /**
     * Monitor for waitForResult. The same object is handed to every ChunkUploadTask. Unless
     * something calls notify on it, each wait in the main loop lasts the full 5 s timeout.
     */
    @Suppress("PrivatePropertyName")
    private val lock: java.lang.Object = java.lang.Object()

    /**
     * Created for each uploadChunkedSingleThread run and set to null in uploadSingleThread's
     * finally block. cancel, pause and resume cast it to ContentManagerImpl, and they only log a
     * warning while it is null.
     */
    @kotlin.jvm.JvmField
    protected var contentManager: ContentManager? = null

    /**
     * Built afresh for each parallel run in uploadChunked. shutdownExecutor2 sets it back to null,
     * so a cancel during a run makes the main loop return null.
     */
    @kotlin.jvm.JvmField
    protected var executor: UploadThreadPool? = null

    /**
     * Kept so that uploadSingleRequest can pass it to createFile. That method reads it with !!, so
     * uploadFile or uploadChunked must have set it first.
     */
    private var session: ContentItem? = null

    /**
     * Both fields are reset to empty for each accepted non-304 response in getContent2, then
     * filled from the headers and copied into the FileCacheInfo.
     */
    @JvmField protected var etag: String = ""
    @JvmField protected var lastModified:String = ""

    /**
     * @return Upload progress status.
     */
    private val status: ChunkProgressState
        get() = uploadStatus!!

    /**
     * @return List of chunk states.
     */
    private val chunks: MutableList<ChunkStatus>
        get() = status.chunkStates!!

    /**
     * @param chunkNumber  Chunk number.
     *
     * @return State of the specified chunk.
     */
    private fun getChunk(chunkNumber: Int): ChunkStatus {
        // No bounds check is made. An index outside the chunk list throws
        // IndexOutOfBoundsException.
        return chunks[chunkNumber]
    }

    /**
     * Suspends execution of the current thread and waits for at most
     * 5000 milliseconds for result notification.
     */
    private fun waitForResult() {

        // wait must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException. An interrupt is only logged and the thread's interrupt
        // flag is not restored, so the caller's loop simply continues.
        synchronized(lock) {
            try {
                logger.debug(TAG, "waitForResultNotification: Waiting at most %d ms #mtcu", 5000)
                lock.wait(5000L)
                logger.debug(TAG, "waitForResultNotification: Wait is over #mtcu")
            } catch (e: InterruptedException) {
                logger.error(TAG, "waitForResultNotification: Interrupted #mtcu", e)
            }

        }
    }

    /**
     * Resets all chunks that are neither finished (3) nor pending (0) back to the pending state.
     */
    private fun resetChunkStates() {
        // Uses the list itself as the monitor, the same one that nextPendingChunk,
        // hasPendingChunks and the rejection handler use. Example: states [3,1,4,0] become
        // [3,0,0,0]. Attempts are left unchanged, so a chunk that already has 3 attempts is turned
        // back to state 4 by nextPendingChunk.
        synchronized(chunks) {
            for (i in 0 until chunks.size) {
                if (3 != getChunk(i).state && getChunk(i).state != 0) {
                    logger.debug(TAG, "resetUnfinishedChunkStates: Resetting chunk #%d state #mtcu", i)
                    getChunk(i).state = 0
                }
            }
        }
    }

    /**
     * Passes on any exception that may have occurred during an upload. If the upload is paused,
     * the exception is dropped.
     */
    private fun throwFatalException() {

        // The exception is cleared before it is thrown, so each stored failure is reported at most
        // once. While paused it is dropped entirely. Any exception that is not a DvtException is
        // wrapped as err_io and keeps its message.
        val status = status
        val thrownException = status.exception
        if (null != thrownException) {
            status.exception = null
            if (!status.paused) {
                logger.debug(TAG, "throwFatalExceptionIfNecessary: Throwning DvtException in response to %s, %s #mtcu", thrownException.javaClass.simpleName, thrownException.message)
                if(thrownException is DvtException){
                    throw thrownException
                }else {
                    throw DvtException("err_io", thrownException.message)
                }
            } else {
                logger.debug(TAG, "throwFatalExceptionIfNecessary: Paused, so NOT throwning an exception in response to %s, %s #mtcu", thrownException.javaClass.simpleName, thrownException.message)
            }
        }
    }

    /**
     * Uploads the file on the calling thread, one chunk after the other.
     *
     * @return The event to be processed, or null in the case of pause or cancel.
     * @throws DvtException
     */
    @Throws(DvtException::class)
    protected fun uploadSingleThread(newUploadStatus: TransferProgress): UploadEvent? {

        // Prepare:
        logger.debug(TAG, "uploadThreadCount=1, therefore using uploadWithResumeSingleThread")
        // Read from the progress object held at entry, before the next lines may replace it with
        // newUploadStatus. If uploadStatus is still null, this throws.
        val bytesUploadedBeforePause = status.bytesTransferred
        if (uploadStatus != newUploadStatus) {

            // Resetting cancelled and exception below means a cancel made before this call does
            // not stop the new upload. The paused flag is not touched here.
            uploadStatus = newUploadStatus as ChunkProgressState
        }
        status.cancelled = false
        status.exception = null
        logger.debug(TAG, "> uploadWithResume[0x%h](bytesUploadedBeforePause=%d)", this, bytesUploadedBeforePause)

        // Check validity of latest transfer progress if it is non-negative:
        if (bytesUploadedBeforePause < 0) {

            logger.debug(TAG, "invalid bytesTransferred value throwing ERR_CLEAR_PROGRESS_DB")
            // A negative stored byte count is treated as corrupted progress and reported with this
            // code.
            throw DvtException("err_clear_progress_db")
        }

        val bytesPerPart = status.maxChunkSize().toLong()
        // Index of the first part still to send. Example: 12,000,000 bytes already sent with a
        // 5,000,000-byte maximum chunk gives part 2.
        var mPartNumber = (bytesUploadedBeforePause / bytesPerPart).toInt()
        logger.debug(TAG, "mPartNumber[3]: %d", mPartNumber)
        logger.debug(TAG, "\tsynchronized block")

        // Open the stream:
        val length: Long
        val stream: InputStream
        try {
            val item: FileRequestItem = requestItem!!
            // A failure in either the size lookup or opening the stream is reported as
            // err_filenotfound. A DvtException thrown by getFileSize is wrapped again, keeping its
            // message.
            length = getFileSize(item.contentType, item.fileName, item.uri)
            stream = fileResolver.openInputStreamWithFactory(item.uri, item.fileName,
                    storage)

        } catch (ex: Exception) {

            logger.error(TAG, "< uploadWithResume(): DvtException.ERR_FILE_NOT_FOUND", ex)
            throw DvtException("err_filenotfound", ex.message)

        }

        // Upload:
        val refChunkSize = if (2 > status.threadCount())
            // With a single thread the threshold is the maximum chunk size, otherwise the minimum.
            // Example: a 4 MB file with one thread and a 5 MB maximum counts as a single-chunk
            // file.
            status.maxChunkSize()
        else
            status.minChunkSize()

        // A single-chunk file sends no separate parts. Its bytes are attached to the createFile
        // request in uploadSingleRequest instead.
        val isSingleChunkFile = length <= refChunkSize
        try {
            val result:Boolean = if (isSingleChunkFile) {
                // Nothing is sent yet on this branch; it records the size, reports progress and
                // goes straight to finalizing.
                status.fileSize = length
                synchronized(this) {
                    callback?.onResult(status)
                }
                true

            } else {
                // Returns false on cancel, on pause, or when a part gets no response, and this
                // method then returns null.
                uploadChunkedSingleThread(stream, length, bytesUploadedBeforePause, mPartNumber)
            }
            if (!result) {

                // Cancelled or paused:
                return null
            }
            logger.debug(TAG, "All parts uploaded. Finalizing.")
            // uploadSingleRequest needs a FileInputStream for its channel. For multi-part files
            // the metadata carries the collected part tokens rather than the bytes.
            val uploadEvent = uploadSingleRequest(stream as FileInputStream, length, refChunkSize, isSingleChunkFile)
            if (isSingleChunkFile) {
                logger.debug(TAG, "uploadWithResumeSingleThread - isSubChunkFile -- mUploadStatus.mBytesTransferred: %d - length: %d", status.bytesTransferred, length)
                // For a single-chunk file the progress is counted only after createFile has
                // returned. onChunkRequested(null) marks that no chunk reference exists.
                status.bytesTransferred += length
                callback!!.onStatus(length.toInt())
                callback.onResult(status)
                callback.onChunkRequested(null)


            }
            logger.debug(TAG, "< uploadWithResume()")
            return uploadEvent
        } catch (e: IOException) {

            // Error:
            logger.error(TAG, "< uploadWithResume(): DvtException.ERR_IO", e)
            throw DvtException("err_io", e.message)
        } catch (e: OutOfMemoryError) {
            logger.error(TAG, "< uploadWithResume(): OutOfMemoryError", e)
            // An OutOfMemoryError returns null, the same result the caller sees for a pause or a
            // cancel.
            System.gc()
            return null
        } finally {

            // Close resources:
            IoUtils.closeQuietly(stream)
            logger.debug(TAG, "mContentManager = 0x%h -> null", contentManager)
            // Clearing the manager means a later pause, resume or cancel only logs a warning
            // instead of reaching a finished manager.
            contentManager = null
        }
    }

    /**
     * Uploads the file (non-parallel).
     *
     * @param stream               Input stream to be read.
     * @param length               Length of the data to be read.
     * @param bytesUploadedBeforePause  How many bytes have been uploaded until upload was paused.
     * @param chunkStartNumber       Number of the first part to be uploaded.
     *
     * @return true if all parts were uploaded, false in the case of cancel, pause or a missing response.
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun uploadChunkedSingleThread(stream: InputStream, length: Long,bytesUploadedBeforePause: Long,  chunkStartNumber: Int): Boolean {


        var mPartNumber = chunkStartNumber
        var mRequestLength = status.maxChunkSize()
        val sourcePosition = length - bytesUploadedBeforePause

        // Check if the last part of the stream to upload is less than the max part size:
        if (mRequestLength > sourcePosition) {
            // The request length is the smaller of the maximum chunk size and the bytes still to
            // send. Example: length 12, 10 already sent, maximum 5 gives 2.
            mRequestLength = sourcePosition.toInt()
        }

        // Upload the file:
        if (mRequestLength > 0) {
            // Synchronizes on this, like the @Synchronized cancel, pause and resume, so those
            // methods see either no manager or the new one. A leftover manager is only logged and
            // then replaced.
            synchronized(this) {
                if (null != contentManager) {
                    logger.error(TAG, "mContentManager = 0x%h", contentManager!!)
                }
                contentManager = contentClientFactoryProvider.get().create(callback)
                status.fileSize = length
                logger.debug(TAG, "mContentManager = 0x%h", contentManager!!)
            }
            // skip returns the number of bytes it actually skipped, and that value becomes the
            // channel offset for the first part.
            var sourceOffset = stream.skip(status.bytesTransferred)
            do {
                // Upload current request part:
                val contentRequest = ContentCreateRequestOkHttp((stream as FileInputStream).channel, sourceOffset, mRequestLength)
                contentRequest.setFileName(requestItem!!.fileName)
                synchronized(this) {
                    callback?.onResult(status)
                }
                // The call blocks until the part is sent. Cancellation is checked only afterwards,
                // so a response that arrives after a cancel is discarded.
                val contentResponse = (contentManager as ContentManagerImpl).uploadChunk(contentRequest)
                if (status.cancelled) {

                    // Cancelled:
                    logger.debug(TAG, "< uploadWithResume(): null, cancelled")
                    return false
                }

                // Continue processing result or return:
                if (null != contentResponse) {
                    logger.debug(TAG, "\tcontentResponse not null, add token to the list")

                    // Put part token to list:
                    val partToken = contentResponse.contentToken
                    logger.verbose(TAG, "Content token: %s", partToken)
                    val chunkRef = TransportCallback.ChunkRef(mPartNumber, partToken, mRequestLength)
                    // The token is stored under the part number as its key, which is the order
                    // buildMetadata later reads the tokens in.
                    status.contentTokens().append(mPartNumber, partToken)
                    mPartNumber++

                    logger.debug(TAG, "uploadWithResumeSingleThread -- mUploadStatus.mBytesTransferred: %d - length: %d", status.bytesTransferred, mRequestLength)
                    // Progress is added only for parts that got a response.
                    status.bytesTransferred += mRequestLength
                    callback!!.onResult(status)

                    logger.debug(TAG, "\tuploaded parts: %d", mPartNumber)
                    sourceOffset += mRequestLength.toLong()
                    // Example: length 12,000,000, maximum 5,000,000, starting at 0. The parts sent
                    // are 5,000,000, 5,000,000 and finally 2,000,000, which is shortened below.
                    // After the third part 0 bytes remain and the loop breaks.
                    val byteRemaining = length - sourceOffset
                    if (0 >= byteRemaining) {

                        // Exit loop after last part:
                        logger.debug(TAG, "\tand break after last chunk")
                        // The last part still triggers onChunkRequested before the loop exits,
                        // just as the earlier parts do.
                        callback.onChunkRequested(chunkRef)
                        break
                    }

                    // Set the request size to the last part size:
                    if (byteRemaining < status.maxChunkSize()) {

                        mRequestLength = byteRemaining.toInt()
                        logger.debug(TAG, "\tlast part: %d", mRequestLength)
                    }

                    // Prepare upload of next part:
                    logger.debug(TAG, "\tprepare new part")
                    callback.onChunkRequested(chunkRef)

                    // Check if upload was paused during sending:
                    if (status.paused) {

                        // Paused:
                        logger.debug(TAG, "< uploadWithResume(): null, paused")
                        return false
                    }
                } else {

                    // Result null and no cancelled flag set:
                    logger.debug(TAG, "< uploadWithResume(): null, contentResponse == null")
                    // An empty response without a cancel is treated like a pause, so the caller
                    // returns null instead of throwing.
                    return false
                }
            } while (mRequestLength > 0)
        }
        return true

    }

    /**
     * Sets the cancel flag once and shuts the pool down immediately. Both upload methods reset the
     * cancel flag on entry, so a cancel only affects an upload already running. A second cancel
     * only logs.
     */
    @Synchronized
    override fun cancel() {

        logger.debug(TAG, "cancel()...")
        val status = this.uploadStatus
        if (null != status) {

            if (!status.cancelled) {

                status.cancelled = true

                // Cancel execution of the thread pool:
                shutdownExecutor2(false)

                // Cancel client controller:
                if (null != contentManager) {

                    (contentManager as ContentManagerImpl).cancel()

                } else {
                    logger.warn(TAG, "\tmContentManager == null")
                }
            } else {
                logger.warn(TAG, "\tmCancelled == true")
            }
        }
    }

    /**
     * Only sets the flag and signals the pool threads and the content manager. The uploadChunked
     * loop and uploadChunkedSingleThread notice the flag and return null. The upload methods never
     * clear the flag; only resume does.
     */
    @Synchronized
    override fun pause() {

        logger.debug(TAG, "pause()...")
        val status = this.uploadStatus
        if (null != status) {

            if (!status.paused) {

                status.paused = true

                // Pause all upload threads:
                val mThreads = executor
                if (null != mThreads) {

                    // The cast holds for executors built here, because uploadChunked always passes
                    // a ChunkThreadFactory.
                    val threadFactory: ChunkThreadFactory? = mThreads.threadFactory as ChunkThreadFactory?

                    threadFactory?.pauseAll()
                }
                // Pause client controller:
                val client = contentManager
                if (null != client) {
                    (client as ContentManagerImpl).onPaused()
                } else {
                    logger.warn(TAG, "\tmContentManager == null")
                }
            } else {
                logger.warn(TAG, "\tpaused == true")
            }
        }
    }

    /**
     * Clears the pause flag and resumes the pool threads and the content manager. It does not
     * restart an upload method that has already returned null; that needs a new upload call.
     */
    @Synchronized
    override fun resume() {

        logger.debug(TAG, "resume()...")
        val status = this.uploadStatus
        if (null != status) {

            if (status.paused) {

                status.paused = false

                // Resume all upload threads:
                val mThreads = executor
                if (null != mThreads) {
                    val threadFactory: ChunkThreadFactory? =
                            mThreads.threadFactory as ChunkThreadFactory?
                    threadFactory?.resumeAll()
                }

                // Resume client controller:
                val client = contentManager
                if (null != client) {
                    (client as ContentManagerImpl).onResumed()
                } else {
                    logger.warn(TAG, "\tmContentManager == null")
                }
            } else {
                logger.warn(TAG, "\tpaused == false")
            }
        }
    }

    /**
     * Holding the callback's monitor makes concurrent relays reach the callback one at a time.
     */
    override fun onResult(status: TransferProgress) {
        if (null != callback) {
            synchronized(callback) {
                callback.onResult(status)
            }
        }
    }

    /**
     * Reads the field under this object's monitor, the same one the pause and resume methods hold.
     * Returns false when no upload status has been set.
     */
    override fun isPaused(): Boolean {

        val status: ChunkProgressState?
        synchronized(this) {
            status = uploadStatus
        }
        return status?.paused ?: false
    }

    /**
     * A negative value passes its magnitude to the callback and leaves the byte count unchanged.
     * Example: -512 forwards onStatus(512), while 512 adds 512 to bytesTransferred and reports
     * onResult. A positive value needs uploadStatus to be set, because status uses !!.
     */
    override fun onStatus(
            partSizeBytes: Int) {
        if (null != callback) {
            synchronized(callback) {
                if (0 > partSizeBytes) {

                    callback.onStatus(-partSizeBytes)

                } else {

                    logger.debug(TAG, "onPartTransferred: mUploadStatus.mBytesTransferred: %d - partSizeBytes: %d", status.bytesTransferred, partSizeBytes)
                    status.bytesTransferred += partSizeBytes.toLong()
                    callback.onResult(status)
                }
            }

        }
    }

    @Throws(DvtException::class)
    override fun checkQuota(bytesToTransfer: Long, exceedsMaxSize: Boolean, residualBytes: Long): Boolean? {
        // Delegates entirely to the settings manager and returns its answer unchanged, including
        // null.
        return settingsProvider.get().waitForTransfer(bytesToTransfer, exceedsMaxSize, residualBytes)

    }

    override fun exceedsMaxSize(length: Long): Boolean {
        // True when length is below bytesTransferred × 1024. Example: length 2000 and
        // bytesTransferred 2 gives 2000 - 2048 < 0, so true.
        return length - settingsProvider.get().bytesTransferred * 1024L < 0
    }

    @Throws(DvtException::class)
    override fun uploadFile(newUploadRepoQuery: ItemRepositoryQuery, session: ContentItem, newUploadStatus: TransferProgress): UploadEvent? {
        logger.debug(TAG, "uploadWithResume()")

        var result: UploadEvent? = null
        if (uploadStatus != newUploadStatus) {

            uploadStatus = newUploadStatus as ChunkProgressState
        }
        status.cancelled = false
        status.exception = null
        this.session = session
        // Without a request item or a file name nothing is uploaded and null is returned.
        requestItem = settingsProvider.get().createFileRequest(session)
        repoQuery = newUploadRepoQuery
        val contentToken: String? = session.contentToken
        val checksum: String? = session.checksum
        if (requestItem != null && !TextUtils.isEmpty(requestItem!!.fileName)) {
            // A missing content token or checksum means a real upload. When both are present, no
            // bytes are sent and the existing token is linked instead.
            if (TextUtils.isEmpty(contentToken) || TextUtils.isEmpty(checksum)) {

                result = uploadChunked(session, newUploadStatus)

            } else {
                logger.debug(TAG, "> linkToExistingFile")

                status.cancelled = false
                status.exception = null

                val contentTokens = SparseArray<String>()
                // The single existing token goes in at key 0, so buildMetadata produces a
                // one-element token list.
                contentTokens.append(0, contentToken)
                val metadata = buildMetadata(contentTokens, requestItem!!, repoQuery!!)
                // With batch creation the metadata is returned for later creation. Otherwise the
                // file is created immediately.
                if (isBatchCreateEnabled()) {
                    result = UploadEvent.ChunksUploaded(metadata)
                } else {
                    result = UploadEvent.FilesCreated(uploadServiceProvider.get().createFile(metadata, session))
                    logger.debug(TAG, "< linkToExistingFile")
                }
            }
        } else {
            logger.debug(TAG, "uploadWithResume: File request or file name is empty or null")
        }
        return result
    }

    @SuppressLint("DefaultLocale")
    @Throws(DvtException::class)
    override fun getContent2(url: FileDetailQueryParameters,  fileRequest: FileCacheInfo?, offset: Long): FileContentInfo? {
        // With no branches no request is made and the method returns null.
        val listSize = url.listOfBranches?.size ?: 0
        logger.debug(TAG, "> getContent(file=%s)", url)
        var result: FileContentInfo? = null
        if (url.listOfBranches != null && listSize > 0) {
            val urlData = httpRequestProvider.get().buildDownloadRequest(url, fileRequest, offset)
            val shareToken = url.ixvaVioConfiguration?.tokenProvider
            // A share token is set only when the configuration provides a token provider.
            shareToken?.let { urlData.setShareToken(shareToken.get()) }
            // create request
            // Get response and return result:
            val headers = HashMap<String, String>()
            // The tw and th headers are sent only when both values are positive.
            if (url.tw > 0 && url.th > 0) {
                headers["tw"] = java.lang.String.valueOf(url.tw)
                headers["th"] = java.lang.String.valueOf(url.th)

            }
            // A provider from the query's configuration takes precedence over the injected one.
            val mIxvaVioToUse = url.ixvaVioConfiguration?.ixvaVioProvider ?: ixvaVioProvider
            val contentResponse: Response<ResponseBody> = try {
                // Only IOException is wrapped as err_io; any other failure propagates unchanged.
                mIxvaVioToUse.get().getFileContent(urlData.url, parametersProvider.get().buildRequestHeaders(urlData), headers).execute()
            } catch (ex: IOException) {
                throw DvtException("err_io", ex.message, ex)
            }

            val respnseCode = contentResponse.code()
            // 200, 206 and 304 count as success; every other code throws below.
            if (HttpURLConnection.HTTP_OK == respnseCode
                    || HttpURLConnection.HTTP_NOT_MODIFIED == respnseCode
                    || HttpURLConnection.HTTP_PARTIAL == respnseCode) {

                // modified304 is true for 200 and 206. A 304 takes the else branch, closes the
                // error body and returns null.
                val modified304 = HttpURLConnection.HTTP_NOT_MODIFIED != respnseCode
                if (modified304) {
                    var contentType: String? = ""
                    var fileName: String? = ""
                    var contentLength = 0L
                    var chunked = false

                    val contentDispositionList = contentResponse.headers()
                    var headerName: String
                    var headerValue: String
                    val keyValuePairsCount = contentDispositionList.size
                    // Cleared so that values from an earlier response are not reused when these
                    // headers are missing.
                    etag = ""
                    lastModified = ""

                    for (h in 0 until keyValuePairsCount) {
                        headerName = contentDispositionList.name(h)
                        headerValue = contentDispositionList.value(h)

                        if ("etag".equals(headerName, ignoreCase = true)) {
                            etag = headerValue

                        } else if ("last-modified".equals(headerName, ignoreCase = true)) {
                            lastModified = headerValue

                        } else if (headerName.equals("filename", ignoreCase = true)) {
                            fileName = headerValue

                        } else if (headerName.equals("content-type", ignoreCase = true)) {
                            contentType = headerValue

                        } else if (headerName.equals("content-length", ignoreCase = true)) {
                            if (headerValue != null) {
                                // The offset is added to the header value. Example: offset 1000
                                // with content-length 4000 gives 5000. A non-numeric value throws
                                // NumberFormatException out of this method.
                                contentLength = headerValue.toLong() + offset
                            }

                        } else if (headerName.equals("Transfer-Encoding", ignoreCase = true)) {
                            if (headerValue != null) {
                                // Chunked only when the value equals "chunked" in any letter case.
                                chunked = ("chunked".equals(headerValue.lowercase()))
                            }
                        }
                    }
                    if (contentResponse.body() == null) {
                        // The result's stream comes from this body, so a missing body is reported
                        // as a generic error.
                        throw DvtException("err_generic")
                    }
                    val contentFileInfo = ContentType(contentType, contentLength)
                    contentFileInfo.setChunked(chunked)
                    result = FileContentInfo(fileName, contentFileInfo)
                    // The caller receives the open body stream and is responsible for closing it.
                    result.setStream(contentResponse.body()!!.byteStream())
                    // fileRequest must be non-null on this path or !! throws. Its name comes from
                    // the first branch's filePath and its size from the computed content length.
                    fileRequest!!.setEtag(etag)
                    fileRequest.setLastModified(lastModified)
                    fileRequest.fileName = url.listOfBranches.get(0).filePath
                    fileRequest.fileSize = contentLength
                } else {
                    contentResponse.errorBody()?.close()
                }

            } else {

                logger.debug(TAG, "DvtException will be thrown, becuase getResponseCode: %d", respnseCode)
                contentResponse.errorBody()?.close()
                // The error body is closed before throwing, and the HTTP code is carried into the
                // exception.
                throw DvtException(respnseCode, "getContent for url "+urlData.url  +"failed")
            }
        }
        logger.debug(TAG, "< getContent(): ok")
        return result
    }

    override fun onChunkRequested(chunkRef: TransportCallback.ChunkRef?) {
        if (null != callback) {
            synchronized(callback) {
                callback.onChunkRequested(chunkRef)
            }
        }
    }

    /**
     * Returns the index of the next pending (0) chunk and marks it as scheduled (1). Pending chunks
     * that have used up their 3 attempts are marked as failed (4).
     *
     * @return Chunk index, or -1 if there is no pending chunk.
     */
    fun nextPendingChunk(): Int {
        // Example: states [3,0,0] with attempts [0,3,1]. Index 1 becomes state 4, index 2 becomes
        // state 1, and 2 is returned. Attempts are not incremented here.
        synchronized(chunks) {
            for (i in 0 until chunks.size) {
                if (0 == getChunk(i).state) {

                    if (3 > getChunk(i).attempts) {

                        getChunk(i).state = 1
                        return i
                    } else {

                        getChunk(i).state = 4
                    }
                }
            }
        }
        return -1
    }

    @Throws(DvtException::class)
    fun uploadSingleRequest(stream: FileInputStream, length: Long, refChunkSize: Int, isSubChunkFile: Boolean): UploadEvent {
        val metadata = buildMetadata(status.contentTokens(), requestItem!!, repoQuery!!)
        if (isSubChunkFile) {
            logger.debug(TAG, "Doing single-request content upload and finalize for %s (size=%d <= refChunkSize=%d)", requestItem!!.fileName, length, refChunkSize)

            val request = ContentCreateRequest(stream.channel, 0,
                    length.toInt())
            request.setFileName(requestItem!!.fileName)
            metadata.setContentCreateRequest(request)
        }


        return UploadEvent.FilesCreated(uploadServiceProvider.get().createFile(metadata, session!!))
    }

    /**
     * Uploads the file in chunks using a thread pool, or on the calling thread if parallel upload
     * is not used.
     *
     * @param session          Item to be uploaded.
     * @param newUploadStatus  Upload progress status.
     *
     * @return Upload event on success, or null in the case of cancel or pause.
     * @throws DvtException Upload error.
     */
    @Throws(DvtException::class)
    override fun uploadChunked(session: ContentItem, newUploadStatus: TransferProgress): UploadEvent? {
        // Set the input data
        if (uploadStatus != newUploadStatus) {

            uploadStatus = newUploadStatus as ChunkProgressState
        }
        this.session = session

        // Use a single thread if fewer than two upload threads are configured.
        if (2 > status.threadCount() && !isBatchCreateEnabled()) {
            return uploadSingleThread(newUploadStatus)
        }

        status.cancelled = false
        status.exception = null
        val filePath = requestItem!!.fileName
        val uri = requestItem!!.uri
        val length: Long = getFileSize(requestItem!!.contentType, filePath, uri)

        // Files not larger than the minimum chunk size are uploaded on a single thread,
        // unless batch file creation is enabled.
        if (length <= status.minChunkSize() && !isBatchCreateEnabled()) {
            return uploadSingleThread(newUploadStatus)
        }
        // Set up variables for parallel upload
        synchronized(status.contentTokens()) {

            // Check if this is a new file upload.
            if (status.fileSize != length ||
                    null == status.chunkStates ||
                    0 == status.contentTokens().size() ||
                    0 == status.chunkSize) {

                // This is a new file upload. Let's calculate number of chunks.

                status.fileSize = length
                // The chunk size is ceil(size ÷ threads), limited to the maximum and then raised
                // to the minimum, so the minimum wins if it is the larger. Example: 10,000,000
                // bytes with 4 threads, a 1,000,000 minimum and a 5,000,000 maximum gives
                // 2,500,000 and 4 chunks; 3,000,000 bytes gives 750,000, which is raised to
                // 1,000,000 and makes 3 chunks.
                status.chunkSize = max(
                        min(
                                ceil(status.fileSize.toDouble() / status.threadCount().toDouble()).toLong().toDouble(),
                                status.maxChunkSize().toDouble()),
                        status.minChunkSize().toDouble()).toInt()
                val numOfChunks = ceil(length.toDouble() / status.chunkSize.toDouble()).toInt()

                // Generate initial chunk states
                val chunkStates: MutableList<ChunkStatus> = ArrayList()
                while (chunkStates.size < numOfChunks) {
                    chunkStates.add(ChunkStatus())
                }
                status.chunkStates = ArrayList(chunkStates)
                // Tokens from an earlier attempt are dropped, since the chunk layout may have
                // changed.
                status.contentTokens().clear()

                logger.debug(TAG, "uploadWithResume: Starting new file upload: fileSize=%d, chunkSize=%d (min=%d, max=%d), numOfChunks=%d #mtcu",
                        length, status.chunkSize, status.minChunkSize(), status.maxChunkSize(), numOfChunks)
            } else {

                // We need to reset the states of the chunks left unfinished after the last pause
                // and mark them as pending again
                resetChunkStates()
            }
        }

        logger.debug(TAG, "initExecutor: filePath=%s, fileSize=%d, chunkSize=%d, uploadThreadCount=%d #mtcu",
                filePath, length, status.chunkSize, status.threadCount())
        // Core and maximum pool sizes both equal the thread count and the queue holds as many
        // tasks again. Each running chunk ties up one thread and each queued chunk one queue slot,
        // so the AbortPolicy makes execute throw once both are full, which the loop handles below.
        executor = UploadThreadPool(status.threadCount(),
                status.threadCount(),
                60,
                TimeUnit.SECONDS,
                LinkedBlockingQueue(status.threadCount()),
                ChunkThreadFactory(
                        logger, contentClientFactoryProvider.get(), this, filePath, uri,
                        length, status.chunkSize, fileResolver),
                ThreadPoolExecutor.AbortPolicy())

        var chunkPending = false
        try {
            while (true) {
                // Figure out what we do next. Is there a new chunk to be fed into the executor, or
                // we just need to wait for the pending ones to finish?
                val nextPendingChunk = nextPendingChunk()
                // With no chunk left to schedule, the loop continues only while some chunk is
                // still running or retryable.
                if (nextPendingChunk < 0) {
                    // Are there ANY pending chunks overall?
                    chunkPending = hasPendingChunks()
                    if (!chunkPending) {
                        break
                    }
                }

                // Stop if cancelled or paused.
                if (status.cancelled || status.paused) {
                    // Cancel or pause stops the scheduling; the checks after the loop then return
                    // null.
                    break
                }
                logger.debug(TAG, "uploadWithResume: chunkPending is " + chunkPending)

                // Feed the new chunk (if any) into the executor. If not, just wait for the pending ones, eventually
                // going into waiting.
                if (nextPendingChunk >= 0) {
                    logger.debug(TAG, "uploadWithResume: feeding chunk #%d into the executor #mtcu", nextPendingChunk)
                    // Feed a new chunk into the executor
                    try {
                        (executor ?: return null).execute(ChunkUploadTask(
                                logger,
                                threadUtils,
                                nextPendingChunk,
                                lock,
                                status))
                    } catch (e: RejectedExecutionException) {
                        logger.debug(TAG, "uploadWithResume: feeding chunk #%d into the executor got rejected - waiting for a chunk to finish uploading #mtcu", nextPendingChunk)
                        // The chunk is put back to state 0 so the next nextPendingChunk call picks
                        // it up again after the wait.
                        synchronized(chunks) {
                            // Cancel the pending state, pretending like this chunk hasn't been attempted
                            getChunk(nextPendingChunk).state = 0
                        }
                        waitForResult()
                    }
                } else {
                    logger.debug(TAG, "uploadWithResume: No new chunk to be fed into the executor, but need to wait for pending chunks to finish #mtcu")
                    // Waits at most 5 s before checking the chunk states again.
                    waitForResult()
                }
                logger.debug(TAG, "uploadWithResume: Continuing main loop #mtcu")

                // Takes care of passing on any not-pause-induced exceptions.
                throwFatalException()
                if (status.cancelled || status.paused) {
                    logger.debug(TAG, "uploadWithResume: cancelled=%b, paused=%b => returning null", status.cancelled, status.paused)
                    return null
                }
            }

            // The checks are repeated after the loop, because breaking out of it skips the checks
            // inside.
            throwFatalException()
            if (status.cancelled || status.paused) {
                logger.debug(TAG, "uploadWithResume: cancelled=%b, paused=%b => returning null", status.cancelled, status.paused)

                return null
            }
            logger.debug(TAG, "uploadWithResume: Chunk upload finished #mtcu")

            // All done. Create the final node in DV and return with the upload results.


            // Check if the numbers of tokens equals the numbers of chunks. If not, we have something
            // inconsistent and invalid.
            val tokenCount = status.contentTokens().size()
            val numOfChunks = chunks.size
            // Fewer tokens than chunks also happens when chunks ended in state 4 without a token.
            // It is reported like corrupted progress, which the finalize error handler also lets
            // through unchanged.
            if (tokenCount != numOfChunks) {
                logger.error(TAG, "tokenCount=%d does not equal numOfChunks=%d", tokenCount, numOfChunks)
                throw DvtException("err_clear_progress_db")
            }
            logger.debug(TAG, "Counts are OK: tokenCount=%d equals numOfChunks=%d #mtcu", tokenCount, numOfChunks)
            try {
                val uploadRequest = buildMetadata(status.contentTokens(), requestItem!!, repoQuery!!)
                return if (isBatchCreateEnabled()) {
                    UploadEvent.ChunksUploaded(uploadRequest)
                } else {

                    return UploadEvent.FilesCreated(uploadServiceProvider.get().createFile(uploadRequest, session))
                }
            } catch (e: Exception) {
                logger.error(TAG, "exception on finalize", e)

                if (e is DvtException) {
                    // Only these two codes are rethrown as they are; every other failure is
                    // reported as err_io.
                    when (e.code) {
                        "err_cancel_queue", "err_clear_progress_db" -> throw e
                    }
                }
                throw DvtException("err_io", "Exception around createFinalize")
            }
        } finally {
            // Cancel execution of the thread pool.
            shutdownExecutor2(true)
        }
    }


    /**
     * Reads tokens with get(i), which looks up key i, not position i. The list therefore follows
     * the keys 0 up to size - 1. The remaining fields are copied from the request item and the
     * query.
     */
    protected open fun buildMetadata(contentTokens:SparseArray<String>, requestItem: FileRequestItem, repoQuery: ItemRepositoryQuery): FileRequestItemMetadata {
        val metadata = FileRequestItemMetadata()
        val contentTokenList:MutableList<String> = ArrayList(contentTokens.size())
        for (i in 0 until  contentTokens.size()) {
            val partToken = contentTokens.get(i)
            logger.debug(TAG, "dir=out, path=%s, content_token=%s", requestItem.fileName, partToken)
            contentTokenList.add(partToken)
        }
        metadata.setContentTokens(contentTokenList)
        metadata.setFileName(requestItem.fileName)
        metadata.repoQuery = repoQuery
        metadata.lastModifiedDate = requestItem.lastModifiedDate
        metadata.contentType = requestItem.contentType
        metadata.uri = requestItem.uri
        metadata.systemAttributes = requestItem.systemAttributes
        return metadata
    }

    @Throws(DvtException::class)
    internal fun getFileSize(fileContentType: ContentType?, filePath: String, uri: Uri?): Long {
        val length: Long
        try {

            // Determine data size:
            length = fileResolver.getContentLength(fileContentType!!, null, uri!!,
                    filePath)

        } catch (e: Exception) {
            logger.error(TAG, "getFileSize - Exception reading file size at the Uri, return ModelException with error FileNotFound")
            throw DvtException("err_filenotfound",
                    String.format("File not found: path = %s, Uri = %s", filePath, uri))
        }
        return length
    }

    /**
     * Tells whether there are still pending chunks left to take care of.
     *
     * @return true if there are pending chunks, false if all chunks are marked as finished or failed.
     */
    fun hasPendingChunks(): Boolean {
        var chunkPending:Boolean
        synchronized(chunks) {
            chunkPending = false
            for (i in 0 until chunks.size) {

                // A chunk in state 1 also counts as pending. Example: [3,1] gives true, while
                // [3,0] where the second chunk has 3 attempts gives false, so the main loop ends
                // and the token count check then fails.
                if (3 != getChunk(i).state &&
                        4 != getChunk(i).state &&
                        3 > getChunk(i).attempts) {
                    chunkPending = true
                    break
                }
            }
        }
        return chunkPending
    }


    /**
     * @return true if batch file creation is enabled and upload threads are configured.
     */
    protected fun isBatchCreateEnabled(): Boolean {
        // Both the feature flag and a positive configured thread count are required.
        return featureToggles.isEnabled(FeatureKey("batchFileCreateEnabled")) && settingsProvider.get().getUploadThreads() > 0
    }

    /**
     * A soft shutdown stops taking new tasks, waits up to 5 s, then forces a stop and waits
     * another 5 s. If the wait is interrupted it forces the stop and restores the interrupt flag.
     * A hard shutdown forces the stop at once. cancel uses the hard form while holding this
     * object's monitor, and uploadChunked uses the soft form in its finally block.
     */
    fun shutdownExecutor2(trySoftShutdownFirst: Boolean) {
        logger.debug(TAG, "shutdownExecutor(trySoftShutdownFirst=%b) #mtcu", trySoftShutdownFirst)

        if (null != executor) {
            try {
                if (trySoftShutdownFirst) {

                    // Initiates an orderly shutdown:
                    executor!!.shutdown()
                    try {
                        // Waits a while for existing tasks to terminate:
                        if (!executor!!.awaitTermination(5, TimeUnit.SECONDS)) {
                            executor!!.shutdownNow()
                            if (!executor!!.awaitTermination(5, TimeUnit.SECONDS)) {
                                logger.debug(TAG, "shutdownExecutor(trySoftShutdownFirst=%b): Executor did not terminate #mtcu", true)
                            }
                        }
                    } catch (e: InterruptedException) {

                        // (Re-)Cancel if current thread also interrupted:
                        executor!!.shutdownNow()

                        // Preserve interrupt status:
                        threadUtils.currentThread().interrupt()
                    }
                } else {

                    // Stops all currently running tasks:
                    executor!!.shutdownNow()
                }
            } finally {
                // The executor is cleared even if shutting it down throws, so later calls do
                // nothing and pause and resume no longer reach its threads.
                executor = null
            }
        }
    }
}
