package app.tagging2

import app.enrollment.EnrollmentInfo
import callback.ResultCallback2
import java.util.Date

/**
 * Opt-in state for tagging/search. The callback methods report a server result asynchronously,
 * while the query methods read local state.
 */
interface OptInModel {
    fun isFeatureEnabled(): Boolean
    fun isEnrolled(): Boolean
    fun isEligible(): Boolean

    /**
     * Indicates that user has declined to opt in.
     * @return true if user has declined to opt in, false otherwise.
     */
    fun isDeclined(): Boolean

    /**
     * Stored withdrawal time.
     * @return Date built from the stored withdrawal time.
     */
    fun getWithdrawalTime(): Date

    /**
     * Asks the search clean manager to clean up the search data.
     */
    fun cleanSearchData()

    /**
     * Refreshes enrolled, eligible and withdrawal time from the server, then reports the server's
     * answer.
     */
    fun retrieveEnrollmentStatus(callback: ResultCallback2<EnrollmentInfo>)

    fun enroll(callback: ResultCallback2<EnrollmentInfo>)

    fun withdraw(callback: ResultCallback2<EnrollmentInfo>)

    /**
     * Marks that the user has declined opt in.
     */
    fun decline()

    /**
     * Resets all flags to default (enrolled, declined, eligible - false, withdrawal time 0).
     */
    fun reset()
}
