/*
 * Sets up the HTTP stack for one service, on top of the variant 0 defaults in
 * VariantNetworkConfig, and returns TokenRefreshApi as the Retrofit interface for every request
 * id. Session setup keeps the base retry settings and adds 408 as a retryable code. Client setup
 * applies 60-second write and read timeouts, the ATP authorization handler and header logging,
 * then calls the base, which adds its retry or auth interceptor after them.
 */
package app.net

import app.network3.ApiClientBuilder
import net.brimeza.TokenRefreshApi
import auth.AuthorizationHandler
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.net.http.HttpClientBuilder
import javax.inject.Provider
import app.network.converter.Logger
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import app.network.RetryConfigBuilder
import java.net.HttpURLConnection
import java.util.concurrent.Executors

open class AtpNetworkConfig(
    log: Logger,
    private val featureManagerProvider: Provider<FeatureManager>,
    apiConfigManager: ConfigManager,
    private val atpTokenProvider: AuthorizationHandler,
    private val lenientGsonConverterFactory: GsonConverterFactory
) : VariantNetworkConfig(log, featureManagerProvider, apiConfigManager, 0) {

    override fun configureSession(okHttpSessionBuilder: RetryConfigBuilder) {
        // Calling super first keeps the variant 0 retry limits and its 503 code, and 408 is passed
        // in after them.
        super.configureSession(okHttpSessionBuilder)
        okHttpSessionBuilder.addRetryableCodes(HttpURLConnection.HTTP_CLIENT_TIMEOUT)
    }

    override fun configureRetrofit(requestId: Int, retrofitBuilder: ApiClientBuilder) {
        // The request id is ignored and no base URL is set here. Each call creates a new
        // single-thread callback executor and uses the lenient JSON converter.
        retrofitBuilder.withCallbackExecutor(Executors.newSingleThreadExecutor())
        retrofitBuilder.withConverter(lenientGsonConverterFactory)
    }

    override fun configureOkHttpClient(okHttpClientBuilder: HttpClientBuilder) {
        okHttpClientBuilder.setWriteTimeout(60L)
        okHttpClientBuilder.setFollowSslRedirects(
            featureManagerProvider.get().isSslRedirectEnabled()
        )
        okHttpClientBuilder.setReadTimeout(60L)
        okHttpClientBuilder.setTokenProvider(atpTokenProvider)
        okHttpClientBuilder.addLoggingInterceptor("ATP-OKHTTP", HttpLoggingInterceptor.Level.HEADERS)
        super.configureOkHttpClient(okHttpClientBuilder)
    }

    override fun getServiceClass(requestId: Int): Class<*>? = TokenRefreshApi::class.java

}
