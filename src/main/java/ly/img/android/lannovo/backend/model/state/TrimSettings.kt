/*
 * Holds a video trim window as start and end times in nanoseconds, with a minimal and a maximal
 * length, plus mute and trim-mode flags, all as delegated BrivatixSettings properties. The
 * duration is read from VideoState on each call. getClampedStartTime combines it with the stored
 * values into a clamped end time, and writes back only when no end is stored and the maximum is
 * not -1. getLatestStartTime starts from that clamped end.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.min
import ly.img.android.Feature
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.utils.MathUtils

open class TrimSettings : BrivatixSettings {

    val forceTrimMode: ForceTrim by BrivatixSettings.PropertyImpl(
            ForceTrim.SILENT,
            ForceTrim::class.java,
            RevertStrategy.NONE,
            true,
            emptyArray<String>(),
            Feature.TRIM, null, null, null, null
    )

    var isMuted: Boolean by BrivatixSettings.PropertyImpl(
            false,
            Boolean::class.javaObjectType,
            RevertStrategy.NONE,
            true,
            arrayOf("TrimSettings.MUTE_STATE"),
            null, null, null, null, null
    )

    /**
     * Read only in getClampedStartTime, where it selects the branch that moves the start instead
     * of clamping the end.
     */
    private val allowEndFrameShiftingValue: Boolean by BrivatixSettings.PropertyImpl(
            false,
            Boolean::class.javaObjectType,
            RevertStrategy.NONE,
            true,
            arrayOf("TrimSettings.MUTE_STATE"),
            null, null, null, null, null
    )

    private var startTimeInNanosecondsValue: Long by BrivatixSettings.PropertyImpl(
            0L,
            Long::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("TrimSettings.START_TIME"),
            Feature.TRIM, null, null, null, null
    )

    /**
     * -1 marks an unset end; any value at or below 0 makes getClampedStartTime fall back to the
     * duration.
     */
    private var endTimeInNanosecondsValue: Long by BrivatixSettings.PropertyImpl(
            -1L,
            Long::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("TrimSettings.END_TIME"),
            Feature.TRIM, null, null, null, null
    )

    /**
     * 500000000 ns is half a second, the shortest window the clamping methods allow.
     */
    private val minimalVideoLengthInNanosecondsValue: Long by BrivatixSettings.PropertyImpl(
            500000000L,
            Long::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("TrimSettings.MIN_TIME"),
            Feature.TRIM, null, null, null, null
    )

    /**
     * -1 means no maximum; getEffectiveMaxLength uses the full duration for any value at or below
     * 0.
     */
    private val maximumVideoLengthInNanosecondsValue: Long by BrivatixSettings.PropertyImpl(
            -1L,
            Long::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("TrimSettings.MAX_TIME"),
            Feature.TRIM, null, null, null, null
    )

    /**
     * A null feature counts as available; otherwise the state handler decides, and the !! throws
     * if no handler is attached.
     */
    final override fun isFeatureAvailable(feature: Feature?): Boolean {
        return feature?.let { stateHandler!!.hasFeature(it) } != false
    }

    /**
     * Returns an end time: the stored or fallback end, clamped so that the window after the start
     * is at least the minimal length and at most the effective maximum, both capped at the
     * duration.
     */
    fun getClampedStartTime(): Long {
        // A negative duration counts as unlimited.
        val videoDuration = getVideoDuration().takeIf { it >= 0L } ?: Long.MAX_VALUE
        val startTimeInNanoseconds = getStartTimeInNanoseconds()

        var endTimeInNanoseconds = endTimeInNanosecondsValue

        // An unset end time falls back to the video duration.
        if (endTimeInNanoseconds <= 0L) {
            endTimeInNanoseconds = getVideoDuration()
            // Only when the maximum is not -1 is the fallback end written back; otherwise it feeds
            // this result alone.
            if (maximumVideoLengthInNanosecondsValue != -1L) {
                if (endTimeInNanoseconds <= 0L) {
                    // A non-positive duration is stored as the end only if it differs from the
                    // stored value, which avoids a redundant write.
                    if (endTimeInNanosecondsValue != endTimeInNanoseconds) {
                        setEndTimeInNanoseconds(endTimeInNanoseconds)
                    }
                } else if (allowEndFrameShiftingValue) {
                    startTimeInNanosecondsValue = getLatestStartTime()
                    setEndTimeInNanoseconds(endTimeInNanoseconds)
                } else {
                    val currentStartTime = getStartTimeInNanoseconds()
                    val currentDuration = getVideoDuration().takeIf { it >= 0L } ?: Long.MAX_VALUE
                    // Re-reads the start and duration, then stores the duration clamped into the
                    // window allowed after that start.
                    setEndTimeInNanoseconds(
                            MathUtils.clamp(
                                    endTimeInNanoseconds,
                                    min(getMinimalVideoLength() + currentStartTime, currentDuration),
                                    min(getEffectiveMaxLength() + currentStartTime, currentDuration)
                            )
                    )
                }
            }
        }

        // Example in seconds: duration 10, start 2, stored end 1, no maximum; the bounds are
        // min(0.5+2,10)=2.5 and min(10+2,10)=10, so 2.5 is returned.
        return MathUtils.clamp(
                endTimeInNanoseconds,
                min(getMinimalVideoLength() + startTimeInNanoseconds, videoDuration),
                min(getEffectiveMaxLength() + startTimeInNanoseconds, videoDuration)
        )
    }

    /**
     * Example with a duration of 10 s and a minimum of 0.5 s: a maximum of 20 gives 10, 3 gives 3,
     * 0.2 gives 0.5, and -1 gives the duration.
     */
    fun getEffectiveMaxLength(): Long {
        val maximumLength = maximumVideoLengthInNanosecondsValue
        return if (maximumLength > 0L) MathUtils.clamp(maximumLength, minimalVideoLengthInNanosecondsValue, getVideoDuration()) else getVideoDuration()
    }

    fun getMinimalVideoLength(): Long = minimalVideoLengthInNanosecondsValue

    fun getLatestStartTime(): Long {
        val endTimeInNanoseconds = getClampedStartTime()
        val startTimeInNanoseconds = getStartTimeInNanoseconds()

        // Earliest start that keeps the window from the clamped end within the maximum length,
        // floored at 0.
        val maxValue = maxOf(endTimeInNanoseconds - getEffectiveMaxLength(), 0L)
        val minValue = maxOf(endTimeInNanoseconds - getMinimalVideoLength(), 0L)

        // Example: end 10 s, maximum 4 s, minimum 0.5 s and start 2 s give bounds of 6 and 9.5, so
        // 6 is returned.
        return MathUtils.clamp(startTimeInNanoseconds, maxValue, minValue)
    }

    fun getStartTimeInNanoseconds(): Long = startTimeInNanosecondsValue

    fun getEndTimeInNanoseconds(): Long = endTimeInNanosecondsValue

    private fun setEndTimeInNanoseconds(endTimeInNanoseconds: Long) {
        this.endTimeInNanosecondsValue = endTimeInNanoseconds
    }

    /**
     * Fetched from VideoState on every call rather than stored here.
     */
    fun getVideoDuration(): Long = getState(VideoState::class.java).duration

    enum class ForceTrim {
        ALWAYS, SILENT, IF_NEEDED
    }

    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrimSettings> = object : Parcelable.Creator<TrimSettings> {
            override fun createFromParcel(source: Parcel): TrimSettings = TrimSettings(source)

            override fun newArray(size: Int): Array<TrimSettings?> = arrayOfNulls(size)
        }
    }
}
