/*
 * One Dagger factory class serves two bindings, chosen by mode: mode 0 returns the provider's
 * value as the LocalDescriptionFactory, and any other mode returns it as the AssetObserverStore.
 * Both paths check that the module is non-null with Objects.requireNonNull before returning.
 */
package app.assets.provider

import app.assets.AssetQueryApi as LocalDescriptionFactory
import app.di.singleton2.ScannerObserverList as AssetObserverStore
import app.di.AssetScannerModule
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider

public class ObserverStoreProvider(
  private val module: AssetScannerModule,
  private val provider: Provider<Any>,
  public val mode: Int
) : Factory<Any> {
  /**
   * The provider is typed Any, so a value of another type makes this cast throw
   * ClassCastException.
   */
  public fun createAssetObserverStore(): AssetObserverStore {
    val assetObserverStore: AssetObserverStore = provider.get() as AssetObserverStore
    Objects.requireNonNull(module)
    return assetObserverStore
  }

  // Mode 0 supplies the local description factory, every other mode the asset observer store.
  public override fun get(): Any {
    return when (mode) {
      0 -> {
        val localDescriptionFactory: LocalDescriptionFactory = provider.get() as LocalDescriptionFactory
        Objects.requireNonNull(module)
        localDescriptionFactory
      }
      else -> createAssetObserverStore()
    }
  }
}
