package search

import dagger.internal.Factory as d_2
import javax.inject.Provider as a_2
import lanlalin.LanlaLinImpl
import dorrinia.ImageEditorModule

/**
 * Provides LanlaLinImpl by delegating to the wrapped provider; the settings module is held
 * but never read here.
 */
class SearchApiProvider(
    private val settings: ImageEditorModule,
    private val searchApiProvider: a_2<LanlaLinImpl>
) : d_2<LanlaLinImpl> {

    override fun get(): LanlaLinImpl {
        return searchApiProvider.get()
    }
}
