/*
 * Sends SSL failure events to the analytics tracker under the app error event. Session params
 * carry the SSL error title, the message and the failure code. Pin mismatches also carry the
 * request host and a shortened form of the exception message, where each pin line is cut to the
 * ten characters after its "sha256/" prefix.
 */
package app.network

import android.content.Context
import app.analytics.AnalyticsTracker
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import okhttp3.Request

class SslAnalytics(private val context: Context,
                   private val log: Logger,
                   private val analyticsService: AnalyticsTracker)  {

    fun sendSslHandshakeFailed() {
        val params: Map<String, String> = analyticsService.getSessionParams(
                context.getString(R.string.ssl_error_title),
                context.getString(R.string.ssl_error_msg),
                54)

        analyticsService.trackEvent(R.string.event_app_error, params)
    }

    /**
     * Returns without tracking anything when either the message or the request is null.
     */
    fun sendSslPinMismatch(errorMessage: String?, response: Request?) {
        if (errorMessage == null || response == null) return

        var formattedExceptionMessage : String = errorMessage

        val url: String = response.url.host
        val appErrorMap = analyticsService.getSessionParams(
                context.getString(R.string.ssl_error_title),
                context.getString(R.string.ssl_error_msg),
                56)

        appErrorMap["Host Domain"] = url


        val pattern = Regex("\n")
        val data = "sha256/"

        val sb = formattedExceptionMessage
        var result = StringBuilder()
        if (sb.contains(data)) {

            val exceptionLines = sb.split(pattern)
            // Trailing empty lines, such as the one a final newline leaves, are dropped before
            // formatting.
            var data_index = exceptionLines.size - 1
            while(data_index >= 0 && exceptionLines[data_index].isEmpty()) {
                data_index--
            }
            exceptionLines.subList(0, data_index + 1).forEach { line: String ->
                if (line.contains(data)) {
                    try {
                        log.debug("SslAnalytics", "exceptionLine : %s ", line)
                        // 7 is the length of "sha256/". For the line "  sha256/ABCDEFGHIJKL",
                        // startIndex is 9 and the length of 21 is greater than 19, so
                        // "ABCDEFGHIJ;" is appended. A line with exactly ten characters after the
                        // prefix fails the strict > test, so the whole line goes in instead.
                        val startIndex = line.indexOf(data) + 7
                        if (line.length > startIndex + 10) {
                            result.append(line.substring(startIndex, startIndex + 10))
                            result.append(";")
                        } else {
                            // pin is shorter than expected
                            result.append(line).append(" ").append(";")
                            log.debug("SslAnalytics", " some thing wrong with pin length : $result")
                        }
                    } catch(e: Exception) {
                        // something wrong while extracting pins.
                        log.error("SslAnalytics", " some thing wrong with extracting pin : %s ", e)
                    }
                } else {
                    // Lines without a pin are kept whole, joined by spaces.
                    result.append(line).append(" ")
                }
            }
            formattedExceptionMessage = result.toString()
        } else if (sb.length > 255){
            formattedExceptionMessage = result.apply {
                append(url)
                append(" : ")
                append(sb.substring(0, 255))
            }.toString()
        } else {
            // simply send exception as is.
            log.error("SslAnalytics", "returning errormessage %s", sb)
        }

        appErrorMap["Exception Details"] = formattedExceptionMessage
        analyticsService.trackEvent(R.string.event_app_error, appErrorMap)
    }
}
