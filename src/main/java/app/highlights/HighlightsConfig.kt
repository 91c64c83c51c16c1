/*
 * Immutable highlight settings taken from constructor values. The duration is given in days and
 * stored in milliseconds, and the device id is read once from the device details.
 */
package app.highlights

import device.DeviceDetails
import app.memories.HighlightsConfigurable
import java.util.concurrent.TimeUnit

class HighlightsConfig(deviceDetails: DeviceDetails,
                       override val maxHeroItems: Int,
                       durationDays: Int,
                       override val minHeroItems: Int,
                       override val dateFormatMonthDay: String,
                       override val dateFormatMonthDayYear: String,
                       override val locale: String,
                       override val dateSeparator: String) : HighlightsConfigurable {
    /**
     * For example, a durationDays of 7 gives 604,800,000 ms.
     */
    override val durationMillis: Long = TimeUnit.DAYS.toMillis(durationDays.toLong())
    override val deviceId: String = deviceDetails.deviceId
}
