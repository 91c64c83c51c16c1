package app.net

import app.net.http.HttpClientBuilder
import app.network.converter.Logger
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The build service of the network-recovery checks: the default client, with its calls logged
 * (headers) so that a recovering connection can be followed.
 */
open class LoggingNetworkConfig(log: Logger) : BaseNetworkConfig(log) {

    override fun configureOkHttpClient(okHttpClientBuilder: HttpClientBuilder) {
        okHttpClientBuilder.addLoggingInterceptor("NETWORK-RECOVERY", HttpLoggingInterceptor.Level.HEADERS)
    }
}
