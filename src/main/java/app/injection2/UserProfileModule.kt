/*
 * A single factory class stands in for several profile bindings. The ProfileUiModule constructor
 * always sets type 5, while the AppComponent constructor takes the type from its caller. Type 0
 * asks a NetworkManager for a Retrofit API. Types 1 to 4 cast the provider's value to one profile
 * class each. Every other type treats the provider's value as a UserProfileDialogHelper.
 */
package app.injection2

import com.minonia.android.features.userprofile.UserProfileApiRepository
import com.minonia.android.features.userprofile.UserProfileDialogHelper
import com.minonia.android.features.userprofile.UserProfileUxServiceProvider
import com.minonia.android.network.NetworkManager
import com.minonia.android.userprofilesdk.cache.UserProfileCacheManager
import component.AppComponent
import dialog.api.DialogFactory
import factories.pair.UserProfileDaoImpl
import userprofile.network.UserProfileApi
import javax.inject.Provider
import dagger.internal.Factory

class UserProfileModule : Factory<Any> {

    @JvmField
    val type: Int
    private val module: Any
    private val provider: Provider<*>

    constructor(module: ProfileUiModule, provider: Provider<*>) {
        type = 5
        this.module = module
        this.provider = provider
    }

    // The type chosen at construction selects which binding this factory provides.
    override fun get(): Any = when (type) {
        0 -> {
            val networkManager = provider.get() as NetworkManager
            // The number is passed unchanged to obtainRetrofitApi, and the result is cast to
            // UserProfileApi, so an object of another type throws ClassCastException.
            networkManager.obtainRetrofitApi(352321536) as UserProfileApi
        }
        1 -> provider.get() as UserProfileCacheManager
        2 -> provider.get() as UserProfileApiRepository
        3 -> provider.get() as UserProfileDaoImpl
        4 -> provider.get() as UserProfileUxServiceProvider
        else -> {
            // If the AppComponent constructor picked a type outside 0 to 4, this cast throws
            // ClassCastException, because only the other constructor stores a ProfileUiModule.
            val uiModule = module as ProfileUiModule
            val userProfileUxConfiguration = provider.get() as UserProfileDialogHelper
            provideUserProfileConfiguration(uiModule, userProfileUxConfiguration)
            userProfileUxConfiguration
        }
    }

    constructor(module: AppComponent, provider: Provider<*>, type: Int) {
        this.type = type
        this.module = module
        this.provider = provider
    }

    companion object {
        @JvmStatic
        fun provideUserProfileConfiguration(
            module: ProfileUiModule,
            userProfileUxConfiguration: UserProfileDialogHelper
        ): DialogFactory = userProfileUxConfiguration
    }
}
