/*
 * Reports each stage of removing from a cluster as the same analytics event, with a "Step"
 * property of Initiated, Canceled, Completed or Failed sent through the injected tracker.
 */
package app.analytics6

import app.analytics.AnalyticsTracker
import com.minonia.syncdrive.btcloud.R

class ClusterRemovalAnalytics(private val analyticsService: AnalyticsTracker) {

    fun trackCanceled() {
        analyticsService.trackEvent(R.string.event_remove_from_cluster, mapOf("Step" to "Canceled"))
    }

    fun trackCompleted() {
        analyticsService.trackEvent(R.string.event_remove_from_cluster, mapOf("Step" to "Completed"))
    }

    fun trackFailed(errorDescription: String) {
        val props = mutableMapOf<String, String>("Step" to "Failed")
        // An empty description is left out, so a failure without text sends only the Step
        // property.
        if (!errorDescription.isEmpty()) {
            props.put("Error description", errorDescription)
        }

        analyticsService.trackEvent(R.string.event_remove_from_cluster, props)
    }

    fun trackInitiated() {
        analyticsService.trackEvent(R.string.event_remove_from_cluster, mapOf("Step" to "Initiated"))
    }
}
