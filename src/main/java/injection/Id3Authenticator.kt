/*
 * Runs browser-based OpenID Connect flows through AppAuth and reports each result to an
 * Id3Callback. Each public flow method stores the listener, creates a fresh AuthorizationService
 * and calls processAuthorizationRequest, which builds the request and starts Id3Activity with the
 * AppAuth intent. The returned intent must be passed to handleAuthorizationResponse, which
 * exchanges the authorization code for a token with this object as callback;
 * onTokenRequestCompleted then reports success or a mapped code. The lateinit listener and service
 * are shared across these steps, so a flow method must run before cancel or
 * handleAuthorizationResponse.
 */
package injection

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.minonia.android.Id3Activity
import com.minonia.android.util.Logger
import java.util.Collections
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.Preconditions
import org.json.JSONException

class Id3Authenticator(private val log: Logger) : Id3Authenticator2,
    AuthorizationService.TokenResponseCallback {

    /**
     * Replaced by every flow method and disposed before each call to the listener; reading it
     * before any flow starts throws UninitializedPropertyAccessException.
     */
    lateinit var authorizationService: AuthorizationService
    /**
     * Overwritten by each flow call, so only the most recent caller hears the outcome.
     */
    lateinit var listener: Id3Callback

    override fun changeEmail(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    ) {
        log.debug(TAG, "changeEmail login_hint: " + id3User.loginHint)
        this.listener = listener
        createAuthorizationService(context)

        val endPoint =
            id3Configurable.baseUrl + "/auth?prompt=login"
        // For baseUrl B this gives B/auth?prompt=login&kc_action=CHANGE_EMAIL as the authorization
        // endpoint.
        processAuthorizationRequest(
            id3Configurable,
            endPoint + "&kc_action=CHANGE_EMAIL",
            id3User.loginHint,
            context
        )
    }

    override fun resetPin(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    ) {
        log.debug(TAG, "resetPin login_hint: " + id3User.loginHint)
        this.listener = listener
        createAuthorizationService(context)

        val endPoint =
            id3Configurable.baseUrl + "/auth?prompt=login"
        processAuthorizationRequest(
            id3Configurable,
            endPoint + "&kc_action=RESET_PIN",
            id3User.loginHint,
            context
        )
    }

    override fun registerUser(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    ) {
        log.debug(TAG, "registerUser login_hint: " + id3User.loginHint)
        this.listener = listener
        createAuthorizationService(context)

        // A null ottGuid is concatenated as the text null.
        val endPoint = (id3Configurable.baseUrl
                + "/registrations?ottguid=" + id3User.ottGuid)
        processAuthorizationRequest(
            id3Configurable,
            endPoint,
            id3User.loginHint,
            context
        )
    }

    override fun authorizeUser(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    ) {
        log.debug(TAG, "authorizeUser login_hint: " + id3User.loginHint)
        this.listener = listener
        createAuthorizationService(context)

        val endPoint = (id3Configurable.baseUrl + "/auth?prompt=login")
        processAuthorizationRequest(
            id3Configurable,
            endPoint,
            id3User.loginHint,
            context
        )
    }

    /**
     * Called by AppAuth when the exchange started in handleAuthorizationResponse finishes. An
     * exception wins over a response, and the token response itself is not passed on, only
     * onSuccess.
     */
    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        // The service is finished once the exchange returns, so it is released on every branch
        // below.
        disposeService()

        if (ex != null) {
            log.warn(TAG, "handleTokenResponse:: Token Exchange failed", ex)
            listener.onError(AuthErrorMapper.toErrorCode(ex))
        } else if (response != null) {
            log.debug(TAG, "handleTokenResponse:: Token Response received")
            listener.onSuccess()
        } else {
            log.debug(TAG, "handleTokenResponse:: Unknown Error")
            // Neither a response nor an exception gives 103, the same code as the mapper's
            // fallback.
            listener.onError(103)
        }
    }

    /**
     * Needs a started flow, since both the service and the listener are lateinit.
     */
    override fun cancel() {
        disposeService()
        listener.onError(109)
    }

    override fun handleAuthorizationResponse(intent: Intent, context: Context) {
        var response: AuthorizationResponse? = null
        // AppAuth stores the serialized response under this extra key; without it response stays
        // null and the error branches are tried.
        if (intent.hasExtra("net.openid.appauth.AuthorizationResponse")) {
            try {
                response = AuthorizationResponse.jsonDeserialize(intent.getStringExtra("net.openid.appauth.AuthorizationResponse"))
            } catch (ex: JSONException) {
                // Malformed JSON is rethrown, so the listener is not notified on this path.
                throw IllegalArgumentException("Intent contains malformed auth response", ex)
            }
        }
        // Null when the intent carries no error extra; a parsed response takes precedence over it
        // below.
        val ex = AuthorizationException.fromIntent(intent)

        if (response != null) {
            log.debug(TAG, "handleAuthorizationResponse:: Handled Authorization Response " + response.jsonSerializeString())
            // kc_action_status arrives as an extra parameter of the redirect; cancelled ends the
            // flow with 109, the same code cancel reports.
            val status = response.additionalParameters.get("kc_action_status")
            if ("cancelled" == status) {
                disposeService()
                listener.onError(109)
                return
            }
            val service = authorizationService
            val clientAuth = ClientSecretBasic("")
            val additionalParams = Collections.emptyMap<String, String>()

            Preconditions.checkNotNull(additionalParams, "additionalExchangeParameters cannot be null")

            val builder: TokenRequest.Builder
            // Only the authorization code grant is handled; a response without a code throws
            // IllegalStateException and the listener is not notified.
            if (response.authorizationCode != null) {
                // Client id, redirect URI and code verifier come from the original request,
                // because the token endpoint checks them against the authorization step.
                val request = response.request
                builder = TokenRequest.Builder(
                    request.configuration,
                    request.clientId
                ).setGrantType(
                    "authorization_code"
                ).setRedirectUri(
                    response.request.redirectUri
                ).setCodeVerifier(
                    response.request.codeVerifier
                ).setAuthorizationCode(response.authorizationCode)
            } else {
                throw IllegalStateException("authorizationCode not available for exchange request")
            }

            val tokenRequest = builder.setAdditionalParameters(additionalParams).build()
            // The exchange runs asynchronously and reports to onTokenRequestCompleted on this
            // object.
            service.performTokenRequest(tokenRequest, clientAuth, this)
        } else if (ex != null) {
            log.debug(
                TAG, "handleAuthorizationResponse:: Handled Authorization Error "
                        + ex.code + " " + ex.error + " " + ex.errorDescription
            )
            disposeService()
            // An error without a response is mapped through AuthErrorMapper; for example, an error
            // of interaction_required that matches none of the earlier checks gives 108.
            listener.onError(AuthErrorMapper.toErrorCode(ex))
        } else {
            log.debug(TAG, "handleAuthorizationResponse:: Unknown Error")
            disposeService()
            listener.onError(103)
        }
    }

    fun disposeService() {
        authorizationService.dispose()
    }

    fun createAuthorizationService(context: Context) {
        // The application context keeps the service from holding a reference to a short-lived
        // Activity.
        authorizationService = AuthorizationService(context.applicationContext)
    }

    fun processAuthorizationRequest(
        id3Configurable: Id3Config,
        id3EndPoint: String,
        loginHint: String,
        context: Context
    ) {
        log.debug(
            TAG, "processAuthorizationRequest endpoint: " +
                    id3EndPoint + " redirectUri: " +
                    id3Configurable.redirectUri + " client_id: " +
                    id3Configurable.clientId
        )
        // The flow-specific URL is the authorization endpoint, baseUrl plus /token? is the token
        // endpoint, and no registration endpoint is given.
        val serviceConfig = AuthorizationServiceConfiguration(
            Uri.parse(id3EndPoint),
            Uri.parse(
                id3Configurable.baseUrl + "/token?"
            ), null
        )

        val authRequest: AuthorizationRequest
        // Response type code with scope openid requests an authorization code for an OpenID
        // Connect login, and the login hint is passed along with it.
        val builder = AuthorizationRequest.Builder(
            serviceConfig,
            id3Configurable.clientId,
            "code",
            Uri.parse(id3Configurable.redirectUri)
        )
        builder.setLoginHint(loginHint)
        builder.setScope("openid")
        authRequest = builder.build()

        // The AppAuth intent is wrapped as extra_auth_intent for Id3Activity instead of being
        // started directly.
        val authIntent =
            Intent(context, Id3Activity::class.java)
        authIntent.putExtra(
            "extra_auth_intent",
            authorizationService.getAuthorizationRequestIntent(authRequest)
        )

        context.startActivity(authIntent)
    }

    companion object {
        private const val TAG = "Id3Authenticator"
    }
}
