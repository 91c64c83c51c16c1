/*
 * Dagger factory that fetches the provider's instance and casts it by kind: 0 yields
 * ObtaZoManager, any other kind SharedPrefsObtaZoCache.
 */
package share

import naming.DependencyModule
import dagger.internal.Factory
import app.backup2.ObtaZoManager
import app.backup2.SharedPrefsObtaZoCache
import javax.inject.Provider

class ShareDependencyProvider(
    private val module: DependencyModule,
    private val provider: Provider<Any>,
    val kind: Int,
) : Factory<Any> {

    /**
     * An instance of another type makes the cast throw ClassCastException.
     */
    override fun get(): Any = when (kind) {
        0 -> provider.get() as ObtaZoManager
        else -> provider.get() as SharedPrefsObtaZoCache
    }
}
