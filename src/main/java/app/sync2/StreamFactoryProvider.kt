/*
 * Dagger Factory that returns the provider's value cast to a stream factory type chosen by kind.
 */
package app.sync2

import dagger.internal.Factory
import javax.inject.Provider
import filestreams.DefaultFileStreamFactory
import filestreams.DefaultInputStreamFactory
import filestreams.DefaultTrackedOutputStreamFactory
import analytics.AnalyticsModule

class StreamFactoryProvider(private val fileFactory: AnalyticsModule, private val provider: Provider<*>, val kind: Int) : Factory<Any> {
    override fun get(): Any {
        // 0 selects the input factory, 1 the tracked output factory, and 2 or any other value the
        // file factory. A provider of another type throws ClassCastException.
        return when (kind) {
            0 -> provider.get() as DefaultInputStreamFactory
            1 -> provider.get() as DefaultTrackedOutputStreamFactory
            2 -> provider.get() as DefaultFileStreamFactory
            else -> provider.get() as DefaultFileStreamFactory
        }
    }
}
