package app.dates

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The title of a highlight that spans from one date to another: "Mar 3, 2024" for one day,
 * "Mar 3 - 9, 2024" within a month, "Mar 30 - Apr 2, 2024" within a year, else both full dates.
 */
object DateRangeFormatter {

    fun formatDateRange(startDate: Date, endDate: Date): String {
        val start = Calendar.getInstance().apply { time = startDate }
        val end = Calendar.getInstance().apply { time = endDate }
        val full = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
        val sameYear = start.get(Calendar.YEAR) == end.get(Calendar.YEAR)
        val sameMonth = sameYear && start.get(Calendar.MONTH) == end.get(Calendar.MONTH)
        return when {
            sameMonth && start.get(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH) -> full.format(startDate)
            sameMonth -> SimpleDateFormat("MMM d", Locale.getDefault()).format(startDate) + " - " +
                    SimpleDateFormat("d, yyyy", Locale.getDefault()).format(endDate)
            sameYear -> SimpleDateFormat("MMM d", Locale.getDefault()).format(startDate) + " - " + full.format(endDate)
            else -> full.format(startDate) + " - " + full.format(endDate)
        }
    }
}
