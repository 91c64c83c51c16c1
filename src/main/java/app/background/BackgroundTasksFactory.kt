package app.background

import component.AppComponent
import app.callback3.Factory
import inject.Provider
import java.util.Objects
import background.WorkManagerTaskScheduler

class BackgroundTasksFactory(
    private val module: AppComponent,
    private val provider: Provider<WorkManagerTaskScheduler>
) : Factory<WorkManagerTaskScheduler> {
    /**
     * The scheduler is taken from the provider first, then the module is checked for null before
     * it is returned.
     */
    override fun get(): WorkManagerTaskScheduler {
        val scheduler = provider.get()
        Objects.requireNonNull(module)
        return scheduler
    }

}
