package app.net

import app.net.http.HttpClientBuilder
import app.net.http.PinnerBuilder
import app.net.http.RequestBuilder
import app.network.RetryConfigBuilder
import app.network.converter.Logger
import app.network3.ApiClientBuilder

/**
 * The default build service: a plain session and client, no pins. The service configs extend it and
 * override the steps their service changes.
 */
open class BaseNetworkConfig(protected val log: Logger) : NetworkBuildService {

    open fun configureSession(okHttpSessionBuilder: RetryConfigBuilder) {
        log.d(TAG, "default session settings")
    }

    open fun configureCertificatePins(certificatePinBuilder: PinnerBuilder) {
        log.d(TAG, "no certificate pins")
    }

    override fun configureOkHttpClient(okHttpClientBuilder: HttpClientBuilder) {
        log.d(TAG, "default client settings")
    }

    /** Fills the request of [requestId]; a service without requests of its own leaves it as given. */
    open fun configureRequest(requestId: Int, requestBuilder: RequestBuilder, vararg customParams: Any?) {
        log.d(TAG, "no request settings for %d", requestId)
    }

    override fun configureRetrofit(requestId: Int, retrofitBuilder: ApiClientBuilder) {
        log.d(TAG, "default Retrofit settings for %d", requestId)
    }

    /** The Retrofit interface of [requestId]; null when the service has none. */
    open fun getServiceClass(requestId: Int): Class<*>? = null

    open fun getApiClass(requestCode: Int): Class<*>? = null

    override fun configureOkHttpSession(builder: RetryConfigBuilder) = configureSession(builder)

    override fun configureCertificatePinner(builder: PinnerBuilder) = configureCertificatePins(builder)

    override fun buildOkHttpRequest(requestId: Int, builder: RequestBuilder, vararg customParams: Any?) =
        configureRequest(requestId, builder, *customParams)

    override fun buildNetworkRequest(requestId: Int, builder: RequestBuilder, vararg customParams: Any?) =
        configureRequest(requestId, builder, *customParams)

    override fun getRetrofitApiClass(requestId: Int): Class<*>? = getServiceClass(requestId) ?: getApiClass(requestId)

    companion object {
        private const val TAG = "BaseNetworkConfig"
    }
}
