package app.dates

import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Calendar helpers of the highlights: the year of a date, and the week a date falls in.
 */
object WeekUtils {

    fun getYear(date: Date): Int {
        val calendar = Calendar.getInstance(Locale.US)
        calendar.time = date
        return calendar.get(Calendar.YEAR)
    }

    /**
     * The week (US calendar: Sunday to Saturday) that holds the date, as the first millisecond of
     * its first day and the last millisecond of its last day.
     */
    fun getWeekRange(date: Date): Pair<Long, Long> {
        val calendar = Calendar.getInstance(Locale.US)
        calendar.time = date
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val start = calendar.timeInMillis
        calendar.add(Calendar.DAY_OF_YEAR, 7)
        return Pair(start, calendar.timeInMillis - 1)
    }
}
