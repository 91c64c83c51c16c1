/*
 * Looks up a BackgroundWorkScheduler by class name, returning null when none is found.
 */
package workmanager

import app.scheduling.BackgroundWorkScheduler

interface BackgroundTaskFactory {
    fun createTask(taskClassName: String): BackgroundWorkScheduler?
}
