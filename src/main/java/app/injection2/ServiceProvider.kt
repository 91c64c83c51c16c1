/*
 * Creates a UserProfileNetworkManager on each get() call from the UserProfileServiceConfig and
 * Logger that the injected providers return.
 */
package app.injection2

import com.minonia.android.util.Logger
import component.AppComponent
import userprofile.network.UserProfileNetworkManager
import userprofile.network.UserProfileServiceConfig
import javax.inject.Provider
import dagger.internal.Factory

internal class ServiceProvider(
        private val module: AppComponent,
        private val configurableProvider: Provider<UserProfileServiceConfig>,
        private val logProvider: Provider<Logger>
) : Factory<UserProfileNetworkManager> {

    override fun get(): UserProfileNetworkManager {
        val configurable = configurableProvider.get()
        val log = logProvider.get()
        // No instance is kept, so repeated calls yield separate managers, each built with whatever
        // configuration the provider returns at that time.
        return UserProfileNetworkManager(configurable, log)
    }


}
