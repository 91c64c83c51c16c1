/*
 * Implements a Dagger Factory whose get() returns a different object depending on the integer id
 * fixed at construction. Ids 0, 2, 4, 5, 7 and any unmatched value just fetch the value from the
 * single wrapped provider and cast it to the expected type. Ids 1, 3 and 6 instead build an
 * observer store around a ContextPool taken from that provider. The provider therefore has to
 * supply a value of the type its id expects, or the cast fails.
 */
package app.flags

import app.nornelin.RemoteAvailabilityChecker
import app.io3.TrackedFileInputStreamFactory
import app.io3.TrackedFileOutputStreamFactory
import app.io3.TrackedRandomAccessFileFactory
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreService
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTRestoreObserverStore
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadServiceImpl
import concurrency.ContextPool
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides one of several transfer dependencies, selected by [id].
 */
class DvtObserverStoreProvider(
        private val module: DvtModule2,
        private val provider: Provider<*>,
        @JvmField val id: Int
) : Factory<Any> {

    fun createFolderItemTransferObserverStore(): FolderItemTransferObserverStore {
        val coroutineContextProvider = provider.get() as ContextPool
        return FolderItemTransferObserverStore(coroutineContextProvider)
    }

    override fun get(): Any {
        // Any id outside 0 to 7, including negatives, falls to the restore service branch.
        return when (id) {
            0 -> provider.get() as TrackedFileInputStreamFactory
            1 -> createFolderItemTransferObserverStore()
            2 -> provider.get() as RemoteAvailabilityChecker
            3 -> DVTRestoreObserverStore(provider.get() as ContextPool)
            4 -> provider.get() as TrackedFileOutputStreamFactory
            5 -> provider.get() as TrackedRandomAccessFileFactory
            6 -> createFolderItemTransferObserverStore()
            7 -> provider.get() as UploadServiceImpl
            else -> provider.get() as DigitalVaultRestoreService
        }
    }
}
