/*
 * Maps a requested class name to a background task. Only the fully qualified name of
 * FlashbackWorkerDelegate yields a task, which is taken from the injected provider on each call;
 * any other name returns null.
 */
package app.factory.preferences

import app.di.context.FlashbackWorkerDelegate
import app.scheduling.BackgroundWorkScheduler
import javax.inject.Provider
import workmanager.BackgroundTaskFactory

/**
 * worker factory to provide the background task
 */
internal class WorkerFactoryImpl(private val flashbacksGenerationWorkerProvider: Provider<FlashbackWorkerDelegate>) : BackgroundTaskFactory {

    override fun createTask(className: String): BackgroundWorkScheduler? {
        return when(className) {
            FlashbackWorkerDelegate::class.java.name -> {
                flashbacksGenerationWorkerProvider.get()
            }
            else -> {
                null
            }
        }
    }
}
