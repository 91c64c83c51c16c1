/*
 * Configures file downloads whose URL is built per request from values the caller supplies.
 * configureRequest reads positional customParams for two request ids, sets the URL, and adds
 * keep-alive plus the RequestHeaderDecorator headers. Every request id uses the transcode base
 * URL, the lenient JSON and XML converters, and FileApi as its service interface. Client setup
 * uses the same timeouts as DvNetworkConfig but no pool or cache, then hands off to the variant 0
 * base.
 */
package app.net

import android.content.Context
import app.network3.ApiClientBuilder
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.net.http.HttpClientBuilder
import javax.inject.Provider
import app.network.converter.Logger
import app.net.http.RequestBuilder
import app.snc.FileApi
import app.auth3.OkAuthorizationProvider
import java.util.concurrent.Executors
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class SncNetworkConfig(
    log: Logger,
    context: Context,
    apiConfigManager: ConfigManager,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val dummyTokenProvider: OkAuthorizationProvider,
    private val networkRequestHelper: RequestHeaderDecorator,
    private val lenientGsonConverterFactory: GsonConverterFactory,
    private val nonStrictSimpleXmlConverterFactory: SimpleXmlConverterFactory
) : VariantNetworkConfig(log, featureManagerProvider, apiConfigManager, 0) {

    override fun configureRequest(
        requestId: Int,
        requestBuilder: RequestBuilder,
        vararg customParams: Any?
    ) {
        // Params are read by position and cast with as. Fewer entries than are read throws an
        // index error, and a wrong type throws ClassCastException. Other ids leave the builder
        // untouched.
        when (requestId) {
            268435456 -> {
                val fileDownloadUrl = customParams[0] as String
                val folderName = apiConfigManager.getConfigValue("snc_json_override")
                val jsonFileName = customParams[1] as String
                val version = customParams[2] as Int
                // No separator is inserted between the download URL and the folder, so the URL
                // must end with one. For example, "base/" + "cfg" + "/" + "a.json" gives
                // "base/cfg/a.json", and a version of 3 then adds version=3 as a query parameter.
                requestBuilder.setUrl(fileDownloadUrl + folderName + "/" + jsonFileName)
                requestBuilder.addHeader("Connection", "keep-alive")
                networkRequestHelper.addHeaders(requestBuilder)
                requestBuilder.addQueryParameter("version", version.toString())
            }
            268435457 -> {
                val fileDownloadUrl = customParams[0] as String
                requestBuilder.setUrl(fileDownloadUrl)
                requestBuilder.addHeader("Connection", "keep-alive")
                networkRequestHelper.addHeaders(requestBuilder)
            }
        }
    }

    /**
     * requestId is ignored, and a new single-thread executor is created on every call.
     */
    override fun configureRetrofit(requestId: Int, retrofitBuilder: ApiClientBuilder) {
        retrofitBuilder.setBaseUrl(
            apiConfigManager.transcodeUrl
        )
        retrofitBuilder.withCallbackExecutor(Executors.newSingleThreadExecutor())
        retrofitBuilder.withGsonAndXmlConverters(
            lenientGsonConverterFactory,
            nonStrictSimpleXmlConverterFactory
        )
    }

    override fun configureOkHttpClient(okHttpClientBuilder: HttpClientBuilder) {
        okHttpClientBuilder.setWriteTimeout(300L)
        okHttpClientBuilder.setFollowSslRedirects(
            featureManagerProvider.get().isSslRedirectEnabled()
        )
        okHttpClientBuilder.setReadTimeout(30L)
        okHttpClientBuilder.setTokenProvider(dummyTokenProvider)
        okHttpClientBuilder.addLoggingInterceptor("SNC-OKHTTP", HttpLoggingInterceptor.Level.HEADERS)

        super.configureOkHttpClient(okHttpClientBuilder)
    }


    override fun getServiceClass(requestId: Int): Class<*>? = FileApi::class.java
}
