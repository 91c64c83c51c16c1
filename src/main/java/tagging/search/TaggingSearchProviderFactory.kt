/*
 * Dagger factory that takes a TaggingSearchProvider from the injected Provider and returns
 * whatever module.provideTaggingSearchProvider makes of it.
 */
package tagging.search

import dagger.internal.Factory
import naming.DependencyModule
import javax.inject.Provider

@Suppress("unused")
class TaggingSearchProviderFactory(private val module: DependencyModule, private val taggingSearchProviderProvider: Provider<TaggingSearchProvider>) : Factory<TaggingSearchProvider> {

    override fun get(): TaggingSearchProvider {
        return module.provideTaggingSearchProvider(taggingSearchProviderProvider.get())
    }
}
