/*
 * Serves several Dagger bindings from one Factory class, chosen by providerType. For most types
 * get() returns the injected provider's value, cast to the expected type, so a mismatched object
 * fails with ClassCastException. Type 5 instead wraps a Log in a new LinkBuilder, and types 3, 8
 * and 9 go through configurationString() to read one field of an ObtaZoConfiguration. A null from
 * a required field raises NullPointerException rather than being returned.
 */
package dorrinia

import com.minonia.android.features.obtazo.ObtaZoLimitProvider
import com.minonia.android.features.obtazo.ObtaZoCopyManager
import com.minonia.android.features.obtazo.ObtaZoUxServiceProvider
import com.minonia.android.features.obtazo.thumbnails.ObtaZoMediaImageFactory
import com.minonia.android.thumbnails.DvSaltUtil
import com.minonia.salt.LinkBuilder
import com.minonia.salt.util.Log
import app.contentowner.ContentOwnerFilterStore
import app.share4.ObtaZoConfiguration
import dagger.internal.Factory
import javax.inject.Provider
import app.di.AppModule
import java.util.Objects

/** One factory class for several family share bindings; [providerType] selects the binding. */
class ObtaZoModule(
    private val appModule: AppModule,
    private val provider: Provider<Any>,
    @JvmField val providerType: Int
) : Factory<Any> {

    /**
     * Reached from get() for types 3, 8 and 9: 3 gives the URI string, 8 the file name, 9 the MIME
     * type. The provided value must be a ObtaZoConfiguration or the cast throws.
     */
    fun configurationString(): String {
        return when (providerType) {
            3 -> {
                val configuration = provider.get() as ObtaZoConfiguration
                configuration.getUri().toString()
            }
            8 -> {
                val configuration = provider.get() as ObtaZoConfiguration
                Objects.requireNonNull(configuration.getFileName(), "Cannot return null from a non-@Nullable @Provides method")
            }
            else -> {
                val configuration = provider.get() as ObtaZoConfiguration
                Objects.requireNonNull(configuration.getMimeType(), "Cannot return null from a non-@Nullable @Provides method")
            }
        }
    }

    override fun get(): Any {
        return when (providerType) {
            // Type 0 returns the value uncast; types 1 and 10 both yield an
            // ObtaZoUxServiceProvider.
            0 -> provider.get()
            1 -> provider.get() as ObtaZoUxServiceProvider
            2 -> provider.get() as ObtaZoCopyManager
            3 -> configurationString()
            4 -> provider.get() as ContentOwnerFilterStore
            5 -> LinkBuilder(provider.get() as Log)
            6 -> provider.get() as ObtaZoMediaImageFactory
            7 -> provider.get() as ObtaZoLimitProvider
            8 -> configurationString()
            9 -> configurationString()
            10 -> provider.get() as ObtaZoUxServiceProvider
            else -> {
                val dvSaltUtil = provider.get() as DvSaltUtil
                Objects.requireNonNull(dvSaltUtil.getThumbnailConfiguration(), "Cannot return null from a non-@Nullable @Provides method")
            }
        }
    }
}
