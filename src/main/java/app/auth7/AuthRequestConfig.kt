package app.auth7

import app.auth6.AuthSession
import app.config4.ConfigManager
import app.config4.UserAgent
import app.dv.config.ClientConfig
import app.dv.repo.FeatureState
import app.network.headers2.RequestHeaderBuilder
import com.bridato.syncdrive.android.model.util.AuthenticationStorage

/**
 * Adapts config, session and storage values to ClientConfig; every property is a getter, so each
 * read reflects the current source value.
 */
class AuthRequestConfig(
    private val authenticationManager: AuthSession,
    private val apiConfigManager: ConfigManager,
    private val client: UserAgent,
    private val userAccount: FeatureState,
    private val requestHeaderBuilder: RequestHeaderBuilder,
    private val authenticationStorage: AuthenticationStorage,
) : ClientConfig {
    override val apiKey: String
        get() = apiConfigManager.uriUser

    override val baseUrl: String
        get() = apiConfigManager.dvAddr

    override val cacheDuration: Long
        get() = apiConfigManager.getTimelineUnknownDate()
    override val clientIdentifier: String
        get()  = client.identifier
    override val clientPlatform: String
        get() = client.platform
    override val accept: String
        get() = requestHeaderBuilder.getAcceptHeader(true)

    override val endpoint: String
        get() = apiConfigManager.uriRepository

    override val featureCode: String
        get() = userAccount.featureCode
    override val headerAcceptValueDv: String
        get() = apiConfigManager.headerAcceptValueDv

    override val isDebug: Boolean
        get() = apiConfigManager.isDataRecoveryEnabled2

    /**
     * Requests are enabled only while the session reports itself authenticated.
     */
    override val isEnabled: Boolean
        get() = authenticationManager.isAuthenticated
    /**
     * Backed by a fixed field set once at construction and never changed within this class.
     */
    override val pageSize: Int
        get() = appId
    override val retryCount: Int
        get() = apiConfigManager.batchSize2
    override val shortLivedToken: String
        get() = authenticationStorage.shortLivedToken
    override val timeoutSeconds: Int
        get() = apiConfigManager.maxRetryCount2
    override val userAgent: String
        get() = client.userAgent
    override val userUid: String
        get() = authenticationManager.userUid
    override val applicationIdentifier: String
        get() = apiConfigManager.applicationIdentifier

    /**
     * Declared after the getters but read only through pageSize, so initialisation order does not
     * matter.
     */
    private var appId: Int = 285212672
}
