package app.vault.callback

import com.minonia.mobilecomponents.android.thumbnailmanager.CoroutineContextPool

/**
 * Takes a task that is ready to run: its identifier and the worker class that runs it
 * (WorkManagerTaskScheduler queues it as one unique job).
 */
interface ItemListener {
    /**
     * The completion is a marker with no members; no caller gets a result back through it.
     */
    fun onItemReady(url: String, path: String, completion: CoroutineContextPool)
}
