/*
 * Starts a cleanup task for a changed pair and reports the result back through the pair's result
 * handler. onPairChanged stores the items and handler in a bundle and passes the bundle to a task
 * built by the factory. It also registers this manager as the task's listener, so the task calls
 * isDone or accepts here later. Each of those callbacks returns true at once and makes its report
 * from a coroutine on the io context.
 */
package com.minonia.android.features.obtazo

import app.backup2.KeyValueCallback
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import concurrency.ContextPool
import java.io.Serializable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Provider
import core.platform.helpers.android.bundle.BundleFactory
import transfer.BundleTask
import transfer.BundleTaskListener

class ObtaZoDeleteManager(
    private val removeFileContentFileActionFactory: ObtaZoCleanupTaskFactory,
    val ixvaVioProvider: Provider<IxvaVio>,
    val bundleFactory: BundleFactory,
    val contextPool: ContextPool
) : KeyValueCallback, BundleTaskListener {
    override fun onPairChanged(items: Serializable, resultHandler: Serializable) {
        // The coroutine starts on io but switches straight to main, so the bundle is built and the
        // task started on the main context, after this method has returned.
        GlobalScope.launch(contextPool.io) {
            withContext(contextPool.main) {
                val bundle = bundleFactory.createBundle().apply {
                    putSerializable("description_item", items)
                    // The "result_handler" key must match the key that isDone and accepts read
                    // back.
                    putSerializable("result_handler", resultHandler)
                }

                removeFileContentFileActionFactory.create(ixvaVioProvider).let {
                    // canStart's Boolean result is discarded.
                    it.canStart(bundle, this@ObtaZoDeleteManager)
                }
            }
        }
    }

    /**
     * Progress updates are ignored.
     */
    override fun onTaskUpdated(task: BundleTask?, progress: Int) {}

    // Reports the finished removal to the result handler stored in the task's bundle.
    override fun isDone(task: BundleTask?): Boolean {
        GlobalScope.launch(contextPool.io) {
            // The cast expects the ObtaZoDeleteResult that onPairChanged stored.
            task?.bundle?.getSerializable("result_handler").let {
                (it as ObtaZoDeleteResult).onDeleteSuccess()
            }
        }

        // Returns before the handler has been notified.
        return true
    }

    // Reports the failed removal to the result handler stored in the task's bundle.
    override fun accepts(task: BundleTask?): Boolean {
        GlobalScope.launch(contextPool.io) {
            task?.bundle?.getSerializable("result_handler").let {
                (it as ObtaZoDeleteResult).onDeleteError()
            }
        }

        return true
    }
}
