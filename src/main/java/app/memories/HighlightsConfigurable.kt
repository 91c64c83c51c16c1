package app.memories

/**
 * Limit and formatting settings for highlights, on top of the shared device name.
 */
interface HighlightsConfigurable: HighlightConfigurable {

    val maxHeroItems: Int
    val minHeroItems: Int
    val durationMillis: Long
    val dateFormatMonthDay: String
    val dateFormatMonthDayYear: String
    val locale: String
    val dateSeparator: String
    val deviceId: String

    fun getLimit(): Int = maxHeroItems
    fun getExpiryMillis(): Long = durationMillis

    override fun getDeviceName(): String = deviceId
}
