/*
 * Dagger factory that returns the scheduler from the injected provider unchanged; the module is
 * only checked for null, so a null module throws NullPointerException.
 */
package app.background

import component.AppComponent
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects
import background.WorkManagerTaskScheduler

class BackgroundTasksFactory(
    private val module: AppComponent,
    private val provider: Provider<WorkManagerTaskScheduler>
) : Factory<WorkManagerTaskScheduler> {
    override fun get(): WorkManagerTaskScheduler {
        val scheduler = provider.get()
        Objects.requireNonNull(module)
        return scheduler
    }

}
