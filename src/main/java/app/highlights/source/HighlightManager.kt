/*
 * Builds highlight sources by querying the client sync manager for media items inside date windows
 * and wrapping the results in a HighlightSourceImpl together with the caller's filters and
 * listener. setLog and setClientSyncManager configure this shared singleton; while the manager is
 * null every query yields null and the sources come out empty. highlightConfig is shared state:
 * setHighlightConfigurable swaps one part of it, both public builders read it, and
 * HighlightSourceImpl.buildHighlight reads the flashback texts from it again. The flashback
 * builder also writes a week range back into the flashback settings on first use.
 */
package app.highlights.source

import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager
import com.minonia.mobilecomponents.android.clientsync.matcher.ComparisonMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Comparator
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.matcher.StringComparator
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter
import com.minonia.mobilecomponents.android.highlights.HighlightType
import app.asset.ContentSource
import app.dates.WeekUtils
import configurable.FlashbackSettingsContract
import configurable.HighlightConfig
import app.memories.HighlightConfigurable
import app.memories.HighlightsConfigurable
import java.util.Calendar
import java.util.Date
import java.util.Locale

object HighlightGenerator {

    /**
     * Changed only through setHighlightConfigurable; readable from outside so HighlightSourceImpl
     * can title flashback folders.
     */
    var highlightConfig: HighlightConfig = HighlightConfig()
        private set

    private var log: Logger? = null
    private var clientSyncManager: ClientSyncManager? = null

    private val TAG = HighlightGenerator::class.java.name

    fun setLog(log: Logger?) {
        this.log = log
    }

    fun setClientSyncManager(clientSyncManager: ClientSyncManager?) {
        this.clientSyncManager = clientSyncManager
    }

    /**
     * Sources and filters are added in list order, which is the order generate later visits them.
     */
    private fun createSource(
        folderItemSources: List<ContentSource>,
        highlightFilters: List<HighlightFilter>,
        highlightListener: HighlightListener?,
        highlightType: HighlightType,
        date: Date?
    ): HighlightFilterResult {
        val highlightSource = HighlightSourceImpl(date, highlightType, highlightListener, log )
        folderItemSources.forEach(highlightSource::addFolderItemSource)
        highlightFilters.forEach(highlightSource::addFilter)
        log?.debug(TAG, "HighlightSource is %s", highlightSource)
        return highlightSource
    }

    fun flashbackSource2(
        date: Date,
        highlightFilters: List<HighlightFilter>,
        highlightListener: HighlightListener?
    ): HighlightFilterResult {
        log?.debug(TAG, "flashbackSource() Date : %s HighlightFilters %d", date, highlightFilters.size)
        // The cast throws unless flashbackSettings holds a FlashbackSettingsContract.
        val flashbackSettings: FlashbackSettingsContract = (highlightConfig.flashbackSettings as FlashbackSettingsContract)
        val mediaType = setOf(32L, 64L)
        // Single-item query; the date of that item sets how many past years the loop below
        // searches.
        val firstFileResult = clientSyncManager?.queryFiles(
            mediaType,
            setOf(Sorter(Field2.TIMELINE_DATE_ALT, true, true)),
            ComparisonMatcher(
                Field2.TIMELINE_DATE_ALT,
                0L,
                Comparator.GREATER_THAN
            ),
            Matcher.EMPTY,
            Limit(1)
        ) as ClientSyncFolderItemSource?

        val firstFileDate = firstFileResult?.getItem(0)?.dateTaken ?: Date(0)
        // Counts the years between the item's year and the year before date. Example: date in year
        // Y and first item in Y-3 gives 2, so the loop runs three times for Y-1, Y-2 and Y-3. If
        // the item is from year Y itself the result is -1 and no year is queried; with no result
        // the Date(0) fallback stretches the count back to the epoch.
        var numYearsAgo = WeekUtils.getYear(date) - 1 - WeekUtils.getYear(firstFileDate)

        // A zero start means no range is stored yet, so the week around date is computed and
        // persisted; later calls reuse that stored week even when given another date.
        var weekRange: Pair<Long, Long> = flashbackSettings.getDateRange()
        if (weekRange.first == 0L) {
            weekRange = WeekUtils.getWeekRange(date)
            flashbackSettings.saveDateRange(weekRange)
        }

        val folderItemSourcesList = ArrayList<ContentSource>()
        while (numYearsAgo >= 0) {
            // This is for getting week ranges for previous year.
            // this substraction takes cares of leap year
            val startCalendar = Calendar.getInstance(Locale.US)
            startCalendar.timeInMillis = weekRange.first
            // Calendar moves the day back within the calendar, so a February 29 start becomes
            // February 28 in a non-leap year.
            startCalendar.add(Calendar.YEAR, -1)
            val endCalendar = Calendar.getInstance(Locale.US)
            endCalendar.timeInMillis = weekRange.second
            endCalendar.add(Calendar.YEAR, -1)
            // weekRange is overwritten, so each pass goes one more year back; the first pass
            // already targets the year before the stored range.
            weekRange = Pair(startCalendar.timeInMillis, endCalendar.timeInMillis)
            // modifying date range
            val startDataTime = weekRange.first
            val endDataTime = weekRange.second
            // firing query
            val folderItemSource = clientSyncManager?.queryFiles(
                mediaType,
                setOf(Sorter.TIMELINE_DATE_DESC),
                ComparisonMatcher().combine(
                    listOf(
                        ComparisonMatcher(
                            Field2.TIMELINE_DATE_ALT,
                            startDataTime,
                            Comparator.GREATER_THAN_OR_EQUAL
                        ),
                        ComparisonMatcher(
                            Field2.TIMELINE_DATE_ALT,
                            endDataTime,
                            Comparator.LESS_THAN_OR_EQUAL
                        )
                    )
                )
            )
            // Null results are skipped, so the list runs from the most recent past year to the
            // oldest, minus years without a result.
            folderItemSource?.let(folderItemSourcesList::add)
            numYearsAgo--
        }
        log?.debug(TAG, "FolderItemList size is %s", folderItemSourcesList.size)
        return createSource(folderItemSourcesList, highlightFilters, highlightListener, HighlightType.FLASHBACK, date)
    }

    fun highlightSource(
        date: Date,
        highlightFilters: List<HighlightFilter>,
        highlightListener: HighlightListener?
    ): HighlightFilterResult {

        // The cast throws unless highlightSettings holds a HighlightsConfigurable.
        val highlightsSettings = highlightConfig.highlightSettings as HighlightsConfigurable

        // The window ends at date and starts durationMillis earlier; for example a duration of
        // 604800000 ms (7 days) with date.time = T gives [T - 604800000, T].
        val dateRange: Pair<Long, Long> = highlightsSettings.durationMillis.let { previousDays ->
            date.time.let { startDateTime ->
                Pair(startDateTime - previousDays, startDateTime)
            }
        }

        val ps = highlightsSettings.getDeviceName()

        // Only media type 32 is queried here; the PARENT_PATH matcher keeps items whose path
        // contains the device name, since the format turns a name N into the LIKE pattern %N%.
        val field = clientSyncManager?.queryFiles(
            setOf(32L),
            setOf(Sorter.TIMELINE_DATE_DESC),
            MediaTypeMatcher().combine(
                listOf(
                    ComparisonMatcher(
                        Field2.TIMELINE_DATE_ALT,
                        dateRange.first,
                        Comparator.GREATER_THAN_OR_EQUAL
                    ),
                    ComparisonMatcher(
                        Field2.TIMELINE_DATE_ALT,
                        dateRange.second,
                        Comparator.LESS_THAN_OR_EQUAL
                    ),
                    MediaTypeMatcher(
                        Field2.PARENT_PATH,
                        String.format("%%%s%%", ps),
                        StringComparator.LIKE
                    )
                )
            )
        )
        // A null query result gives a source with no content sources, so generate still calls
        // completion, with an empty list.
        return createSource(
            folderItemSources = if (field != null) listOf(field) else emptyList(),
            highlightFilters,
            highlightListener,
            HighlightType.HIGHLIGHT,
            date
        )
    }

    /**
     * copy replaces only the matching part of highlightConfig; an object implementing both
     * interfaces lands in flashbackSettings only, and any other HighlightConfigurable is ignored.
     */
    fun setHighlightConfigurable(highlightConfigurable: HighlightConfigurable) {
        when (highlightConfigurable) {
            is FlashbackSettingsContract -> highlightConfig = highlightConfig.copy(
                flashbackSettings = highlightConfigurable
            )
            is HighlightsConfigurable -> highlightConfig = highlightConfig.copy(
                highlightSettings = highlightConfigurable
            )
        }
    }
}
