/*
 * Forwards app events, attributed actions, errors and screens to the AnalyticsTracker, with one
 * tracker call per method. Value events and screens are also written to the debug log first.
 * Errors are sent as the app-error event, with parameters built by getSessionParams from the title
 * and message.
 */
package analytics2

import app.analytics.AnalyticsTracker
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

class AppAnalytics(private val analyticsService: AnalyticsTracker, private val log: Logger) {

    fun trackEvent(event: Int) {
        // Events tracked here carry no parameters.
        analyticsService.trackEvent(event, null)
    }

    fun trackEventWithAttribute(event: Int, key: String, attribute: String) {
        analyticsService.trackAction(event, key, attribute)
    }

    fun trackError(errorTitle: String, errorMessage: String) {
        analyticsService.trackEvent(
            R.string.event_app_error,
            analyticsService.getSessionParams(errorTitle, errorMessage, 0)
        )
    }

    fun trackEventWithValue(key: String, value: String, event: Int) {
        log.d("a", "tagging event key = $key , value = $value , event = $event")
        // The map holds one entry, so each call reports a single key/value pair with the event.
        val map: MutableMap<String, String> = HashMap()
        map[key] = value
        analyticsService.trackEvent(event, map)
    }

    fun trackEventWithMap(map: Map<String, String>, event: Int) {
        analyticsService.trackEvent(event, map)
    }

    fun trackScreen(event: Int) {
        log.d("a", "tagging screen = $event")
        analyticsService.setSampleRate(event)
    }
}
