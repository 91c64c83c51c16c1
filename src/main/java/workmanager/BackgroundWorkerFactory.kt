/*
 * WorkManager factory that picks its task from a class name stored in the work input data, not
 * from the workerClassName argument. It wraps the resulting BackgroundWorkScheduler in
 * BackgroundTaskCoroutineWorker.
 */
package workmanager

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import com.minonia.android.util.Logger
import com.minonia.android.workmanager.worker.BackgroundTaskCoroutineWorker

class BackgroundWorkerFactory(
    private val log: Logger,
    private val backgroundTaskFactory: BackgroundTaskFactory
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        log.debug(TAG, "createWorker called for $workerClassName")
        // The workerClassName argument is only logged; the task is chosen by the workerClassName
        // key in the input data.
        val className = workerParameters.inputData
            .getString("workerClassName")

        className?.let {
            backgroundTaskFactory.createTask(it)?.let { task ->
                return BackgroundTaskCoroutineWorker(appContext, log, workerParameters, task)
            }
        }
        // A missing input key, or a name the task factory cannot map, returns null, so this
        // factory creates no worker for that request.
        return null
    }

    companion object {
        private const val TAG = "b"
    }
}
