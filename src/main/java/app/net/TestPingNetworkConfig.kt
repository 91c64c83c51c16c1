/*
 * Sets up a lightweight client for a test ping. It allows one retry for GET and one for POST, uses
 * the configured retry delay as the session timeout, and applies 300-second write and 30-second
 * read timeouts, the dummyTokenProvider and a retry interceptor. Neither override calls super, so
 * whatever the parent classes do in these methods is skipped.
 */
package app.net

import app.config4.ConfigManager
import app.net.http.HttpClientBuilder
import app.network.converter.Logger
import okhttp3.logging.HttpLoggingInterceptor
import app.network.RetryConfigBuilder
import app.auth3.OkAuthorizationProvider

class TestPingNetworkConfig(
    log: Logger,
    private val apiConfigManager: ConfigManager,
    private val dummyTokenProvider: OkAuthorizationProvider
) : LoggingNetworkConfig(log) {

    override fun configureSession(okHttpSessionBuilder: RetryConfigBuilder) {
        okHttpSessionBuilder.setTimeout(apiConfigManager.getConnectionRetryDelayMillis2())
        okHttpSessionBuilder.setRetryCount(1)
        okHttpSessionBuilder.setPostRetryCount(1)
    }

    override fun configureOkHttpClient(okHttpClientBuilder: HttpClientBuilder) {
        okHttpClientBuilder.setWriteTimeout(300L)
        okHttpClientBuilder.setReadTimeout(30L)
        okHttpClientBuilder.setTokenProvider(dummyTokenProvider)
        okHttpClientBuilder.addRetryInterceptor()
        okHttpClientBuilder.addLoggingInterceptor(
            "TESTPING-OKHTTP",
            HttpLoggingInterceptor.Level.HEADERS
        )
        // These three calls match the non-zero branch of VariantNetworkConfig, which this class
        // does not extend.
        okHttpClientBuilder.setDefaultConnectionPool()
        okHttpClientBuilder.setRetryOnFailure(true)
        okHttpClientBuilder.setFollowRedirects(true)
    }
}
