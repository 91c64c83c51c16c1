/*
 * Dagger factory that picks a SIP binding by providerType. A value of 0 builds the Retrofit API
 * from a NetworkManager, and any other value builds the configurable from a SipConfigImpl; a
 * provider of the wrong type makes the cast throw ClassCastException.
 */
package app.di.resource

import com.minonia.android.network.NetworkManager
import dagger.internal.Factory
import javax.inject.Provider
import component.AppComponent

class SipProvider (private val module: AppComponent, private val sourceProvider: Provider<*>, val providerType: Int) : Factory<Any> {
    override fun get(): Any {
    return when (providerType) {
        0 -> module.providesSipRetrofitApi(
                sourceProvider.get() as NetworkManager
        )
        else -> module.providesSipConfigurable(sourceProvider.get() as SipConfigImpl)
    }
    }
}
