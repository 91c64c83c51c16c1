/*
 * Provides lenient string conversions that fall back instead of throwing.
 */
package app.network5

import com.minonia.android.util.Logger
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class SncConverter(private val log: Logger) {

        private val charset = "UTF-8"

        /**
         * Returns null for null input; "a%20b" becomes "a b", and a malformed escape such as "a%2"
         * is returned unchanged.
         */
        fun decodeUrl(url: String?): String? {
            var urlEnd = url
            if (urlEnd != null) {
                try {
                    urlEnd = URLDecoder.decode(urlEnd, charset)
                } catch (e: UnsupportedEncodingException) {
                    log.d("SncConverter", "[decodeUrl] %s", e.message)
                } catch (e: IllegalArgumentException) {
                }
            }
            return urlEnd
        }

        /**
         * Null, empty or non-numeric input such as "12x" gives 0, while "42" gives 42.
         */
        fun toIntOrZero(str: String?): Int {

            var num = 0
            try{
                num = str?.toInt() ?: 0
            } catch (e: NumberFormatException){
                num = 0
            }
            return num
        }

}
