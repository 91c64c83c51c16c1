/*
 * Dagger factory for MusicAssetScanner: get pulls the instance from the wrapped provider, then
 * Objects.requireNonNull throws NullPointerException if the module is null, and returns it.
 */
package app.assets.provider

import app.di.AssetScannerModule
import com.minonia.mobilecomponents.android.assetscanner.manager.MusicAssetScanner
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider

public class MusicAssetScannerProvider(
  private val module: AssetScannerModule,
  private val provider: Provider<MusicAssetScanner>
) : Factory<MusicAssetScanner> {
  public override fun get(): MusicAssetScanner {
    val musicAssetScanner: MusicAssetScanner = provider.get()
    Objects.requireNonNull(module)
    return musicAssetScanner
  }
}
