package com.minonia.android.features.obtazo

import app.checksum.ChecksumLookup
import app.dv.copy.DvSessionFactory
import core.platform.helpers.android.bundle.BundleFactory
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.features.obtazo.OperationStatus.StatusCode
import com.minonia.android.obtazo.sdk.SelectionSource
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mockable.java.lang.ThreadUtils
import concurrency.ContextPool
import javax.inject.Provider
import mock.provider.Marker
import transfer.BundleTask
import transfer.BundleTaskListener

/**
 * Copies a selection between the personal cloud and the family share, one item after the other:
 * each item is copied on the server (asynchronously when asked, as a job that is then polled until
 * it ends), and the items are sorted into completed, failed and duplicate ones. When all items are
 * done the listener gets the operation.
 */
class CopyFileAndMonitorJobOperation(
    private val ixvaVioProvider: Provider<IxvaVio>,
    private val sourceTokenProvider: Provider<String>,
    private val destinationTokenProvider: Provider<String>,
    private val copyJobListener: CopyJobListener,
    val operationType: OperationType,
    val selectionSource: SelectionSource,
    private val checksumLookup: ChecksumLookup?,
    private val dvSessionFactory: DvSessionFactory,
    private val obtaZoSyncTaskFactory: ObtaZoSyncTaskFactory,
    private val log: Logger,
    private val bundleFactory: BundleFactory,
    private val marker: Marker,
    private val threadUtils: ThreadUtils,
    private val contextPool: ContextPool
) : BundleTaskListener {

    enum class OperationType {
        ADD_TO_FAMILY_SHARE,
        COPY_TO_CLOUD,
        UNKNOWN
    }

    /** Items copied. */
    val completedItems = ArrayList<DescriptionItem>()

    /** Items whose copy failed. */
    val copiedItems = ArrayList<DescriptionItem>()

    /** Items already at the destination, which were not copied again. */
    val duplicateItems = ArrayList<DescriptionItem>()

    /** The last failure's status, NO_ERROR when every copy went through. */
    var statusCode2: StatusCode = StatusCode.NO_ERROR
        private set

    private var currentItem: DescriptionItem? = null

    /**
     * Copies the items of the list that are description items into repoName of destinationOwnerUid
     * at url; the copy runs on the calling thread.
     */
    fun copyFilesAndMonitorJob(
        items: List<*>,
        repoName: String?,
        sourceOwnerUid: String?,
        destinationOwnerUid: String?,
        url: String?,
        isAsync: Boolean,
        createLinks: Boolean
    ) {
        log.d(TAG, "copyFilesAndMonitorJob(%s) items=%d from %s", operationType, items.size, sourceOwnerUid)
        for (item in items) {
            if (item !is DescriptionItem) {
                continue
            }
            if (checksumLookup != null && checksumLookup.contains(item.checksum)) {
                duplicateItems.add(item)
                continue
            }
            currentItem = item
            val bundle = bundleFactory.createBundle().apply {
                putString("source_path", sourcePath(item))
                putString("destination_path", "/")
                putString("repo_name", repoName)
                putBoolean("async", isAsync)
                putBoolean("create_links", createLinks)
                putString(" owner_uid", destinationOwnerUid)
                putString("url", url)
            }
            dvSessionFactory.create(ixvaVioProvider, sourceTokenProvider, destinationTokenProvider).canStart(bundle, this)
        }
        currentItem = null
        copyJobListener.operationCompleted(this)
    }

    private fun sourcePath(item: DescriptionItem): String {
        val parent = item.parentPath ?: ""
        return if (parent.endsWith("/")) parent + item.fileName else parent + "/" + item.fileName
    }

    /** A copy or its job failed. */
    override fun accepts(task: BundleTask): Boolean {
        val status = (task as? OperationStatus)?.getStatusCode() ?: StatusCode.UNKNOWN
        currentItem?.let {
            if (status == StatusCode.ERROR_DUPLICATE) {
                duplicateItems.add(it)
            } else {
                copiedItems.add(it)
                statusCode2 = status
            }
        }
        return true
    }

    override fun onTaskUpdated(task: BundleTask, updateStatus: Int) {
        log.v(TAG, "onTaskUpdated(%d)", updateStatus)
    }

    /** A copy went through: an asynchronous copy is done once its job has ended. */
    override fun isDone(task: BundleTask): Boolean {
        val bundle = task.bundle
        if (task !is MonitorJobFileAction && bundle.getString("job_id") != null) {
            obtaZoSyncTaskFactory.create(ixvaVioProvider, destinationTokenProvider).canStart(bundle, this)
        } else {
            currentItem?.let { completedItems.add(it) }
        }
        return true
    }

    companion object {
        private const val TAG = "CopyFileAndMonitorJobOperation"
    }
}
