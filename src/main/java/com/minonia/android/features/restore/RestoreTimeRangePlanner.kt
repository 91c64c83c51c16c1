package com.minonia.android.features.restore

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.messageminder.restore.RestoreTimeRangeType
import app.api.model.MessageCounts
import app.api.model.MessageDto
import app.api.model.UsageCountDto
import app.api.model.UsageStatsDto
import app.config4.FeatureManager
import app.rcs.RcsSettings
import app.restore5.DataCounter
import app.restore5.RestoreTimeRange
import description4.DescriptionBuffer
import javax.inject.Provider
import java.util.Date

/**
 * Builds the list of available restore time ranges from the message stats and keeps track of
 * the selected range.
 */
@AutoFactory(allowSubclasses = true)
open class RestoreTimeRangePlanner(
    @Provided private val log: Logger,
    @Provided private val rcsFeatureVerifier: RcsSettings,
    @Provided private val featureManagerProvider: Provider<FeatureManager>,
    open val counter: MessageCounts?,
    val messagesStats: UsageStatsDto?,
    messageDto: MessageDto?,
    open val conversationStats: DescriptionBuffer?,
) {
    /** Currently available restore ranges. */
    private val rangeList = ArrayList<RestoreTimeRange>()

    /** Currently available restore ranges. */
    val ranges: List<RestoreTimeRange>
        get() = rangeList

    /** Index of the selected range, or -1 when none is selected. */
    var selectedIndex = -1

    /** Set when ranges narrower than all messages were added; decides how [resetRanges] prunes the list. */
    var needsTrim = false
        private set

    fun isNeedsTrim() = needsTrim

    init {
        // Build the ranges from the message stats when available, otherwise depending on the feature flag.
        if (messagesStats != null && featureManagerProvider.get().isMessageStatsEnabled()) {
            // Message stats are available: build the ranges from the per-period counters.
            val smsCounters = mapStatsByRange(messagesStats.sms)
            val mmsCounters = mapStatsByRange(messagesStats.mms)
            val rcsCounters = mapStatsByRange(messagesStats.rcs)

            // A period with no stats entry gets null counters for that type rather than zeros.
            val allMessagesEntry = createRangeEntry(
                RestoreTimeRangeType.ALL,
                smsCounters[RestoreTimeRangeType.ALL],
                mmsCounters[RestoreTimeRangeType.ALL],
                rcsCounters[RestoreTimeRangeType.ALL]
            )
            val middleRangeEntry = createRangeEntry(
                RestoreTimeRangeType.SIX_MONTHS,
                smsCounters[RestoreTimeRangeType.SIX_MONTHS],
                mmsCounters[RestoreTimeRangeType.SIX_MONTHS],
                rcsCounters[RestoreTimeRangeType.SIX_MONTHS]
            )
            val yearEntry = createRangeEntry(
                RestoreTimeRangeType.YEAR,
                smsCounters[RestoreTimeRangeType.YEAR],
                mmsCounters[RestoreTimeRangeType.YEAR],
                rcsCounters[RestoreTimeRangeType.YEAR]
            )
            val twoYearsEntry = createRangeEntry(
                RestoreTimeRangeType.TWO_YEARS,
                smsCounters[RestoreTimeRangeType.TWO_YEARS],
                mmsCounters[RestoreTimeRangeType.TWO_YEARS],
                rcsCounters[RestoreTimeRangeType.TWO_YEARS]
            )
            val threeMonthsEntry = createRangeEntry(
                RestoreTimeRangeType.THREE_MONTHS,
                smsCounters[RestoreTimeRangeType.THREE_MONTHS],
                mmsCounters[RestoreTimeRangeType.THREE_MONTHS],
                rcsCounters[RestoreTimeRangeType.THREE_MONTHS]
            )
            rangeList.add(
                createRangeEntry(
                    RestoreTimeRangeType.MONTH,
                    smsCounters[RestoreTimeRangeType.MONTH],
                    mmsCounters[RestoreTimeRangeType.MONTH],
                    rcsCounters[RestoreTimeRangeType.MONTH]
                )
            )

            // THREE_MONTHS is always present, so selectedIndex 1 below always points at it.
            // needsTrim records that it holds less than ALL.
            rangeList.add(threeMonthsEntry)
            // Should be trimmed if not the same as ALL
            if (threeMonthsEntry.totalBytes != allMessagesEntry.totalBytes) {
                needsTrim = true
            }

            // The following ranges are added only if their data differs from ALL
            if (middleRangeEntry.totalBytes != allMessagesEntry.totalBytes) {
                rangeList.add(middleRangeEntry)
            }

            if (yearEntry.totalBytes != allMessagesEntry.totalBytes) {
                rangeList.add(yearEntry)
            }

            if (twoYearsEntry.totalBytes != allMessagesEntry.totalBytes) {
                rangeList.add(twoYearsEntry)
            }

            rangeList.add(allMessagesEntry)

            // Defaults the selection to THREE_MONTHS, the second entry.
            selectedIndex = 1
        } else if (featureManagerProvider.get().isFeatureEnabled(NO_MM_COUNTERS_NO_TEST)) {
            // No message counters: the ranges are built without counts.
            val allMessagesRange = createRangeEntry(RestoreTimeRangeType.ALL, null, null, null)
            // The stats date is read once here. When it is null, none of the wider optional ranges
            // below are added.
            val startDate = messagesStats?.date
            allMessagesRange.startDate = messagesStats?.date

            val threeMonthRange = createRangeEntry(RestoreTimeRangeType.THREE_MONTHS, null, null, null)
            val sixMonthRange = createRangeEntry(RestoreTimeRangeType.SIX_MONTHS, null, null, null)
            val yearRange = createRangeEntry(RestoreTimeRangeType.YEAR, null, null, null)
            val twoYearRange = createRangeEntry(RestoreTimeRangeType.TWO_YEARS, null, null, null)

            rangeList.add(createRangeEntry(RestoreTimeRangeType.MONTH, null, null, null))
            rangeList.add(threeMonthRange)

            // A wider range is added only while the stats date lies before the narrower range's start
            if (startDate != null && threeMonthRange.startDate != null && startDate < threeMonthRange.startDate!!) {
                rangeList.add(sixMonthRange)
                needsTrim = true
            }

            if (startDate != null && sixMonthRange.startDate != null && startDate < sixMonthRange.startDate!!) {
                rangeList.add(yearRange)
            }

            if (startDate != null && yearRange.startDate != null && startDate < yearRange.startDate!!) {
                rangeList.add(twoYearRange)
            }

            rangeList.add(allMessagesRange)
            selectedIndex = 1
        } else {
            // No ranges available, so nothing is selected.
            selectedIndex = -1
        }
    }

    /**
     * Maps the per-period [UsageCountDto] stats to the range type matching their period in days.
     */
    private fun mapStatsByRange(list: List<UsageCountDto>): HashMap<RestoreTimeRangeType, DataCounter> {
        val rangeStatsMap = HashMap<RestoreTimeRangeType, DataCounter>()
        // The day counts come from RestoreTimeRange so that server periods map onto the same spans
        // the ranges use.
        val daysMonth = RestoreTimeRange.getDaysInRange(RestoreTimeRangeType.MONTH)
        val daysQuarter = RestoreTimeRange.getDaysInRange(RestoreTimeRangeType.THREE_MONTHS)
        val daysHalf = RestoreTimeRange.getDaysInRange(RestoreTimeRangeType.SIX_MONTHS)
        val daysYear = RestoreTimeRange.getDaysInRange(RestoreTimeRangeType.YEAR)
        val daysTwo = RestoreTimeRange.getDaysInRange(RestoreTimeRangeType.TWO_YEARS)

        for (usage in list) {
            val period = usage.period
            val count = usage.count
            val bytes = usage.bytes
            log.debug(
                TAG,
                "MessageStats period: %d, count: %d, bytes: %d",
                period,
                count,
                bytes
            )

            val dataCounter = DataCounter(count, bytes)
            // A period of 0 stands for all messages
            if (period == 0) {
                rangeStatsMap[RestoreTimeRangeType.ALL] = dataCounter
            } else if (period == daysMonth) {
                rangeStatsMap[RestoreTimeRangeType.MONTH] = dataCounter
            } else if (period == daysQuarter) {
                rangeStatsMap[RestoreTimeRangeType.THREE_MONTHS] = dataCounter
            } else if (period == daysHalf) {
                rangeStatsMap[RestoreTimeRangeType.SIX_MONTHS] = dataCounter
            } else if (period == daysYear) {
                rangeStatsMap[RestoreTimeRangeType.YEAR] = dataCounter
            } else if (period == daysTwo) {
                rangeStatsMap[RestoreTimeRangeType.TWO_YEARS] = dataCounter
            }
        }
        return rangeStatsMap
    }

    /** Creates a [RestoreTimeRange] for the given type and counters. */
    private fun createRangeEntry(
        type: RestoreTimeRangeType,
        primary: DataCounter?,
        secondary: DataCounter?,
        tertiary: DataCounter?
    ): RestoreTimeRange {
        return RestoreTimeRange(
            type, primary, secondary, tertiary, rcsFeatureVerifier
        )
    }

    /** Returns the date of the message stats, if any. */
    fun getStatsDate(): Date? {
        return messagesStats?.date
    }

    /**
     * Returns currently selected [RestoreTimeRange] instance or `null` when invalid set.
     */
    val selectedRange: RestoreTimeRange? get() {
        return if (hasSelectedRange()) {
            rangeList[selectedIndex]
        } else {
            null
        }
    }

    /** Sum of the counter's message counts, or 0 without a counter. */
    val counterTotal: Int get() {
        // For example, sms 3, mms 2 and rcs 1 give a total of 6. A null counter counts as 0, which
        // lets resetRanges prune.
        val current = counter ?: return 0
        return current.sms + current.mms + current.rcs
    }

    /** Whether the conversation stats hold any entries. */
    fun hasAnyStats(): Boolean {
        val stats = conversationStats ?: return false
        // Sums the sizes of all four collections, so any single non-empty one makes this true.
        return stats.headers.size +
            stats.items.size +
            stats.pending.size +
            stats.completed.size > 0
    }

    /**
     * Resets the counters and prunes the ranges when forced or when the counter total is 0.
     */
    fun resetRanges(force: Boolean, resetCounter: Boolean) {
        // call is reset before the total is checked. The total reads only sms, mms and rcs, so
        // this does not affect the check.
        if (resetCounter) {
            counter?.call = 0
        }
        // force prunes even when messages are still counted. Otherwise pruning happens only once
        // sms + mms + rcs adds up to 0.
        if (force || counterTotal == 0) {
            if (needsTrim) {
                var index = selectedIndex
                // Removes the selected entry and every narrower one before it, walking down to
                // index 0. For example, [MONTH, THREE_MONTHS, SIX_MONTHS, ALL] with selectedIndex
                // 1 becomes [SIX_MONTHS, ALL], and the next wider range then sits at index 0.
                if (index >= 0) {
                    do {
                        rangeList.removeAt(index)
                        index--
                    } while (index >= 0)
                }
                // After trimming, index 0 holds the narrowest remaining range. This holds because
                // the list was built from narrowest to widest.
                selectedIndex = 0
            } else {
                // Without trimming, every range is dropped, nothing stays selected and all counter
                // fields are zeroed.
                rangeList.clear()
                selectedIndex = -1
                counter?.mms = 0
                counter?.sms = 0
                counter?.rcs = 0
                counter?.total = 0
            }
        }
    }

    /** Whether [selectedIndex] points into the available ranges. */
    fun hasSelectedRange(): Boolean {
        // This is false for -1 and for an index left past the end after the list shrinks. In both
        // cases getSelectedRange returns null instead of throwing.
        return selectedIndex in rangeList.indices
    }

    companion object {
        /** Feature key checked when no message stats counters are used. */
        private const val NO_MM_COUNTERS_NO_TEST = "restoreNoMMCounters"

        private const val TAG = "b"
    }
}
