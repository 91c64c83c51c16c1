package app.quaroza.task

import app.share.network.ShareApi
import app.config2.AppConfig
import app.user.CountHolder
import app.user.ModelMembers
import com.minonia.android.quaroza.exception.QuaroZaException
import com.minonia.android.util.Logger
import java.io.IOException
import retrofit2.Call
import retrofit2.Response

class MembersTask(private val log: Logger) {

    private val tag = MembersTask::class.java.simpleName

    /**
     * Blocks the calling thread on the request, so it must not run on the main thread. Returns
     * null when no data store is configured, and may return null on success with an empty body.
     */
    fun getMembers(shareUid: String, queryParameters: CountHolder, shareConfigurable: AppConfig): ModelMembers? {
        val api: ShareApi? = shareConfigurable.dataStore
        val call: Call<ModelMembers>? = api?.getShareMembers(
            shareUid,
            shareConfigurable.getAttributes().orEmpty() as Map<String, String>,
            buildQueryMap(queryParameters))
        try {
            val response: Response<ModelMembers>? = call?.execute()
            // Any non-2xx status becomes a QuaroZaException carrying its code and message;
            // transport failures are rethrown the same way with only the IOException message.
            return if (response != null && response.isSuccessful) {
                log.debug(tag, "getMembers success")
                response.body()
            } else {
                log.debug(tag, "getMembers failed")
                throw QuaroZaException(response?.code(), response?.message(), null)
            }
        } catch (e: IOException) {
            log.debug(tag, "getMembers failed")
            throw QuaroZaException(e.message)
        }
    }

    // Query parameters of the members request; only the values that are set are sent.
    private fun buildQueryMap(queryParameters: CountHolder): HashMap<String, String> {
        val queryMap = HashMap<String, String>()
        // The label is sent as the paging "cursor" parameter; an empty map requests the default
        // first page.
        queryParameters.label?.let { queryMap["cursor"] = it }
        queryParameters.count?.let { queryMap["count"] = it.toString() }
        return queryMap
    }
}
