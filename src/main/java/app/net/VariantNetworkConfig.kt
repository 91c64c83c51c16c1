/*
 * Holds the base session, client and pin setup that the variant configs reach through super, with
 * the behaviour chosen by the variant number given at construction. Every subclass here passes 0.
 * For them, configureCertificatePins adds nothing, and configureOkHttpClient chooses the retry or
 * auth interceptor from the "network_android_2_0" flag.
 */
package app.net

import app.config4.ConfigManager
import app.config4.FeatureManager
import app.net.http.HttpClientBuilder
import app.net.http.PinnerBuilder
import javax.inject.Provider
import app.network.converter.Logger
import app.network.RetryConfigBuilder
import java.net.HttpURLConnection

// Variant 0 sets up retries and interceptors; any other variant sets up
// connection handling, and variant 1 also adds certificate pins.
open class VariantNetworkConfig(
    log: Logger,
    private val featureManagerProvider: Provider<FeatureManager>,
    protected val apiConfigManager: ConfigManager,
    @JvmField val variant: Int
) : BaseNetworkConfig(log) {

    override fun configureSession(okHttpSessionBuilder: RetryConfigBuilder) {
        when (variant) {
            0 -> {
                // Each value is read from ConfigManager when the session is configured. 503 is the
                // only retryable code added here, and subclasses pass more codes after calling
                // super.
                okHttpSessionBuilder.setTimeout(apiConfigManager.getConnectionRetryDelayMillis2())
                okHttpSessionBuilder.setRetryCount(apiConfigManager.getConnectionRetryLimitGet())
                okHttpSessionBuilder.setPostRetryCount(apiConfigManager.getConnectionRetryLimitPost())
                okHttpSessionBuilder.setMaxRetryDelay(apiConfigManager.getHttpRetryInitialDelayMillis2())
                okHttpSessionBuilder.setBaseRetryDelay(apiConfigManager.getHttpRetryDelayLimitMillis2())
                okHttpSessionBuilder.setHttpRetryCount(apiConfigManager.getHttpRetryLimit2())
                okHttpSessionBuilder.addRetryableCodes(HttpURLConnection.HTTP_UNAVAILABLE)
            }
            else -> {
            }
        }
    }

    override fun configureOkHttpClient(okHttpClientBuilder: HttpClientBuilder) {
        when (variant) {
            0 -> {
                // With the flag on, the retry interceptor is added; with it off, the auth
                // interceptor is added. Exactly one of the two is added.
                if (featureManagerProvider.get().isFeatureEnabled("network_android_2_0")) {
                    okHttpClientBuilder.addRetryInterceptor()
                } else {
                    okHttpClientBuilder.addAuthInterceptor()
                }
            }
            else -> {
                okHttpClientBuilder.setDefaultConnectionPool()
                okHttpClientBuilder.setRetryOnFailure(true)
                okHttpClientBuilder.setFollowRedirects(true)
            }
        }
    }

    override fun configureCertificatePins(certificatePinBuilder: PinnerBuilder) {
        when (variant) {
            // Pins are added only for variant 1 with the feature on. Each pin is registered under
            // its domain as "digest/value", so a digest d and value v give "d/v".
            1 -> if (featureManagerProvider.get().isQuaneTraEnabled()) {
                for (pin in apiConfigManager.pins) {
                    certificatePinBuilder.addHeader(
                        pin.domain,
                        "${pin.digest}/${pin.value}"
                    )
                }
            }
            else -> {
            }
        }
    }
}
