package search

import dagger.internal.Factory
import javax.inject.Provider
import lanlalin.LanlaLinImpl
import dorrinia.ImageEditorModule

/**
 * Provides LanlaLinImpl by delegating to the wrapped provider; the settings module is held
 * but never read here.
 */
class SearchApiProvider(
    private val settings: ImageEditorModule,
    private val searchApiProvider: Provider<LanlaLinImpl>
) : Factory<LanlaLinImpl> {

    override fun get(): LanlaLinImpl {
        return searchApiProvider.get()
    }
}
