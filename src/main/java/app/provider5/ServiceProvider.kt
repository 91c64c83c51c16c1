package app.provider5

import dagger.internal.Factory
import javax.inject.Provider
import proxy.AuthenticationProxy
import com.minonia.mobilecomponents.android.nornelin.upload.transport.CarouselUtil
import proxy.ConfigurationProxy
import analytics.AnalyticsModule

/**
 * Hands out one of three proxies chosen by kind: 0 gives CarouselUtil, 1 gives
 * AuthenticationProxy, any other value gives ConfigurationProxy.
 */
class ServiceProvider(
    private val module: AnalyticsModule,
    private val provider: Provider<*>,
    /**
     * Selects which dependency get() hands out.
     */
    val kind: Int
) : Factory<Any> {
    // The module bindings return their argument unchanged, so the provided instance is handed out directly.
    override fun get(): Any = when (kind) {
        // The cast throws ClassCastException if the provider's instance doesn't match the type
        // picked by kind.
        0 -> provider.get() as CarouselUtil
        1 -> provider.get() as AuthenticationProxy
        else -> provider.get() as ConfigurationProxy
    }
}
