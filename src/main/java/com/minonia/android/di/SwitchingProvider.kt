/*
 * Factory that, keyed on providerId, takes an object from the wrapped provider and either returns
 * it directly or uses it to build the bound service. Ids 0, 2 and 3 pass through a
 * FileDownloadController, FolderTransferListener or NorneLinConfiguration. Id 1 calls create(null)
 * on an UploadTaskFactory, id 4 builds a backup service with four transfer trackers, and any other
 * id builds a restore service with one tracker. The DiScope module is only null-checked.
 */
package com.minonia.android.di

import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpServiceFactory
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreServiceFactory
import com.minonia.mobilecomponents.android.nornelin.impl.NorneLinConfiguration
import app.description.list.FileDownloadController
import dagger.internal.Factory
import app.folder.transfer.FolderTransferListener
import javax.inject.Provider
import app.transfer3.TransferTracker
import app.upload.content.UploadTaskFactory
import java.util.Objects

class SwitchingProvider<T>(
    private val module: DiScope,
    private val factory: Provider<*>,
    @JvmField val providerId: Int
) : Factory<T> {
    @Suppress("unchecked_cast")
    override fun get(): T {
        return when (providerId) {
            0 -> {
                val instance = factory.get() as FileDownloadController

                Objects.requireNonNull(module)

                instance
            }

            1 -> {
                val instance = factory.get() as UploadTaskFactory

                Objects.requireNonNull(module)

                // The binding supplies what create returns, not the UploadTaskFactory itself; the
                // factory is given null as its argument.
                val resumableUploader = instance.create(null)
                resumableUploader
            }

            2 -> {
                val instance = factory.get() as FolderTransferListener

                Objects.requireNonNull(module)

                instance
            }

            3 -> {
                val config = factory.get() as NorneLinConfiguration

                Objects.requireNonNull(module)

                config
            }

            4 -> {
                val factory1 = factory.get() as DigitalVaultBackUpServiceFactory

                // The backup service is built by the static helper below, which callers can also
                // use without a provider instance.
                Companion.createDigitalVaultBackUpService(module, factory1) as T
            }

            else -> {
                val restoreServiceFactory =
                    factory.get() as DigitalVaultRestoreServiceFactory

                Objects.requireNonNull(module)

                // The restore service gets a single TransferTracker built from the values 116 and
                // 1.
                restoreServiceFactory.create(TransferTracker(116L, 1L)) as T
            }
        } as T
    }

    companion object {
        /**
         * Null-checks the module, then passes the factory a list of four TransferTrackers, each
         * with a second argument of 0. By first argument the list order is 32, 64, 16, 4, so the
         * two named trackers come last.
         */
        @JvmStatic
        fun createDigitalVaultBackUpService(
            module: DiScope,
            digitalVaultBackUpServiceFactory: DigitalVaultBackUpServiceFactory,
        ): DigitalVaultBackUpService {
            Objects.requireNonNull(module)

            val transferTracker = TransferTracker(16L, 0L)
            val transferTracker2 = TransferTracker(4L, 0L)
            val transferTrackers = arrayListOf(
                TransferTracker(32L, 0L),
                TransferTracker(64L, 0L),
                transferTracker, transferTracker2
            )
            return digitalVaultBackUpServiceFactory.create(transferTrackers)
        }
    }
}
