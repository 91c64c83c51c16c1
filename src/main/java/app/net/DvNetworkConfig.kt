/*
 * Builds the shared HTTP setup that ServiceNetworkConfig extends: a 300-second write timeout, a
 * 30-second read timeout, a pool of 15 connections, a 16 MiB disk cache and the ATP authentication
 * manager as token source. The variant 0 retry and interceptor setup from the base class runs
 * after these. Retrofit setup here covers only request id 285212672, which gets the transcode URL
 * and both JSON and XML converters. Any other id leaves the builder unchanged.
 */
package app.net

import android.content.Context
import app.network3.ApiClientBuilder
import app.auth6.AtpAuthenticationManager
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.net.http.HttpClientBuilder
import javax.inject.Provider
import app.network.converter.Logger
import app.network.RetryConfigBuilder
import java.net.HttpURLConnection
import java.util.concurrent.Executors
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

open class DvNetworkConfig(
    log: Logger,
    private val context: Context,
    apiConfigManager: ConfigManager,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val atpAuthenticationManager: AtpAuthenticationManager,
    protected val gsonConverterFactory: GsonConverterFactory,
    private val lenientGsonConverterFactory: GsonConverterFactory,
    private val nonStrictSimpleXmlConverterFactory: SimpleXmlConverterFactory
) : VariantNetworkConfig(log, featureManagerProvider, apiConfigManager, 0) {

    override fun configureSession(okHttpSessionBuilder: RetryConfigBuilder) {
        // 503 is passed again after super has already added it for variant 0, and 408 is the new
        // code.
        super.configureSession(okHttpSessionBuilder)
        okHttpSessionBuilder.addRetryableCodes(
            HttpURLConnection.HTTP_CLIENT_TIMEOUT,
            HttpURLConnection.HTTP_UNAVAILABLE
        )
    }

    override fun configureRetrofit(requestId: Int, retrofitBuilder: ApiClientBuilder) {
        // There is no else branch and no super call, so ids other than 285212672 get no base URL,
        // executor or converter from this class.
        when (requestId) {
            285212672 -> {
                retrofitBuilder.setBaseUrl(apiConfigManager.transcodeUrl)
                retrofitBuilder.withCallbackExecutor(Executors.newSingleThreadExecutor())
                retrofitBuilder.withGsonAndXmlConverters(
                    lenientGsonConverterFactory,
                    nonStrictSimpleXmlConverterFactory
                )
            }
        }
    }

    override fun configureOkHttpClient(okHttpClientBuilder: HttpClientBuilder) {
        okHttpClientBuilder.setWriteTimeout(300L)
        okHttpClientBuilder.setFollowSslRedirects(
            featureManagerProvider.get().isSslRedirectEnabled()
        )
        okHttpClientBuilder.setReadTimeout(30L)
        okHttpClientBuilder.setConnectionPool(15, 5L)
        // 16 * 1024 * 1024 = 16,777,216 bytes, stored in a "/dv" folder under the app cache
        // directory.
        okHttpClientBuilder.setCache(context.cacheDir.absolutePath + "/dv", (16 * 1024 * 1024).toLong())
        okHttpClientBuilder.setTokenProvider(atpAuthenticationManager)
        okHttpClientBuilder.addLoggingInterceptor("DV-OKHTTP", HttpLoggingInterceptor.Level.HEADERS)
        super.configureOkHttpClient(okHttpClientBuilder)
    }
}
