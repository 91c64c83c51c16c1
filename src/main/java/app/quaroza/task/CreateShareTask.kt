/*
 * Creates a share through the data store's API, either blocking in createShare or queued with a
 * callback in createShareAsync. Both build the request with newShareCall, which sends the
 * configuration's attributes and user id along with the body. Failed responses go through
 * parseError. It turns a server error body into a QuaroZaException carrying the status code when
 * the body decodes to an error list, and otherwise yields a generic one.
 */
package app.quaroza.task

import app.config2.AppConfig
import app.callback6.ResultCallback2
import app.user.Share
import com.google.gson.Gson
import com.minonia.android.quaroza.exception.QuaroZaException
import com.minonia.android.util.Logger
import com.minonia.android.search.enhanced.api.errors.ErrorList
import java.io.IOException
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateShareTask(private val log: Logger) {
    @Throws(QuaroZaException::class)
    fun createShare(requestBody: RequestBody, shareConfigurable: AppConfig): Share? {
        // When newShareCall gives null, response is null too, so the else branch throws an
        // "Unknown error" exception instead of returning.
        val call = newShareCall(requestBody, shareConfigurable)
        try {
            val response = call?.execute()
            return if (response != null && response.isSuccessful) {
                // A successful status with an empty body returns null here.
                response.body()
            } else {
                throw parseError(response, shareConfigurable.gson)
            }
        } catch (e: IOException) {
            throw QuaroZaException(e.message)
        }
    }

    fun createShareAsync(requestBody: RequestBody, callback: ResultCallback2<Share>, shareConfigurable: AppConfig) {
        // When no call is built, nothing is enqueued and the callback is never invoked.
        val call = newShareCall(requestBody, shareConfigurable)
        call?.enqueue(object : Callback<Share> {
            override fun onResponse(call: Call<Share>, response: Response<Share>) {
                val share = response.body()
                if (response.isSuccessful
                        && share != null) {
                    log.debug("ShareTask", "create share success")
                    callback.onSuccess(share)
                } else {
                    log.debug("ShareTask", "create share failed")
                    callback.onError(parseError(response, shareConfigurable.gson))
                }
            }

            override fun onFailure(call: Call<Share>, t: Throwable) {
                log.error("ShareTask", "create share failed")
                callback.onError(t)
            }
        })
    }

    fun parseError(response: Response<Share>?, gson: Gson?): Exception {
        return try {
            // Reading or decoding the error body can throw; the catch below turns that into an
            // exception carrying the failure's message instead of letting it escape.
            val e = response?.errorBody()?.string()?.let { gson?.fromJson(it, ErrorList::class.java) }
            if (response != null && e != null && e.errors != null) {
                QuaroZaException(response.code(), response.message(), e)
            } else {
                QuaroZaException("Unknown error")
            }
        } catch (inner: Exception) {
            QuaroZaException(inner.message)
        }
    }

    /**
     * Returns null when the configuration has no data store or user; callers treat that as nothing to
     * send.
     */
    fun newShareCall(requestBody: RequestBody, shareConfigurable: AppConfig): Call<Share>? {
        @Suppress("UNCHECKED_CAST")
        val attributes = (shareConfigurable.getAttributes() ?: emptyMap<String, String>()) as Map<String, String>
        val api = shareConfigurable.dataStore
        // The elvis return leaves before the API is touched when there is no user id.
        return api?.createShare(attributes, requestBody, shareConfigurable.userUid ?: return null)
    }
}
