/*
 * Keeps the date range the user has selected in memory, persists a range as two longs in the
 * preference store, and forwards switch changes to a presenter once one is attached. The in-memory
 * selection and the persisted range are separate: saveRange does not change selectedRange, and
 * loadSavedRange does not set it.
 */
package app.datarange

import android.content.Context
import android.text.format.DateUtils
import app.config.PreferenceStore
import app.daterange.DateRangeContract
import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone

class DateRangeController(
    private val preferencesEndPoint: PreferenceStore,
) {

    private var selectedRange: DateRange? = null
    private var presenter: DateRangeContract? = null

    fun formatDateRange(context: Context, start: Long, end: Long): String {
        // A fresh Formatter per call, since DateUtils appends into the formatter it is given; the
        // range uses the default locale and time zone with abbreviated month and the year.
        val formatter: Formatter = Formatter(Locale.getDefault())
        val timezone = TimeZone.getDefault().id
        return DateUtils.formatDateRange(context, formatter, start, end, DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_YEAR, timezone).toString()
    }

    fun getSelectedRange(): DateRange? {
        return selectedRange
    }

    fun notifyPresenter(on: Int) {
        // Does nothing until setPresenter has been called.
        presenter?.onSwitchChanged(on)
    }

    fun loadSavedRange(): DateRange? {
        val savedRangeStart = preferencesEndPoint.getLong("date_range_start_key", 0)
        val savedRangeEnd = preferencesEndPoint.getLong("date_range_end_key", 0)
        // Both values must be positive: saveRange(null) stores 0 for each, so a cleared range, or
        // one with start 1000 and end 0, loads as null.
        return if ((0 < savedRangeStart) && (0 < savedRangeEnd)) {
            DateRange(savedRangeStart, savedRangeEnd)
        } else null
    }

    fun setPresenter(presenter: DateRangeContract) {
        this.presenter = presenter
    }

    fun setSelectedRange(range: DateRange?) {
        selectedRange = range
    }

    fun saveRange(range: DateRange?) {
        if (range != null) {
            preferencesEndPoint.putLong("date_range_start_key", range.startDate)
            preferencesEndPoint.putLong("date_range_end_key", range.endDate)
        } else {
            preferencesEndPoint.putLong("date_range_start_key", 0)
            preferencesEndPoint.putLong("date_range_end_key", 0)
        }
    }
}
