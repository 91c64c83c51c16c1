/*
 * Decides, at most once per configured interval, whether to ask the user to opt in to tagging, and
 * reports the enrollment status. verifyOptIn keeps its last check time in private shared
 * preferences and, once the interval has passed, asks the model for the status. A successful
 * answer may open the enable-tagging screen, is logged to analytics through
 * updateEnrollmentStatus, and then triggers the caller's callback.
 */
package tagging

import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import com.minonia.android.tagging.spm.model.EnrollmentStatus
import com.minonia.android.tagging.spm.ui.activities.EnableTaggingActivity
import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity
import com.minonia.android.util.Logger
import app.enrollment.EnrollmentInfo
import kotlin.Function0 as ZeroArgFunction
import intents.IntentFactory
import app.tagging2.EnrollmentAnalytics
import app.tagging2.OptInModel
import callback.ResultCallback2 as StatusCallback
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Tagging opt-in manager.
 *
 * @param configuration Opt-in configuration.
 */
class TaggingOptInManager(
    private val log: Logger,
    private val intentFactory: IntentFactory,
    private val model: OptInModel,
    private val configuration: TaggingConfiguration,
    private val enrolmentAnalytics: EnrollmentAnalytics
) : TaggingOptInApi {

    /**
     * Ineligible users are UNKNOWN whatever their enrollment; eligible ones are ACCEPTED or
     * DECLINED.
     */
    private fun updateEnrollmentStatus(isEligible: Boolean, isEnrolled: Boolean) {
        val status = when {
            !isEligible -> EnrollmentStatus.UNKNOWN
            isEnrolled -> EnrollmentStatus.ACCEPTED
            !isEnrolled -> EnrollmentStatus.DECLINED
            else -> throw NoWhenBranchMatchedException()
        }
        enrolmentAnalytics.logEnrollmentStatus(status)
    }

    /**
     * @return true if user is eligible to be enrolled.
     */
    override fun isEligible(): Boolean = model.isEligible()

    /**
     * @return true if user has accepted opt-in.
     */
    override fun isEnrolled(): Boolean = model.isEnrolled()

    /**
     * Checks opt-in, at most once per configured interval, and may open the enable-tagging screen.
     *
     * @param context Android context.
     * @param onEnrollmentStatusChanged Callback launched after the enrollment status was retrieved.
     */
    override fun verifyOptIn(context: Context, onEnrollmentStatusChanged: ZeroArgFunction<Unit>) {
        log.debug("TaggingOptInManager", "verifyOptIn")
        val sharedPreferences = context.getSharedPreferences(
            "com.minonia.android.tagging.spm.prefs",
            Context.MODE_PRIVATE
        )
        // A missing entry reads as 0, the epoch, so the very first call always runs the check.
        val lastCheckDate = Date(sharedPreferences.getLong("lastCheckDate", 0L))
        val timeDiff = TimeUnit.SECONDS.toMillis(configuration.checkIntervalSeconds)
        // Example: with an interval of 3600 seconds, timeDiff is 3,600,000 ms, and the check runs
        // only when more than that has passed since the stored time.
        if (timeDiff + lastCheckDate.time < System.currentTimeMillis()) {
            // The time is stored before the request is made, so a failed or slow request still
            // blocks further checks until the interval passes again.
            context.getSharedPreferences("com.minonia.android.tagging.spm.prefs", Context.MODE_PRIVATE).edit {
                this.putLong("lastCheckDate", System.currentTimeMillis())
            }
            model.retrieveEnrollmentStatus(
                object : StatusCallback<EnrollmentInfo> {
                    // On failure nothing is shown, no status goes to analytics, and
                    // onEnrollmentStatusChanged is not called.
                    override fun onError(t: Throwable) {
                        log.error("TaggingOptInManager", "retrieveEnrollmentStatus, onFailure", t)
                    }

                    override fun onSuccess(success: EnrollmentInfo) {
                        log.debug(
                            "TaggingOptInManager",
                            "retrieveEnrollmentStatus, response = $success"
                        )
                        log.debug("TaggingOptInManager", StringBuilder().apply {
                            this.append("flags=[")
                                .append("isSncABTestingEnabled= ${model.isFeatureEnabled()}")
                                .append(", ")
                                .append("response.eligible= ${success.isEligible}")
                                .append(", ")
                                .append("response.enrolled=${success.isEnrolled}")
                                .append(", ")
                                .append("hasWithdrawalTime=${hasWithdrawalTime(success)}")
                                .append(", ")
                                .append("hasDeclined=${model.isDeclined()}")
                                .append(", ")
                                .append("isTaggingOptInPopupEnabled=${configuration.isOptInPopupEnabled()}")
                                .append(']')
                        }.toString())

                        // The screen opens only if the popup is enabled and the user is eligible
                        // or the feature flag is off, in which case eligibility is ignored. The
                        // user must also not be enrolled, have no withdrawal time and not have
                        // declined.
                        if (configuration.isOptInPopupEnabled()
                            && (!model.isFeatureEnabled() || success.isEligible)
                            && (!success.isEnrolled
                                    && !hasWithdrawalTime(success)
                                    && !model.isDeclined())
                        ) {
                            openEnableTagging(context)
                        }
                        // The status is logged and the callback runs on every successful response,
                        // whether or not the screen was opened.
                        updateEnrollmentStatus(success.isEligible, success.isEnrolled)
                        onEnrollmentStatusChanged.invoke()
                    }
                })
        }
    }

    override fun getSettingsIntent(context: Context): Intent =
        Intent(context, SettingTaggingActivity::class.java)

    /**
     * True only for a non-empty withdrawal time whose numeric value is above zero; null, empty or
     * "0" give false.
     */
    fun hasWithdrawalTime(response: EnrollmentInfo): Boolean {
        val withdrawalTime = response.withdrawalTime
        return !withdrawalTime.isNullOrEmpty() && withdrawalTime.toLong() > 0
    }

    fun openEnableTagging(context: Context) =
        context.startActivity(Intent(context, EnableTaggingActivity::class.java))
}
