/*
 * Turns a ready item into a one-time WorkManager job for BackgroundTaskCoroutineWorker, passing
 * the worker class name as input data.
 */
package background

import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.impl.WorkManagerImpl

import com.minonia.android.workmanager.worker.BackgroundTaskCoroutineWorker

import com.minonia.mobilecomponents.android.thumbnailmanager.CoroutineContextPool
import app.vault.callback.ItemListener

class WorkManagerTaskScheduler(
    private val context: Context
) : ItemListener {
    override fun onItemReady(taskIdentifier: String, workerTaskClassName: String, completion: CoroutineContextPool) {
        val inputData: Data = Data.Builder()
            .putString(
                "workerClassName",
                workerTaskClassName
            )
            .build()

        val workRequest: OneTimeWorkRequest =
            with(OneTimeWorkRequest.Builder(BackgroundTaskCoroutineWorker::class.java)) {
                setInputData(inputData)
                // Asks for expedited execution but runs as ordinary work once the app's expedited
                // quota is used up, instead of failing.
                setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                build()
            }

        // REPLACE cancels any unfinished job with the same task identifier, so repeated calls keep
        // only the newest request.
        WorkManagerImpl.getInstance(context).enqueueUniqueWork(taskIdentifier, ExistingWorkPolicy.REPLACE, workRequest)
    }
}
