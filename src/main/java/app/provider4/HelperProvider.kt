/*
 * Dagger factory that returns whatever the wrapped provider supplies, cast to the helper type
 * picked by kind.
 */
package app.provider4

import app.auth7.AuthRequestConfig
import app.di.AppModule
import app.di.providers.NotificationHelper
import app.di.providers.RemoteFileManagerHelperImpl
import app.di.providers.RepositoryManagerHelper
import app.di.providers.ThumbnailBuilderHelper
import app.io3.FileInputStreamFactory
import app.io3.FileOutputStreamFactory
import app.nab.ClientSyncPreferencesImpl
import dagger.internal.Factory
import javax.inject.Provider

// kind selects which binding the wrapped provider supplies
class HelperProvider(private val module: AppModule, private val provider: Provider<*>, @JvmField val kind: Int) :
    Factory<Any> {
    override fun get(): Any {
        // Kinds 0 to 6 pick a type each; any other value, such as 7 or -1, casts to
        // ThumbnailBuilderHelper. A provider yielding a different type makes the cast throw
        // ClassCastException, and every get() asks the wrapped provider again.
        return when (kind) {
            0 -> provider.get() as AuthRequestConfig
            1 -> provider.get() as ClientSyncPreferencesImpl
            2 -> provider.get() as FileInputStreamFactory
            3 -> provider.get() as FileOutputStreamFactory
            4 -> provider.get() as NotificationHelper
            5 -> provider.get() as RemoteFileManagerHelperImpl
            6 -> provider.get() as RepositoryManagerHelper
            else -> provider.get() as ThumbnailBuilderHelper
        }
    }
}
