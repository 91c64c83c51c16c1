package configurable

/**
 * What flashbacks (stories of earlier years) read from the settings: their title texts, whether
 * years are written in words, and the week range of the current flashback.
 */
interface FlashbackSettingsContract {

    /** The title of a flashback of exactly one year ago. */
    val oneYearAgoText: String

    /** The title format of a flashback of several years ago; takes the number of years. */
    val yearsAgoText: String

    /** Whether the number of years is written in words. */
    val isNumberToWordEnabled: Boolean

    /** Stores the flashback week as (start, end) timestamps in milliseconds. */
    fun saveDateRange(dateRange: Pair<Long, Long>)

    /** The stored flashback week, or (0, 0) when none is stored. */
    fun getDateRange(): Pair<Long, Long>
}
