/*
 * Supplies flashback settings: resource strings for the one-year and multi-year labels, a feature
 * flag value, and the device id as the device name. A week range is saved as two longs in the
 * general preferences. It is read back only when the alarm-registered flag in the NAB preferences
 * is set; otherwise the range is (0, 0).
 */
package app.stories3

import android.content.Context
import androidx.core.content.edit
import app.featureflags.FeatureFlagStore
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.syncdrive.btcloud.R
import device.DeviceDetails
import configurable.FlashbackSettingsContract
import app.memories.HighlightConfigurable

/**
 * Provides the flashback texts, the number-to-word feature flag and the stored flashback week range.
 */
class FlashbackSettings(
        private val deviceDetails: DeviceDetails,
        context: Context,
        featureFlag: FeatureFlagStore,
        private val nabUtil: NabUtil,
        private val preferenceManager: PreferenceManager2): FlashbackSettingsContract, HighlightConfigurable {

    /** The device the flashbacks are made on (HighlightGenerator reads the highlight configuration's device name). */
    override fun getDeviceName(): String = deviceDetails.deviceId

    init {
        // Runs before the text and flag properties below are initialized, since Kotlin runs
        // initializers in declaration order.
        deviceDetails.initialize()
    }

    override val oneYearAgoText = context.resources.getString(R.string.one_year_ago_flashback)

    override val yearsAgoText = context.resources.getString(R.string.years_ago_flashback)

    /**
     * The flag is read once, when the object is built, and stored in this property; later reads do
     * not query the flag store again.
     */
    override val isNumberToWordEnabled = featureFlag.getFlag("flashbacksConvertNumberToWord")

    override fun saveDateRange(dateRange: Pair<Long, Long>) {
        val fromTimestamp = dateRange.first
        val toTimestamp = dateRange.second
        val generalPreferences = preferenceManager.getGeneralPreferences()
        // Both timestamps are written inside one edit block, so they are applied together.
        generalPreferences.edit {
            putLong("flash_back_week_start_timestamp", fromTimestamp)
            putLong("flash_back_week_end_timestamp", toTimestamp)
        }
    }

    override fun getDateRange(): Pair<Long, Long> {
        var from = 0L
        var to = 0L
        // If the alarm-registered flag is false or missing, both ends stay 0, so callers get (0,
        // 0) even when a range was saved earlier.
        if (nabUtil.getNabPreferences().getBoolean("IS_FLASHBACK_ALARM_REGISTER", false)) {
            // The start comes from the preference manager's own getter, while the end is read by
            // key directly with a default of 0.
            from = preferenceManager.getFlashBackWeekStartTimestamp()
            to = preferenceManager.getGeneralPreferences().getLong("flash_back_week_end_timestamp", 0L)
        }
        return Pair(from, to)
    }
}
