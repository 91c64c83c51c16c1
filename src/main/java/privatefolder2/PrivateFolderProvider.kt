/*
 * Dagger Factory that fetches an object from the wrapped Provider on each get call and returns it
 * cast to a type picked by the type code. Before returning, it checks that the module is non-null.
 * The Provider is untyped, so the cast is the only type check.
 */
package privatefolder2

import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderModelImpl
import dagger.internal.Factory
import profile.ProfileModule
import javax.inject.Provider
import java.util.Objects
import privatefolder.PrivateFolderAuthorizationManager

class PrivateFolderProvider(private val module: ProfileModule,
                            private val provider: Provider<*>,
                            val type: Int) : Factory<Any?> {

    // type 0 yields the authorization manager, any other type the folder model
    override fun get(): Any =
            when(type) {
                0 -> {
                    // Throws if the provider returns null or an object that is not a
                    // PrivateFolderAuthorizationManager.
                    val manager = provider.get() as PrivateFolderAuthorizationManager
                    // Throws NullPointerException if module is null, so nothing is returned in
                    // that case.
                    Objects.requireNonNull(module)
                    manager
                }
                else -> {
                    val model = provider.get() as PrivateFolderModelImpl
                    Objects.requireNonNull(module)
                    model
                }
            }
}
