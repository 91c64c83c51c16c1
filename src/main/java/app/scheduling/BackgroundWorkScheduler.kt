package app.scheduling

import androidx.work.WorkInfo

/**
 * Lets callers check, inspect and cancel one background work item.
 */
interface BackgroundWorkScheduler {
    fun isWorkScheduled(): Boolean
    fun getWorkInfo(): WorkInfo
    fun cancelWork()
}
