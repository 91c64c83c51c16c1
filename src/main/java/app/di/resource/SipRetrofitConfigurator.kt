/*
 * Sets up the network client for the SIP API. Every apiType maps to SipApi, and configureRetrofit
 * points the builder at the configured SIP URL with the injected Gson converter. The superclass
 * receives 0 as its last constructor argument.
 */
package app.di.resource

import app.analytics3.SipApi
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.net.VariantNetworkConfig
import app.network.converter.Logger as NetworkLogger
import app.network3.ApiClientBuilder
import javax.inject.Provider
import retrofit2.converter.gson.GsonConverterFactory

class SipRetrofitConfigurator(log: NetworkLogger,
                              apiConfigManager: ConfigManager,
                              featureManagerProvider: Provider<FeatureManager>,
                              private val sipGsonConverterFactory: GsonConverterFactory) : VariantNetworkConfig(log, featureManagerProvider, apiConfigManager, 0) {
    override fun getApiClass(apiType: Int): Class<*> {
        return SipApi::class.java
    }

    override fun configureRetrofit(apiType: Int, retrofitBuilder: ApiClientBuilder) {
        retrofitBuilder.setBaseUrl(apiConfigManager.getSipUrl())
        retrofitBuilder.withConverter(sipGsonConverterFactory)
    }
}
