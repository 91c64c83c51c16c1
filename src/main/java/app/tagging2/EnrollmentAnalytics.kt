/*
 * Sends enrollment status to the analytics tracker: logEnrollmentStatus records only the status
 * name as a tracked value, while trackOptInStep also sets it as a user property and sends an
 * opt-in step event carrying it under "Step".
 */
package app.tagging2

import android.annotation.SuppressLint
import app.analytics.AnalyticsTracker
import com.minonia.android.tagging.spm.model.EnrollmentStatus
import com.minonia.syncdrive.btcloud.R

class EnrollmentAnalytics(
    private val analyticsService: AnalyticsTracker
) {

    @SuppressLint("WrongConstant")
    fun logEnrollmentStatus(status: EnrollmentStatus) {
        analyticsService.trackValue(6, status.statusName)
    }

    fun trackOptInStep(status: EnrollmentStatus) {
        val statusName = status.statusName
        analyticsService.setUserProperty("Tag/Search - Opt-In", statusName)
        analyticsService.trackEvent(R.string.event_opt_in_step, mapOf("Step" to statusName))
        analyticsService.trackValue(6, status.statusName)
    }
}
