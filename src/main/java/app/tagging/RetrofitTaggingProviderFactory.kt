package app.tagging

import app.callback3.AppComponent
import factories.ValueFactory
import providers.ValueProvider

class RetrofitTaggingProviderFactory(
    private val component: AppComponent,
    private val provider: ValueProvider<RetrofitTaggingProvider>
) : ValueFactory<RetrofitTaggingProvider> {

    /**
     * Each get() hands a fresh value from provider to the component, which returns the provider
     * actually used.
     */
    override fun get(): RetrofitTaggingProvider = component.provideTaggingProvider(provider.get())

}
