/*
 * Fetches a page of shares with a blocking call to the data store's listShares. It passes the
 * configuration's attributes and a query map built from a ShareQuery, and any failure surfaces as
 * a QuaroZaException.
 */
package app.quaroza.task

import app.share.network.ShareApi
import app.config2.AppConfig
import app.user.SharesModel
import app.user.ShareQuery
import com.minonia.android.quaroza.exception.QuaroZaException
import com.minonia.android.quaroza.retrofit.model.ShareFilter
import com.minonia.android.util.Logger
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.Call
import retrofit2.Response

class SharesInfoTask(private val log: Logger) {

    private val tag = SharesInfoTask::class.java.simpleName

    /**
     * Blocks on the request. A non-2xx status or an IOException is rethrown as
     * QuaroZaException; returns null without a data store or with an empty body.
     */
    fun getSharesInfo(queryParameters: ShareQuery, shareConfigurable: AppConfig): SharesModel? {
        val api: ShareApi? = shareConfigurable.dataStore
        val call: Call<SharesModel>? = api?.listShares(shareConfigurable.getAttributes().orEmpty() as Map<String, String>,
            buildQueryMap(queryParameters))
        try {
            // A null call leaves response null, which takes the throwing branch below with no code
            // or message.
            val response: Response<SharesModel>? = call?.execute()
            return if (response != null && response.isSuccessful) {
                log.debug(tag, "getShareInfo success")
                response.body()
            } else {
                log.debug(tag, "getShareInfo failed")
                throw QuaroZaException(response?.code(), response?.message(), null)
            }
        } catch (e: IOException) {
            log.debug(tag, "getShareInfo failed")
            throw QuaroZaException(e.message)
        }
    }

    // Query parameters of the shares request; only the values that are set are sent.
    private fun buildQueryMap(queryParameters: ShareQuery): HashMap<String, String> {
        val queryMap = HashMap<String, String>()
        queryParameters.label?.let { queryMap["cursor"] = it }
        // NONE sends no filter parameter at all.
        if (ShareFilter.NONE != queryParameters.filter) {
            queryMap["filter"] = queryParameters.filter.value
        }
        // The US locale keeps digits ASCII whatever the device locale is, and Z appends the zone
        // offset, such as +0000. The formatter is created per call because SimpleDateFormat
        // instances are not thread-safe, so it should not be moved into a shared field.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US)
        queryParameters.startDate?.let { queryMap["since"] = simpleDateFormat.format(it) }
        queryParameters.endDate?.let { queryMap["until"] = simpleDateFormat.format(it) }
        // limit is sent as count; for example, a limit of 50 becomes count=50.
        queryParameters.limit?.let { queryMap["count"] = it.toString() }
        return queryMap
    }
}
