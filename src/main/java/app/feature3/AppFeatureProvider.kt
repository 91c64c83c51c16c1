/*
 * Dagger factory that supplies NoOpShareHandler by forwarding each get() call to the injected
 * provider.
 */
package app.feature3

import app.di.singleton.NoOpShareHandler
import dagger.internal.Factory
import app.di.AppModule
import javax.inject.Provider

class AppFeatureProvider(
    private val featureSource: AppModule,
    private val appFeatureProvider: Provider<NoOpShareHandler>
) : Factory<NoOpShareHandler> {

    override fun get(): NoOpShareHandler = appFeatureProvider.get()
}
