/*
 * Sends each tracking call to every tracker in a fixed list, in list order, so callers use one
 * AnalyticsTracker while several trackers receive the data. Queries combine the trackers' answers:
 * the app id comes from the first tracker that has one, and analytics counts as enabled if any
 * tracker reports it. Session parameters are the exception, because the ErrorReportBuilder builds
 * them and no tracker is asked.
 */
package app.ixrirex

import android.app.Application
import app.analytics.AnalyticsTracker
import app.analytics.ErrorReportBuilder

/**
 * Every entry in services must be non-null, because each method reads entries with !!; with an
 * empty list every call does nothing.
 */
class AnalyticsAggregator(
    private val services: List<AnalyticsTracker?>, utils: ErrorReportBuilder
) : AnalyticsTracker {
    private val utils: ErrorReportBuilder?

    init {
        this.utils = utils
    }

    /**
     * Scans in order and returns the first non-null id, calling getAppId twice on that tracker;
     * for example, ids [null, "x", "y"] give "x", and an empty or all-null list gives null.
     */
    override fun getAppId(): String? {
        for (service in services) {
            if (service!!.getAppId() != null) {
                return service.getAppId()
            }
        }
        return null
    }

    override fun trackEvent(eventCategory: Int, eventParams: Map<String?, String?>?) {
        for (service in services) {
            service!!.trackEvent(eventCategory, eventParams)
        }
    }

    override fun trackAction(action: Int, param: String?, param2: String?) {
        for (service in services) {
            service!!.trackAction(action, param, param2)
        }
    }

    override fun setAnalyticsEnabled(enabled: Boolean?) {
        for (service in services) {
            service!!.setAnalyticsEnabled(enabled)
        }
    }

    /**
     * An empty list yields false; otherwise the check stops at the first tracker that reports
     * true.
     */
    override fun isAnalyticsEnabled(): Boolean = services.any { it!!.isAnalyticsEnabled() }

    override fun setCustomDimensions(dimensions: List<String?>?) {
        for (service in services) {
            service!!.setCustomDimensions(dimensions)
        }
    }

    override fun trackScreen(screen: String?, dimensions: Map<String?, String?>?) {
        for (service in services) {
            service!!.trackScreen(screen, dimensions)
        }
    }

    override fun trackValue(param: Int, value: String?) {
        for (service in services) {
            service!!.trackValue(param, value)
        }
    }

    override fun setDebugMode(enabled: Boolean?) {
        for (service in services) {
            service!!.setDebugMode(enabled)
        }
    }

    override fun initialize(application: Application) {
        for (service in services) {
            service!!.initialize(application)
        }
    }

    override fun setUserProperty(key: String?, value: String?) {
        for (service in services) {
            service!!.setUserProperty(key, value)
        }
    }

    /**
     * Ignores the trackers and delegates to the builder, so the result is whatever
     * buildErrorDetails returns for these arguments.
     */
    override fun getSessionParams(key: String?, value: String?, code: Int): Map<String, String> {
        return utils!!.buildErrorDetails(key, value, code)
    }

    override fun trackTiming(category: String?, param: Long, param2: String?) {
        for (service in services) {
            service!!.trackTiming(category, param, param2)
        }
    }

    override fun setSampleRate(rate: Int) {
        for (service in services) {
            service!!.setSampleRate(rate)
        }
    }

    override fun setTrackingId(trackingId: String?) {
        for (service in services) {
            service!!.setTrackingId(trackingId)
        }
    }
}
