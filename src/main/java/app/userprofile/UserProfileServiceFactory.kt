/*
 * One Dagger factory serves two bindings from an untyped provider, chosen by variant. Each branch
 * casts the provided object, so a provider of the wrong type fails with ClassCastException; both
 * branches check the module for null and return the provided object itself.
 */
package app.userprofile

import browse.FileQueryService
import com.minonia.android.userprofilesdk.UserProfileRepositoryAdapter
import com.minonia.android.userprofilesdk.UserProfileServiceManager
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects
import profile.ProfileModule

// A variant of 0 provides the service manager, any other value the repository adapter.
class UserProfileServiceFactory(
    private val module: ProfileModule,
    private val provider: Provider<*>,
    @JvmField val variant: Int
) : Factory<Any> {
    override fun get(): Any {
        when (variant) {
            0 -> {
                val manager = provider.get() as UserProfileServiceManager
                // The returned FileQueryService is discarded; the call only performs the module
                // null check.
                provideUserProfileService(module, manager)
                return manager
            }
            else -> {
                val adapter = provider.get() as UserProfileRepositoryAdapter
                Objects.requireNonNull(module)
                return adapter
            }
        }
    }

    companion object {
        /**
         * Hands back the same manager typed as FileQueryService, which compiles because
         * UserProfileServiceManager is a subtype of it.
         */
        @JvmStatic fun provideUserProfileService(module: ProfileModule, manager: UserProfileServiceManager): FileQueryService {
            Objects.requireNonNull(module)
            return manager
        }
    }
}
