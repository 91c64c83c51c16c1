/*
 * Sends a refresh-token request built from a FeatureView and hands the reply to AtpAuthHandler.
 * refreshToken first collects optional headers from the view, then makes a blocking call through
 * the provided TokenRefreshApi. As a result, the view's token fields and the callbacks are updated
 * before it returns.
 */
package atp

import com.minonia.android.util.Logger

import javax.inject.Provider

import app.feature.FeatureView

import net.brimeza.TokenRefreshApi

import text.TextUtils2

class AtpTokenRefresher(
        private val atpApiProvider: Provider<TokenRefreshApi>,
        private val atpAuthHandler: AtpAuthHandler,
        private val log: Logger,
        private val textUtils: TextUtils2
) {

    /**
     * Each header is added only when its value is non-empty, so a view with no values gives an
     * empty map. x-scope-service reads getDescription, which AtpAuthHandler fills from expiresIn.
     */
    private fun buildAtpRequestHeaders(atpConfigurable: FeatureView): Map<String, String> {
        val vaultableHeaders: MutableMap<String, String> = HashMap()
        val featureCode = atpConfigurable.getFeatureCode()
        if (!textUtils.isEmpty(featureCode)) {
            vaultableHeaders["Feature-Code"] = featureCode
        }
        val userAgent = atpConfigurable.userAgent
        if (!textUtils.isEmpty(userAgent)) {
            vaultableHeaders["User-Agent"] = userAgent
        }
        val clientIdentifier = atpConfigurable.clientIdentifier
        if (!textUtils.isEmpty(clientIdentifier)) {
            vaultableHeaders["X-Client-Identifier"] = clientIdentifier
        }
        val clientPlatform = atpConfigurable.clientPlatform
        if (!textUtils.isEmpty(clientPlatform)) {
            vaultableHeaders["X-Client-Platform"] = clientPlatform
        }
        val accept = atpConfigurable.accept
        if (!textUtils.isEmpty(accept)) {
            vaultableHeaders["Accept"] = accept
        }
        val applicationIdentifier = atpConfigurable.applicationIdentifier
        if (!textUtils.isEmpty(applicationIdentifier)) {
            vaultableHeaders["x-application-identifier"] = applicationIdentifier
        }
        val scopeService = atpConfigurable.getDescription().orEmpty()
        if (!textUtils.isEmpty(scopeService)) {
            vaultableHeaders["x-scope-service"] = scopeService
        }
        log.d("c", "buildAtpRequestHeaders :$vaultableHeaders")
        return vaultableHeaders
    }

    /**
     * Synchronized, so refreshes through one instance run one after another. execute runs on the
     * calling thread, and the !! throws if the API returns no call.
     */
    @Synchronized
    fun refreshToken(atpConfigurable: FeatureView) {
        val atpHeaders = buildAtpRequestHeaders(atpConfigurable)
        atpAuthHandler.handleAccessTokenResponse(atpApiProvider.get().refreshToken(
                atpConfigurable.baseUrl,
                atpConfigurable.getSubtitle(),
                "refresh_token",
                atpConfigurable.getTitle(),
                HashMap<String?, String?>(atpHeaders))!!.execute(), atpConfigurable)
    }
}
