/*
 * Lets the user pick a search date range in a Material range picker and writes the choice into the
 * shared DateRangeSource. showPicker preselects the stored range, or the last seven days when none
 * is stored. On confirmation it stores the start and an end pushed to the end of its day, then
 * sends a UTC-formatted label to the listener's onQuerySubmitted. clear only empties the stored
 * range, so the next showPicker falls back to the seven-day default.
 */
package com.minonia.android.search.ui.presenters

import android.content.Context
import android.text.format.DateUtils
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.minonia.android.search.ui.models.DateRangeSource
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import kotlin.Pair
import rn.SearchTextListener

class DateRangePresenter(
    private val log: Logger,
    private val context: Context,
    private val dateRangeModel: DateRangeSource,
    private val dateRangeViewable: SearchTextListener,
    private val fragmentManager: FragmentManager
) : DatePickerActions {
    override fun showPicker() {
        val picker = MaterialDatePicker.Builder.dateRangePicker()
        val constraintsBuilder = CalendarConstraints.Builder()
        val today = MaterialDatePicker.todayInUtcMilliseconds()
        val pair = dateRangeModel.dateRange
        val current: androidx.core.util.Pair<Long, Long>
        if (pair != null) {
            // A stored range with no end is shown as a single day, using the start as both ends.
            val last = pair.second ?: pair.first!!
            constraintsBuilder.setOpenAt(pair.first!!.time)
            current = androidx.core.util.Pair(pair.first!!.time, last.time)
        } else {
            // Default selection: the last seven days
            val startValue = today - (1000L * 60 * 60 * 24 * 7)
            constraintsBuilder.setOpenAt(startValue)
            current = androidx.core.util.Pair(startValue, today)
        }

        try {
            picker.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                .setSelection(current)
                .setTitleText(R.string.search_ui_action_date_range)
                .setCalendarConstraints(constraintsBuilder.build())

            val dateRangePicker = picker.build()

            dateRangePicker.addOnPositiveButtonClickListener(object : MaterialPickerOnPositiveButtonClickListener<androidx.core.util.Pair<Long, Long>> {
                override fun onPositiveButtonClick(dates: androidx.core.util.Pair<Long, Long>) {
                    log.d("DateRangePresenter", "showPicker - Date String = ${dateRangePicker.headerText}::  Date epoch values::${dates.first}:: to :: ${dates.second}")
                    if (dates.first != null && dates.second != null) {
                        // The picker reports UTC midnight of the last chosen day; moving it to
                        // 23:59:59 keeps that whole day inside the stored range.
                        Date(dates.second!!).endOfDay().also { end ->
                            dateRangeModel.dateRange = Pair(
                                Date(dates.first!!),
                                    Date(end.time))
                            // Formatted in UTC to match the picker's millisecond values, showing
                            // the year and an abbreviated month; a fresh Formatter keeps earlier
                            // output out of the label.
                            val message = DateUtils.formatDateRange(context,
                                Formatter(Locale.getDefault()),
                                dates.first!!,
                                end.time,
                                DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH, "UTC").toString()
                            dateRangeViewable.onQuerySubmitted(message)
                        }
                    }
                }
            })

            dateRangePicker.show(fragmentManager, dateRangePicker.toString())
        } catch (e: IllegalArgumentException) {
            log.e("DateRangePresenter", "showPicker", e)
        }
    }

    // Moves the time to 23:59:59 of the same day in UTC
    private fun Date.endOfDay(): Date {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.time = this
        // Each step adds the gap to the target field, e.g. 05:30:10 becomes 23:59:59 after adding
        // 18 h, 29 min and 49 s; milliseconds stay unchanged.
        calendar.add(Calendar.HOUR_OF_DAY, 23 - calendar.get(Calendar.HOUR_OF_DAY))
        calendar.add(Calendar.MINUTE, 59 - calendar.get(Calendar.MINUTE))
        calendar.add(Calendar.SECOND, 59 - calendar.get(Calendar.SECOND))
        return Date(calendar.timeInMillis)
    }

    override fun clear() {
        dateRangeModel.dateRange = null
    }
}
