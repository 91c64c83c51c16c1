/*
 * Lets callers check, read as ForegroundInfo, and cancel scheduled background work.
 */
package app.scheduling

import androidx.work.ForegroundInfo

interface BackgroundWorkScheduler {
    fun isWorkScheduled(): Boolean
    fun getWorkInfo(): ForegroundInfo?
    fun cancelWork()
}
