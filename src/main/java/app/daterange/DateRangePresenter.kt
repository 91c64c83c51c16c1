/*
 * Drives a date range selection between a view and a controller model, and register must run first
 * so the model holds this presenter. loadRange restores the saved range, or without one proposes
 * the last seven days as the picker default. Picked ranges arrive in applyRange as millisecond
 * pairs, are shifted by the default time zone offset, have their end stretched to the end of its
 * day, and are then selected and shown. reset and a nonzero switch state both clear the saved and
 * selected range.
 */
package app.daterange

import android.content.Context
import androidx.core.util.Pair
import app.datarange.DateRangeController
import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange
import com.minonia.android.features.daterange.view.DateRangeView
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DateRangePresenter(
    private val view: DateRangeView,
    private val model: DateRangeController) : DateRangeContract {

    override fun register() {
        model.setPresenter(this)
    }

    override fun loadRange(context: Context) {
        // The loaded range, even when null, becomes the selection before anything is shown.
        val range = model.loadSavedRange()
        model.setSelectedRange(range)
        if (range == null) {
            applyLastWeekRange()
        } else {
            val startDate = range.startDate
            val endDate = range.endDate
            view.showSelectedRange(
                model.formatDateRange(
                    context,
                    startDate,
                    endDate
                )
            )
            // The local offset is added back here, mirroring the subtraction in applyRange; at
            // UTC+2 each bound moves 7,200,000 ms later.
            view.setDefaultDate(Pair(
                startDate + getTimeZoneOffset(range.startDate),
                endDate + getTimeZoneOffset(range.endDate)
            ))
        }
    }

    override fun reset() {
        model.saveRange(null)
        model.setSelectedRange(null)
        view.showNoSelection()
        applyLastWeekRange()
    }

    override fun onSwitchChanged(state: Int) {
        // Only state 0 enables the range; any other value disables it and clears the selection.
        val enabled = state == 0
        view.setRangeEnabled(enabled)
        if (!enabled) {
            model.saveRange(null)
            model.setSelectedRange(null)
            view.showNoSelection()
        }
    }

    override fun applyRange(context: Context, range: Pair<Long, Long>?) {
        if(range != null) {
            val startMillis = range.first
            val endMillis = range.second
            // A pair with either value missing leaves the selection unchanged.
            if(startMillis != null && endMillis != null) {
                val startDate = Calendar.getInstance().run {
                    // Subtracting the offset maps the picker's millis to local time: at UTC+2 a
                    // pick of 00:00 UTC becomes local midnight.
                    time = Date(startMillis - getTimeZoneOffset(startMillis))
                    timeInMillis
                }
                val endDate = Calendar.getInstance().run {
                    time = Date(endMillis - getTimeZoneOffset(endMillis))
                    timeZone = TimeZone.getDefault()
                    // Move the end date to the last second of its day
                    add(Calendar.HOUR_OF_DAY, 23 - get(Calendar.HOUR_OF_DAY))
                    // From 14:20:05 the hour step gives 23:20:05, this step 23:59:05 and the next
                    // 23:59:59; milliseconds are kept.
                    add(Calendar.MINUTE, 59 - get(Calendar.MINUTE))
                    add(Calendar.SECOND, 59 - get(Calendar.SECOND))
                    timeInMillis
                }
                model.setSelectedRange(
                    DateRange(
                        startDate,
                        endDate
                    )
                )
                view.showSelectedRange(model.formatDateRange(context, startDate, endDate))
            }
        }
    }

    private fun applyLastWeekRange() {
        val startDate = Calendar.getInstance().run {
            // The default starts seven days before now; the end is a separate clock read.
            add(Calendar.DAY_OF_YEAR, -7)
            timeInMillis
        }
        val endDate = Calendar.getInstance().timeInMillis
        view.setDefaultDate(Pair(startDate, endDate))
    }

    private fun getTimeZoneOffset(date: Long) : Int {
        // Offset in milliseconds for that instant, so daylight saving time is included.
        return TimeZone.getDefault().getOffset(date)
    }
}
