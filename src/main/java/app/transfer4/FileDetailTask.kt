/*
 * Looks up the details of a file and passes the outcome to a callback. compute either asks for a
 * local key, or checksums the first branch and runs a content query with a file detail query as
 * fallback. A DvtException is stored in error and compute returns null. onResult then sends a
 * non-null response to onSuccess and otherwise reports the stored error, so it relies on compute
 * having run first.
 */
package app.transfer4

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.tasks.BackgroundTask
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import concurrency.ContextPool
import app.asset.ContentItem
import transfer4.NorneLinManager
import app.nornelin.NorneLinApi
import app.folder.FileHasher
import app.task.BackgroundTaskCallback

/**
 * A background task that queries the details of a file, locally or remotely, and reports the result to a callback.
 */

@AutoFactory(allowSubclasses = true)
class FileDetailTask(@Provided private val security: FileHasher,
                     @Provided private val dvtConfigurable: NorneLinManager,
                     @Provided private val fileWorker: NorneLinApi,
                     @Provided contextPool: ContextPool,
                     private val fileDetailQueryParameters: FileDetailQueryParameters,
                     private val folderItem: ContentItem,
                     private val callback: BackgroundTaskCallback<ContentQueryResponse>,
                     private val local: Boolean)
    : BackgroundTask<ContentQueryResponse>(contextPool) {

    /**
     * Zero means compute has not started, and elapsedTime reports 0 in that case.
     */
    private var startTimeMillis: Long = 0
    private var error: DvtException? = null


    override fun compute(): ContentQueryResponse? {

        this.startTimeMillis = System.currentTimeMillis()

        return try {
            if (local) {

                val value = fileWorker.fileDetailKey (fileDetailQueryParameters)

                ContentQueryResponse().apply {
                    // A null key marks the response NONE, otherwise LOCAL; the path is set to the
                    // same value, null included.
                    setLocation (
                        if (value != null) ContentQueryResponse.Location.LOCAL else ContentQueryResponse.Location.NONE)
                    setPath (value)
                    setDescriptionItem (folderItem)
                }

            } else {

                // Only the first branch supplies the path and uri for the checksum; the same path
                // is reused for the content query below.
                val checksum = security.computeFileChecksum (fileDetailQueryParameters.getListOfBranches ()[0].path,
                        fileDetailQueryParameters.getListOfBranches ()[0].uri)

                folderItem.checksum = checksum
                val folderPath = fileDetailQueryParameters.getListOfBranches ()[0].path
                var requestResult = dvtConfigurable.fetchContentQuery (checksum, folderPath, folderItem)

                // A missing result and a result without a content token both lead to the fallback
                // query.
                if (requestResult?.contentToken == null) { // no matching content was found

                    // fall back to the file detail query

                    requestResult = fileWorker.queryFileDetail (fileDetailQueryParameters, checksum)

                    requestResult.setDescriptionItem (folderItem)
                }

                requestResult
            }

        } catch (exception: DvtException) {

            // kept for onResult
            error = exception

            // A null result tells onResult to report the stored error instead.
            null
        }
    }

    override fun onResult (value: ContentQueryResponse?) {

        val result = value

        if (result != null) {

            callback.onSuccess (result)
        } else {

            // If no exception was stored, a placeholder DvtException is reported.
            callback.onError (error ?: DvtException ("", "no"))
        }
    }

    /**
     * Measured from compute's start until now; e.g. a start at 1000 ms read at 1250 ms gives 250.
     */
    val elapsedTime: Long
        get() = if (0 < startTimeMillis) System.currentTimeMillis () - startTimeMillis else 0
}
