/*
 * Turns a Retrofit response into a readable body stream and builds cache keys from URLs. Bodies
 * whose Content-Encoding is gzip, in any letter case, are wrapped in a GZIPInputStream. A missing
 * body raises SncException.
 */
package app.network5

import com.minonia.mobilecomponents.android.snc.exception.SncException
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

/**
 * Helper that extracts response streams/misc properties from a response
 */
class ResponseStreamHelper(){

        fun buildCacheKey(baseUrl: String, fileName:String): String {
            // The key is the decimal hashCode of the joined string, so different pairs can share a
            // key: ("a/", "b") and ("a", "/b") both join to "a/b".
            return (baseUrl + fileName)?.hashCode().toString().orEmpty()
        }

        fun getResponseStream(response: Response<ResponseBody?>): InputStream {
            var inputStream: InputStream? = null
            if ("gzip".equals(
                    response.headers().get("Content-Encoding"),
                    ignoreCase = true
                )
            ) {
                // The GZIPInputStream constructor reads the gzip header at once, so a bad or
                // truncated header fails here as "err_io".
                try {
                    inputStream =
                        response.body()?.byteStream()?.let { GZIPInputStream(it) } // default buffer size = 512
                } catch (io: IOException) {
                    throw SncException("err_io",  "GZIPInputStream IO Exception")
                }
            }else{
                inputStream = response?.body()?.byteStream()
            }
            // This is reached when the response has no body on either branch.
            if(inputStream == null){
                throw SncException("err_generic",  "getInputStream response.body() is null")
            }
            return inputStream
        }
}
