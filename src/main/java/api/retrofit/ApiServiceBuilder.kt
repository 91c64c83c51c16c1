package api.retrofit

import app.config4.ConfigManager
import app.config4.FeatureManager
import app.net.VariantNetworkConfig
import app.network.converter.Logger
import app.network3.ApiClientBuilder
import javax.inject.Provider
import http.UrlGetApi
import java.util.concurrent.Executors

class ApiServiceBuilder(
    log: Logger,
    apiConfigManager: ConfigManager,
    featureManagerProvider: Provider<FeatureManager>
) : VariantNetworkConfig(log, featureManagerProvider, apiConfigManager, 0) {
    private val callbackExecutor = Executors.newSingleThreadExecutor()

    override fun configureRetrofit(type: Int, retrofitBuilder: ApiClientBuilder) {
        // Callbacks run one at a time on a single dedicated thread, and every call reuses the
        // same executor.
        retrofitBuilder.withCallbackExecutor(callbackExecutor)
    }

    /**
     * Every type maps to UrlGetApi, and t is ignored.
     */
    override fun getServiceClass(t: Int): Class<*> {
        return UrlGetApi::class.java
    }
}
