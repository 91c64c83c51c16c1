/*
 * Dagger factory that takes a DradaVoModelImpl from its provider and passes it through
 * ImageEditorModule.provideDradaVoModel on every get call.
 */
package app.dradavo.inject

import com.minonia.android.dradavo.model.DradaVoModelImpl
import dagger.internal.Factory
import javax.inject.Provider
import dorrinia.ImageEditorModule

class DradaVoModelProvider(
    private val module: ImageEditorModule,
    private val provider: Provider<DradaVoModelImpl>
) : Factory<DradaVoModelImpl> {
    override fun get(): DradaVoModelImpl {
        return module.provideDradaVoModel(provider.get())
    }
}
