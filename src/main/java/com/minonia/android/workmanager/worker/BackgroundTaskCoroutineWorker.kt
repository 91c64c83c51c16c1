/*
 * WorkManager worker run as a coroutine that reports success exactly when the injected
 * BackgroundWorkScheduler says work is scheduled, and failure otherwise. It does no other work
 * itself. When WorkManager asks for foreground details, they come from the same scheduler.
 */
package com.minonia.android.workmanager.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.minonia.android.util.Logger
import app.scheduling.BackgroundWorkScheduler

class BackgroundTaskCoroutineWorker(context: Context,
                                    private val log: Logger,
                                    workerParameters: WorkerParameters,
                                    private val workerTask: BackgroundWorkScheduler):
    CoroutineWorker(context, workerParameters) {

    init {
        log.d(TAG, "init")
    }

    override suspend fun doWork(): Result = if (workerTask.isWorkScheduled()) {
        Result.success()
    } else {
        Result.failure()
    }

    /**
     * A null from the scheduler becomes an IllegalStateException instead of a ForegroundInfo.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = workerTask.getWorkInfo()
        ?: throw IllegalStateException("Not implemented")

    companion object {
        private val TAG = BackgroundTaskCoroutineWorker::class.simpleName
    }
}
