/*
 * Holds enrollment state read from JSON. Each @SerializedName gives the JSON key, and lcid and
 * enrollmentTime cannot be read from outside the class.
 */
package app.enrollment

import com.google.gson.annotations.SerializedName

class EnrollmentInfo(
        @SerializedName("eligible")
        val isEligible: Boolean = false,
        @SerializedName("enrolled")
        val isEnrolled: Boolean = false,
        @SerializedName("lcid")
        private val lcid: String = "",
        @SerializedName("enrollmentTime")
        private val enrollmentTime: String? = null,
        @SerializedName("withdrawalTime")
        val withdrawalTime: String? = null
)
