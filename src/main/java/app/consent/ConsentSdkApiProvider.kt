/*
 * Dagger factory whose get() takes a NoOpConsentFetcher from the provider, throws if module is
 * null, and returns it as Any.
 */
package app.consent

import dagger.internal.Factory
import app.di.AppModule
import javax.inject.Provider
import java.util.Objects

class ConsentSdkApiProvider(
    private val module: AppModule?,
    private val provider: Provider<NoOpConsentFetcher>
) : Factory<Any> {
    override fun get(): Any {
        val instance: NoOpConsentFetcher = provider.get()
        Objects.requireNonNull(module)
        return instance
    }
}
