package quaroza.session

import app.config2.AppConfig
import app.share.network.ShareApi
import cloud.dalvetec.ClientSyncHeaders
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.google.gson.Gson
import javax.inject.Provider

/**
 * The settings of the user's own cloud share requests (the private share the print service
 * reads, a public share link): the share service API, the signed-in user whose shares they are,
 * that user's short-lived token as the Authorization header, and the lifetime the request body
 * sends as expiresIn, which setMode sets (0 until then).
 */
class ShareRequestConfig(private val shareApiProvider: Provider<ShareApi>,
                         private val authenticationStorage: AuthenticationStorage,
                         override val gson: Gson) : AppConfig {

    override var retryCount: Int = 0
        private set

    override fun setMode(mode: Int) {
        retryCount = mode
    }

    /** Read on every request, so a renewed token goes out with the next call. */
    override fun getAttributes(): Map<String?, String?> =
        mapOf("Authorization" to ClientSyncHeaders.buildAuthHeader(authenticationStorage.shortLivedToken))

    override val dataStore: ShareApi?
        get() = shareApiProvider.get()

    override val userUid: String?
        get() = authenticationStorage.dvUserUid
}
