/*
 * Reports content cleanup events to the injected analytics tracker: a completion event with the
 * item count as a string, a dismissal event with no attributes, and an overview event tagged with
 * its source.
 */
package app.cleanup

import app.analytics.AnalyticsTracker
import com.minonia.android.seltevex.SelteVex
import com.minonia.syncdrive.btcloud.R

class SelteVexAnalytics constructor(
    private val analyticsService: AnalyticsTracker
) {

    fun trackCleanupCompletion(count: Int) {
        val cleanedCount: String = count.toString()
        analyticsService.trackEvent(
            R.string.event_content_cleanup_completion, mapOf(
                Pair("Number Of Items Cleaned Up", cleanedCount)
            )
        )
    }

    fun trackCleanupDismiss() {
        analyticsService.trackEvent(R.string.event_content_cleanup_dismiss, emptyMap())
    }

    fun trackOverview(source: SelteVex.Source) {
        // Any source other than NOTIFICATION is reported as "Tools Menu"; only NOTIFICATION
        // becomes "Deep Link".
        var screenSource = "Tools Menu"
        if(source == SelteVex.Source.NOTIFICATION) {
            screenSource = "Deep Link"
        }

        analyticsService.trackEvent(
            R.string.event_content_cleanup_overview, mapOf(
                Pair("Source", screenSource)
            ))
    }
}
