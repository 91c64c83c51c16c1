/*
 * Logs Bt authentication errors and the user's choices in the error dialog, and sends each as an
 * analytics screen event through AnalyticsTracker. Errors go under their own screen name with the
 * code turned into text. The OK and More Info buttons share one dialog screen name and differ only
 * in the Option value.
 */
package app.providers

import app.analytics.AnalyticsTracker
import com.minonia.android.util.Logger

class BtAuthAnalytics constructor(private val log: Logger,private val analyticsService: AnalyticsTracker) {

    @Suppress("MemberVisibilityCanBePrivate")
    fun reportAuthError(errorCode: Int, errorMessage: String) {
        log.d("a", "Bt authentication error code =$errorCode and error message =$errorMessage")
        analyticsService.trackScreen(
            "BT Authentication Error",
            mapOf("Error Code" to errorCode.toString(),
                "Error Description" to errorMessage))
    }

    @Suppress("unused")
    fun reportMoreInfoClicked() {
        log.d("a", "Bt authentication error dialog More Info Button clicked ")
        analyticsService.trackScreen(
            "BT Authentication Error Dialog",
            mapOf("Option" to "More Information")
            )
    }

    @Suppress("unused")
    fun reportOkClicked() {
        log.d("a", "Bt authentication error dialog OK Button clicked ")
        analyticsService.trackScreen(
            "BT Authentication Error Dialog",
            mapOf("Option" to "OK"))
    }
}
