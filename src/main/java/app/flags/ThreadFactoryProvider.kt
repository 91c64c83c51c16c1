/*
 * Factory that hands out the JDK default thread factory from Executors, ignoring the module.
 */
package app.flags

import dagger.internal.Factory
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class ThreadFactoryProvider(
    private val module: DvtModule2
) : Factory<ThreadFactory> {

    override fun get(): ThreadFactory {
        return Executors.defaultThreadFactory()
    }
}
