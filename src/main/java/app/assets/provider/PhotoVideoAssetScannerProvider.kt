/*
 * Dagger factory for PhotoVideoAssetScanner: get takes the instance from the wrapped provider,
 * fails with NullPointerException if the AssetScannerModule is null, and otherwise returns that
 * instance as it is.
 */
package app.assets.provider

import app.di.AssetScannerModule
import com.minonia.mobilecomponents.android.assetscanner.manager.PhotoVideoAssetScanner
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider

public class PhotoVideoAssetScannerProvider(
  private val module: AssetScannerModule,
  private val provider: Provider<PhotoVideoAssetScanner>
) : Factory<PhotoVideoAssetScanner> {
  public override fun get(): PhotoVideoAssetScanner {
    val photoVideoAssetScanner: PhotoVideoAssetScanner = provider.get()
    Objects.requireNonNull(module)
    return photoVideoAssetScanner
  }
}
