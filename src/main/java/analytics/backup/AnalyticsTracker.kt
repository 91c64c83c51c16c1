package analytics.backup

import com.minonia.syncdrive.btcloud.R

import javax.inject.Provider

import java.util.HashMap

/**
 * Analytics of the restore screens (options, scanner, action): the options screen shown, the scan's
 * duration, whether the user touched the selection, the counts chosen per category and the restore's start.
 * The restore screens hold it as their restore controller; the restore itself runs through RestoreTaskFactory.
 */
class AnalyticsTracker(
    private val analyticsServiceProvider: Provider<app.analytics.AnalyticsTracker>
) {

    private val restoreAttributes = HashMap<String, String>()
    private var selectionTouched = false
    private var scanStartTime = 0L

    /** Clears what an earlier visit of the restore screens gathered. */
    fun reset() {
        restoreAttributes.clear()
        selectionTouched = false
        scanStartTime = 0L
    }

    /** The scan of the backed-up content starts: its time is kept for the scan's duration. */
    fun startScan() {
        scanStartTime = System.currentTimeMillis()
    }

    fun trackScreenResumed() {
        analyticsServiceProvider.get().trackScreen("Restore Options", HashMap())
    }

    /** The restore action screen shows the scan's result: the screen, and the scan's duration once. */
    fun trackRestoreScreen() {
        val analyticsService = analyticsServiceProvider.get()
        analyticsService.trackScreen("Restore", HashMap())
        if (scanStartTime > 0L) {
            analyticsService.trackTiming("Restore Scan", System.currentTimeMillis() - scanStartTime, "Restore")
            scanStartTime = 0L
        }
    }

    /** Only the first touch of the selection counts; it is reported with the restore's start. */
    fun trackTouch() {
        selectionTouched = true
    }

    /** The count of one category that the restore will bring back, and the time range it covers. */
    fun trackRestoreCount(category: String, count: Int, range: String) {
        restoreAttributes[category] = count.toString()
        restoreAttributes["$category Range"] = range
    }

    /** Completes the restore's attributes with whether the user changed the selection. */
    fun prepareRestore() {
        restoreAttributes["Selection Changed"] = if (selectionTouched) "Yes" else "No"
    }

    /** Sends the restore's start with the gathered attributes, then clears them. */
    fun startRestore() {
        analyticsServiceProvider.get().trackEvent(R.string.event_restore_start, HashMap(restoreAttributes))
        reset()
    }
}
