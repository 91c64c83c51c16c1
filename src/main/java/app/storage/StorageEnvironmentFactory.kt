/*
 * Dagger factory that builds a StorageEnvironment from a logger, the other handset storage, a
 * context and a cache holder. After a null check on the module, it creates a ReservedPlaceholder
 * by reflection; if that fails, the error is logged and the environment gets a null placeholder
 * instead.
 */
package app.storage

import android.content.Context
import app.placeholder.ReservedPlaceholder
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.storage.HandsetStorageOther
import com.minonia.mobilecomponents.android.storage.StorageEnvironment
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects
import app.lazy.CacheHolder

class StorageEnvironmentFactory(
    private val module: StorageModule,
    private val logProvider: Provider<Logger>,
    private val otherProvider: Provider<HandsetStorageOther>,
    private val contextProvider: Provider<Context>,
    private val envProvider: Provider<CacheHolder>
) : Factory<StorageEnvironment> {

    override fun get(): StorageEnvironment {
        val log = logProvider.get()
        val other = otherProvider.get()
        val context = contextProvider.get()
        val env = envProvider.get()
        Objects.requireNonNull(module)
        // Stays null unless reflective creation succeeds.
        var placeholder: ReservedPlaceholder? = null
        try {
            placeholder = ReservedPlaceholder::class.java.newInstance()
        } catch (t: Throwable) {
            log.error("ay.a", "motorola specific environment could not be loaded", t)
        }
        return StorageEnvironment(log, other, context, env, placeholder)
    }
}
