/*
 * Dagger factory that chooses one of three module provisions by its fixed index, all fed from one
 * provider: 0 passes the picker through uncast, 1 casts it to a launcher, and any other index
 * casts it to a dispatcher.
 */
package app.print.di

import app.dashboard.DeepLinkDispatcher
import app.dashboard.SelveTroGalleryPicker
import com.bridato.syncdrive.android.ui.util.SelveTroAlbumLauncher
import dagger.internal.Factory
import javax.inject.Provider
import rating.ContentCleanupModule

class PrintComponentProvider(
    private val module: ContentCleanupModule,
    private val provider: Provider<SelveTroGalleryPicker>,
    val index: Int
) : Factory {
    override fun get(): Any {
        when (index) {
            0 -> {
                return module.provideGalleryPickerForSelveTro(provider.get())
            }

            1 -> {
                // Index 1 needs the provided object to also be a SelveTroAlbumLauncher, or the
                // cast throws ClassCastException.
                return module.provideSelveTroLauncher(provider.get() as SelveTroAlbumLauncher)
            }

            else -> {
                return module.providePrintOptionsListener(provider.get() as DeepLinkDispatcher)
            }
        }
    }
}
