/*
 * Stamps outgoing requests with client identity headers and, when allowed, a feature code header.
 * SncNetworkConfig calls addHeaders for each of its file requests.
 */
package app.net

import app.dv.repo.FeatureState
import app.config4.FeatureManager
import app.config4.UserAgent
import javax.inject.Provider
import app.net.http.RequestBuilder

class RequestHeaderDecorator(
    private val featureManagerProvider: Provider<FeatureManager>,
    private val client: UserAgent,
    private val userAccount: FeatureState
) {
    fun addHeaders(requestBuilder: RequestBuilder) {
        requestBuilder.addHeader("User-Agent", client.userAgent)
                .addHeader("X-Client-Platform", client.deviceType)
                .addHeader("X-Client-Identifier", client.deviceInfo)

        addFeatureCodeHeader(requestBuilder)
    }

    fun addFeatureCodeHeader(requestBuilder: RequestBuilder) {
        // Added only when the feature is on and the account knows its feature code (isEnabled2 false).
        if (featureManagerProvider.get().isFeatureCodeReportingEnabled() && !userAccount.isEnabled2()) {
            requestBuilder.addHeader("Feature-Code", userAccount.featureCode)
        }
    }
}
