package app.injection2

import com.minonia.android.util.Logger
import component.AppComponent
import userprofile.network.UserProfileNetworkManager
import userprofile.network.UserProfileServiceConfig

internal class ServiceProvider(
        private val module: AppComponent,
        private val configurableProvider: e10.a_2<UserProfileServiceConfig>,
        private val logProvider: e10.a_2<Logger>
) : d10.d_2<UserProfileNetworkManager> {

    /**
     * Creates a fresh network manager per call from the current config and logger; the module is
     * not used.
     */
    override fun get(): UserProfileNetworkManager {
        val configurable = configurableProvider.get()
        val log = logProvider.get()
        return UserProfileNetworkManager(configurable, log)
    }


}
