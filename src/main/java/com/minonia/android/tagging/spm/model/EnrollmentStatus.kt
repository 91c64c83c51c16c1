/*
 * Lists the opt-in outcomes, each paired with a readable status name.
 */
package com.minonia.android.tagging.spm.model

enum class EnrollmentStatus(val statusName: String)
{
    ACCEPTED("Accepted"),
    DECLINED("Declined"),
    UNKNOWN("Unknown")
}
