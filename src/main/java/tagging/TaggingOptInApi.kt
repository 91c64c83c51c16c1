package tagging

import android.content.Context
import android.content.Intent
import kotlin.Function0 as ZeroArgFunction

/**
 * Tagging opt-in API.
 */
interface TaggingOptInApi {

    /**
     * @return true if user is eligible to be enrolled.
     */
    fun isEligible(): Boolean

    /**
     * @return true if user has accepted opt-in.
     */
    fun isEnrolled(): Boolean

    /**
     * Checks opt-in, at most once per configured interval, and may open the enable-tagging screen.
     *
     * @param context Android context.
     * @param onEnrollmentStatusChanged Callback launched after the enrollment status was retrieved.
     */
    fun verifyOptIn(context: Context, onEnrollmentStatusChanged: ZeroArgFunction<Unit>)

    /**
     * @return Tagging opt-in settings[Intent]
     */
    fun getSettingsIntent(context: Context): Intent
}
