/*
 * Blocking WorkManager worker whose result mirrors BackgroundWorkScheduler.isWorkScheduled:
 * success when it returns true, failure when it returns false. Stop requests are passed on to the
 * same scheduler.
 */
package com.minonia.android.workmanager.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.minonia.android.util.Logger
import app.scheduling.BackgroundWorkScheduler

class BackgroundTaskWorker(context: Context,
                           log: Logger,
                           workerParameters: WorkerParameters,
                           private val workerTask: BackgroundWorkScheduler) :
    Worker(context, workerParameters) {

    init {
        log.d("BackgroundTaskWorker", "init")
    }

    /**
     * When WorkManager stops this worker, the stop becomes a cancelWork call on the scheduler.
     */
    override fun onStopped() {
        workerTask.cancelWork()
    }

    override fun doWork(): Result {
        return if (workerTask.isWorkScheduled()) Result.success() else Result.failure()
    }
}
