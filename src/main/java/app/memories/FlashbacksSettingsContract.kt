/*
 * Extends HighlightConfigurable with a title, a subtitle, an enabled flag and a settable Long-pair
 * date range.
 */
package app.memories

interface FlashbacksSettingsContract: HighlightConfigurable {

    fun getTitle(): String
    fun getSubtitle(): String
    fun setDateRange(dateTimeRange: Pair<Long, Long>)
    open fun isEnabled(): Boolean
    open fun getDateRange(): Pair<Long, Long>
}
