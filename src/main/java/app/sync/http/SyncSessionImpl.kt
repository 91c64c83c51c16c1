package app.sync.http

import com.minonia.android.network.NetworkManager
import com.minonia.nab.vox.sync.engine.engineclient.BSyncInfos
import com.minonia.nab.vox.sync.engine.engineclient.SyncStateListener
import com.minonia.nab.vox.sync.http.BHttpException
import app.net.http.HttpCall
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import app.http.BaseSyncConnection
import java.io.IOException
import java.net.HttpURLConnection

/**
 * HTTP connection class used to connect to the NAB and to send/receive sync data.
 *
 * @property networkClient creates the calls that send the requests to the NAB.
 * @param syncInfos the sync session information.
 * @param listener the listener handed to the base connection.
 * @param payload the initial content being sent.
 */
open class SyncSessionImpl (private val networkClient: NetworkManager,
                       syncInfos: BSyncInfos,
                       listener: SyncStateListener,
                       payload: ByteArray)
    : BaseSyncConnection(syncInfos, listener, payload) {

    /**
     * Set only while transmit is running, so prepare can cancel it. The finally block clears it.
     */
    private var activeCall: HttpCall? = null


    /**
     * Cancels the call in progress, if any.
     */
    override fun prepare() {
        activeCall?.cancel()
    }


    /**
     * Invoked to deliver the HTTP data and read the response.
     *
     * @param url the url the data is posted to
     * @param data the sync data being sent
     * @return the number of bytes read from the response
     */
    @Throws(BHttpException::class)
    override fun transmit(url: String, data: ByteArray, flag: Boolean): Int   {

        // For now, the list of supported 'Content-Type' values is fixed to the
        // single value 'application/vnd.syncml+wbxml'

        val requestBuilder = Request.Builder()
        requestBuilder.url(url)

        val body = RequestBody.create ("application/vnd.syncml+wbxml".toMediaTypeOrNull(), data)

        requestBuilder.method("POST", body)

        // Headers come from buildHeaders, given the payload size in bytes, and each one is logged
        // before it is added.
        for ((key, value) in buildHeaders(data.size)) {

            log.debug("NabCoreServices", "SYNC - addHTTPHeaderField: HTTP Header Field: $key:$value")

            requestBuilder.addHeader (key, value)
        }

        val request = requestBuilder.build()

        var bytesRead = 0

        try {

            val call = networkClient.newRequestCall (syncInfos.applicationConfig.serverUrl, request)

            activeCall = call

            val response = call.execute()

            // A missing, empty or non-numeric header counts as 0. For example, "2048" gives 2048
            // and "abc" gives 0.
            val contentSize = response.header ("contentSize")

            val fileSize = if (!contentSize.isNullOrEmpty()) {
                try {
                    contentSize.toInt()
                } catch (e: NumberFormatException) {
                    0
                }
            } else 0

            val responseBody = response.body

            val code = response.code

            // Any 2xx status counts as success. Every other status becomes a BHttpException whose
            // numeric code depends on the status.
            if (code in 200..299) {

                disconnect()

                val stream = responseBody!!.byteStream()

                // OkHttp reports -1 when the length is unknown, and toInt truncates lengths above
                // Int.MAX_VALUE.
                val contentLength = responseBody.contentLength().toInt()

                bytesRead = readResponse (stream, contentLength, fileSize, null, payload)

                log.debug (
                        "NabCoreServices", "OK HTTP SYNC - RECEIVE - retcode : " + code + " size :" + bytesRead)

            } else {

                // The error body is read once here. It is attached to the 401, server-error and
                // fallback messages, while 403 and 412 drop it.
                val contentError = responseBody?.string()

                if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {

                    throw BHttpException(25, code, "Bad credentials (401)", contentError)

                } else if (code == HttpURLConnection.HTTP_FORBIDDEN) {

                    throw BHttpException(26, code, "Forbidden (403)")
                } else if (code == HttpURLConnection.HTTP_PRECON_FAILED) {

                    throw BHttpException(29, "PRECONDITION_FAILED (412)")
                } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR || code == HttpURLConnection.HTTP_BAD_GATEWAY || code == HttpURLConnection.HTTP_UNAVAILABLE || code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {

                    throw BHttpException(27, code, "Forbidden (500, 502, 503, 504), content=$contentError")

                } else {

                    throw BHttpException(16, code, "Commnunication error: $code, content=$contentError")
                }
            }
        } catch (te: BHttpException) {

            // Rethrown unchanged, so the status exceptions above are not rewrapped by the generic
            // handlers below.
            throw te
        } catch (e: IOException) {

            log.error("NabCoreServices", "OK HTTP SYNC - IOException", e)

            // I/O failures map to code 23, and any other exception maps to 16.
            throw BHttpException(23, e.toString())
        } catch (e: Exception) {

            log.error("NabCoreServices", "OK HTTP SYNC - UnknownException.", e)

            throw BHttpException(16, e.toString())
        } finally {

            log.debug("NabCoreServices", "OK HTTP SYNC - BHttpConnection.send(): bytesRead = $bytesRead")

            // Cleared on every exit, so a later prepare cannot cancel a finished call.
            activeCall = null
        }

        // Zero unless a 2xx response was read.
        return bytesRead
    }
}
