package app.quaroza.task

import app.config2.AppConfig
import app.user.ShareAuth
import com.minonia.android.quaroza.exception.QuaroZaException
import com.minonia.android.util.Logger
import java.io.IOException
import retrofit2.Call

/**
 * Asks the share service for share authorizations: a renewed token, or the authorization of a share.
 */
class ShareLogHolder(private val log: Logger) {

    /**
     * Trades a share token for a fresh ShareAuth. Blocks on the request; a failed or empty answer,
     * a missing data store or an IOException becomes a QuaroZaException.
     */
    @Throws(QuaroZaException::class)
    fun renewToken(oldShareToken: String, shareConfigurable: AppConfig): ShareAuth =
        execute("renewToken", shareConfigurable.dataStore?.refreshAuth(headers(shareConfigurable), oldShareToken))

    /** The ShareAuth of a share, by its id; fails as renewToken does. */
    @Throws(QuaroZaException::class)
    fun getShare(shareUid: String, shareConfigurable: AppConfig): ShareAuth =
        execute("getShare", shareConfigurable.dataStore?.authenticateShare(headers(shareConfigurable), shareUid))

    @Suppress("UNCHECKED_CAST")
    private fun headers(shareConfigurable: AppConfig): Map<String, String> =
        shareConfigurable.getAttributes().orEmpty() as Map<String, String>

    private fun execute(name: String, call: Call<ShareAuth>?): ShareAuth {
        try {
            val response = call?.execute()
            val auth = response?.body()
            if (response != null && response.isSuccessful && auth != null) {
                log.debug(TAG, "%s success", name)
                return auth
            }
            log.debug(TAG, "%s failed", name)
            throw QuaroZaException(response?.code(), response?.message() ?: "no data store", null)
        } catch (e: IOException) {
            throw QuaroZaException(e.message)
        }
    }

    companion object {
        private const val TAG = "ShareAuthTask"
    }
}
