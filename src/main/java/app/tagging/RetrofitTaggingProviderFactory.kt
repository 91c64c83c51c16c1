/*
 * Dagger factory whose get takes a RetrofitTaggingProvider from the injected provider and returns
 * whatever component.provideTaggingProvider makes of it.
 */
package app.tagging

import component.AppComponent
import dagger.internal.Factory as ValueFactory
import javax.inject.Provider as ValueProvider

class RetrofitTaggingProviderFactory(
    private val component: AppComponent,
    private val provider: ValueProvider<RetrofitTaggingProvider>
) : ValueFactory<RetrofitTaggingProvider> {

    override fun get(): RetrofitTaggingProvider = component.provideTaggingProvider(provider.get())

}
