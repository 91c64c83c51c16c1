/*
 * Satisfies Dagger's Factory for the albums manager by returning whatever the injected provider
 * yields on each get call.
 */
package scanpath.albums

import dagger.internal.Factory
import javax.inject.Provider
import component.AppComponent
import com.minonia.android.scanpathalbums.ScanPathAlbumsManager

class ScanPathAlbumsFactory constructor(dependency: AppComponent, private val managerProvider: Provider<ScanPathAlbumsManager>):
    Factory<ScanPathAlbumsManager> {
    override fun get(): ScanPathAlbumsManager {
        return managerProvider.get()
    }
}
