/*
 * Adapts several app services into the DvConfigurable contract by exposing each required value as
 * a getter that forwards to its source. No value is stored. Every read asks the config manager,
 * user agent, feature state, header builder, authentication storage or session again, so a change
 * in any of those sources shows up on the next access.
 */
package app.dv

import app.auth6.AuthSession
import app.dv.repo.FeatureState
import app.network.headers2.RequestHeaderBuilder
import app.config4.ConfigManager
import app.config4.UserAgent
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable

class DvConfigurableImpl(
    private val apiConfigManager: ConfigManager,
    private val client: UserAgent,
    private val userAccount: FeatureState,
    private val requestHeaderBuilder: RequestHeaderBuilder,
    private val authenticationStorage: AuthenticationStorage,
    private val authenticationManager: AuthSession
) : DvConfigurable {
    /**
     * When the config manager yields null for the URL, accept value or app identifier, these
     * getters return an empty string instead, so callers never receive null from them.
     */
    override val baseUrl: String get() = apiConfigManager.getExtensionUrl().orEmpty()
    override val headerAcceptValueDv: String get() = apiConfigManager.acceptValue.orEmpty()
    override val shortLivedToken: String get() = authenticationStorage.getShortLivedToken()
    override val accept: String get() = requestHeaderBuilder.contentType(true)
    override val userAgent: String get() = client.userAgent
    override val userUid: String get() = authenticationManager.userUid
    override val featureCode: String get() = userAccount.featureCode
    override val applicationIdentifier: String get() = apiConfigManager.xAppIdentifier.orEmpty()
    override val clientIdentifier: String get() = client.identifier
    override val clientPlatform: String get() = client.platform
}
