/*
 * Supplies the signed-in user's uid and the header map for authenticated requests.
 */
package app.ui.injection2

import app.auth6.AuthSession
import app.network.headers2.RequestHeaderBuilder
import app.user.info.UserInfo2

/**
 * This class provides the request headers and the user uid
 */
class AuthHeaderProvider(
    private val authenticationManager: AuthSession,
    private val requestHeaderBuilder: RequestHeaderBuilder,
) : UserInfo2 {

    override fun getUserUid(): String = authenticationManager.userUid

    override fun getHeaders(): Map<String, String> {
        // A new map is built on every call, so changes a caller makes to it do not carry into the
        // next call.
        val authMap = HashMap<String, String>()
        authMap.apply {
            put(AUTHORIZATION, requestHeaderBuilder.buildAuthorization())
            put(CONTENT_TYPE_KEY, CONTENT_TYPE)
        }
        requestHeaderBuilder.addClientHeaders(authMap)
        return authMap
    }

    companion object {
        private const val AUTHORIZATION = "Authorization"
        private const val CONTENT_TYPE_KEY = "Content-Type"
        /**
         * The vendor media type sent as Content-Type with these headers.
         */
        private const val CONTENT_TYPE = "application/vnd.minonia.cm-1.0+json"
    }
}
