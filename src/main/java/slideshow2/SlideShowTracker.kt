/*
 * Records slideshow watching time as a list of millisecond segments and sends analytics events
 * through AnalyticsTracker with string-keyed attribute maps. startTimeTracking and
 * stopTimeTracking open and close a segment, and a startTime of 0 means no segment is open.
 * reportSlideShowEnded sums the closed segments, rounds the total in seconds up to a multiple of
 * 10, and clears the list. The text, music and theme reports are independent one-shot events, and
 * the text and theme events also record the current screen orientation.
 */
package slideshow2

import android.content.res.Configuration
import android.content.res.Resources

import app.analytics.AnalyticsTracker

import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

import androidx.collection.ArrayMap

class SlideShowTracker(
    private val log: Logger,
    private val resources: Resources,
    private val analyticsService: AnalyticsTracker
) {
    /**
     * Closed segments in milliseconds; they stay here until reportSlideShowEnded clears them.
     */
    private val timeSegments = mutableListOf<Long>()
    private var startTime = 0L
    /**
     * Step and minimum, in seconds, for the reported total time.
     */
    private val minutesScale = 10L

    fun startTimeTracking() {
        log.debug(TAG, "startSlideShowTimeTracking called")
        // Starting while a segment is still open closes it first, so its elapsed time is kept
        // instead of being overwritten.
        if (startTime != 0L) {
            stopTimeTracking() // if the last time tracking didn't end stop it
        }
        startTime = System.currentTimeMillis()
    }

    fun stopTimeTracking() {
        // Calling stop with no open segment does nothing, so repeated calls add no empty segments.
        if (startTime != 0L) {
            log.debug(TAG, "stopSlideShowTimeTracking called")
            val timeSegment = System.currentTimeMillis() - startTime
            timeSegments.add(timeSegment)
            startTime = 0L
        }
    }

    /**
     * Only closed segments are counted, so an open segment must be ended with stopTimeTracking
     * first or its time is lost.
     */
    fun reportSlideShowEnded(status: Int, hasChanges: Boolean) {
        var totalTime = 0L
        timeSegments.forEach { totalTime += it }

        // convert milliseconds to seconds
        totalTime /= 1000

        // round up to the next multiple of 10 seconds, 10 seconds is also the minimum time reported
        if (totalTime > minutesScale) {
            // Example: segments of 12500 and 30300 ms give 42800 ms, then 42 s by integer
            // division; the remainder 2 gives 42 - 2 + 10 = 50. A total of 40 stays 40.
            val remainder = totalTime % minutesScale
            totalTime = if (remainder == 0L) {
                totalTime
            } else {
                totalTime - remainder + minutesScale
            }
        } else {
            // Any total of 10 seconds or less, including 0 when nothing was tracked, is reported
            // as 10.
            totalTime = minutesScale
        }
        val formattedTotalWatchingTime =
            resources.getString(R.string.slideshows_analytics_time_spent_attribute_text, totalTime)
        log.debug(
            TAG,
            "onSlideShowEnded called with time spent =$formattedTotalWatchingTime"
        )

        // Any status other than 0 or 1 is reported as Finished.
        val endStatus = when (status) {
            STATUS_SLIDE_SHOW_CANCELED -> "Canceled"
            STATUS_SLIDE_SHOW_SAVED -> "Saved"
            else ->  "Finished"
        }

        val attributes = ArrayMap<String, String>()
        attributes.put("HasChanges", if (hasChanges) "Yes" else "No")
        attributes.put("TotalWatchingTime", formattedTotalWatchingTime)
        attributes.put("Status", endStatus)

        analyticsService.trackEvent(R.string.event_slideshow_ended, attributes)
        // Clearing the list makes the next report start from zero; startTime is not reset here.
        timeSegments.clear()
    }

    fun reportTextChange(textType: String) {
        val attributes = ArrayMap<String, String>()
        attributes["Type"] = textType
        attributes["mode"] = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            "Landscape"
        } else {
            "Portrait"
        }

        analyticsService.trackEvent(R.string.event_slideshow_change_text, attributes)
    }

    fun reportMusicChange(service: String?) {
        // The match is exact and case-sensitive, so null or any other value, such as lowercase
        // spotify, is reported as CLOUD.
        val source = if (service != null && "SPOTIFY".contentEquals(service)) {
            "SPOTIFY"
        } else {
            "CLOUD"
        }
        val attributes = ArrayMap<String, String>()
        attributes["SlideShow Change Music"] = source
        analyticsService.trackEvent(R.string.event_slideshow_change_music, attributes)
    }

    fun reportThemeChange(updatedTheme: String) {
        val attributes = ArrayMap<String, String>()
        attributes["Name"] = updatedTheme
        attributes["mode"] = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            "Landscape"
        } else {
            "Portrait"
        }

        analyticsService.trackEvent(R.string.event_slideshow_theme_change, attributes)
    }

    companion object {
        /**
         * TAG is only used as the Logger tag for the debug messages.
         */
        private const val TAG = "a"
        private const val STATUS_SLIDE_SHOW_CANCELED = 0
        private const val STATUS_SLIDE_SHOW_SAVED = 1
    }
}
