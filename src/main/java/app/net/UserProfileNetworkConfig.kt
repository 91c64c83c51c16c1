package app.net

import app.config4.ConfigManager
import app.config4.FeatureManager
import app.network.converter.Logger
import app.network3.ApiClientBuilder
import javax.inject.Provider
import retrofit2.converter.gson.GsonConverterFactory
import userprofile.network.UserProfileApi

/**
 * Build service of the user profile API (network service 352321536, which UserProfileModule and the
 * component ask the network manager for); the profile server's address is the config's
 * userProfileManagerUrl.
 */
class UserProfileNetworkConfig(
    log: Logger,
    featureManagerProvider: Provider<FeatureManager>,
    apiConfigManager: ConfigManager,
    private val lenientGsonConverterFactory: GsonConverterFactory
) : VariantNetworkConfig(log, featureManagerProvider, apiConfigManager, 0) {

    override fun configureRetrofit(requestId: Int, retrofitBuilder: ApiClientBuilder) {
        retrofitBuilder.setBaseUrl(apiConfigManager.getUserProfileManagerUrl())
        retrofitBuilder.withConverter(lenientGsonConverterFactory)
    }

    override fun getServiceClass(requestId: Int): Class<*>? = UserProfileApi::class.java
}
