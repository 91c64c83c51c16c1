package app.dv

import app.auth6.AuthSession
import app.dv.repo.FeatureState
import app.network.headers2.RequestHeaderBuilder
import app.config4.ConfigManager
import app.config4.UserAgent
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable

/**
 * Each getter reads its source on every call, so token, uid and feature code reflect current state
 * rather than values captured at construction.
 */
class DvConfigurableImpl(
    private val apiConfigManager: ConfigManager,
    private val client: UserAgent,
    private val userAccount: FeatureState,
    private val requestHeaderBuilder: RequestHeaderBuilder,
    private val authenticationStorage: AuthenticationStorage,
    private val authenticationManager: AuthSession
) : DvConfigurable {
    override fun getBaseUrl(): String = apiConfigManager.dvextAddr
    override fun getHeaderAcceptValueDv(): String = apiConfigManager.headerAcceptValueDv
    /**
     * The short-lived token is fetched fresh per call and is never cached here.
     */
    override fun getShortLivedToken(): String = authenticationStorage.getShortLivedToken()
    /**
     * Passes true to the header builder for the Dv accept value.
     */
    override fun getAccept(): String = requestHeaderBuilder.getAcceptHeader(true)
    override fun getUserAgent(): String = client.userAgent
    override fun getUserUid(): String = authenticationManager.userUid
    override fun getFeatureCode(): String = userAccount.getFeatureCode()
    override fun getApplicationIdentifier(): String = apiConfigManager.applicationIdentifier
    override fun getClientIdentifier(): String = client.identifier
    override fun getClientPlatform(): String = client.platform
}
