/*
 * Shows a date-range selector backed by a Material range picker and forwards the user's choices to
 * the presenter. In onCreate the fragment registers with the presenter. In onViewCreated it asks
 * the presenter to load the stored range; the presenter then calls back through the view methods
 * such as setDefaultDate and showSelectedRange. Tapping the container (action 0) rebuilds and
 * shows the picker. Tapping the clear button (action 1) asks the presenter to reset. A confirmed
 * pick is stored locally and sent to applyRange.
 */
package com.minonia.android.features.daterange.view

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.salt.util.Log
import com.minonia.syncdrive.btcloud.R
import app.daterange.DateRangeContract
import app.font.FontLoader

class DateRangeFragment : SyncBaseFragment(), DateRangeView {

    lateinit var presenter: DateRangeContract
    lateinit var log: Log
    lateinit var fontUtil: FontLoader

    /**
     * The one builder is reused for every picker, so the constraints, title and selection set on
     * it carry into each later build.
     */
    private var datePickerBuilder = MaterialDatePicker.Builder.dateRangePicker()
    /**
     * Starts as an instance that was never shown, so the first showDatePicker call finds isAdded
     * false and skips the dismissal.
     */
    private var datePicker: MaterialDatePicker<Pair<Long, Long>> = MaterialDatePicker()
    private var selectedRange: Pair<Long, Long>? = null

    private fun onRangeSelected(selection: Pair<Long, Long>) {
        selectedRange = selection
        // Without an attached context the range is still remembered for the next picker but is not
        // sent to the presenter.
        context?.let {
            presenter.applyRange(it, selection)
        }
    }

    override fun showSelectedRange(range: String) {
        // Re-enables the container, since a shown range implies picking is allowed again even
        // after setRangeEnabled(false).
        requireView().findViewById<RelativeLayout>(R.id.select_range_container).isEnabled = true
        requireView().findViewById<FontButtonView>(R.id.date_clear_button).isEnabled = true
        requireView().findViewById<TextView>(R.id.selection_range_label).text = getString(R.string.change_range_label)
        requireView().findViewById<TextView>(R.id.selected_date_text_view).text = range
    }

    override fun showNoSelection() {
        requireView().findViewById<FontButtonView>(R.id.date_clear_button).isEnabled = false
        requireView().findViewById<TextView>(R.id.selection_range_label).text = getString(R.string.date_select_range_label)
        requireView().findViewById<TextView>(R.id.selected_date_text_view).text = ""
    }

    override fun setRangeEnabled(enabled: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.select_range_container).isEnabled = enabled
        requireView().findViewById<TextView>(R.id.selection_range_label).isEnabled = enabled
    }

    /**
     * Runs the lambda with the activity and returns its result; if the activity is null it logs a
     * warning and returns null without running it.
     */
    fun <R> withActivity(activity: FragmentActivity?, method: (fragmentActivity: FragmentActivity) -> R): R? =
            if (activity != null) method(activity) else run { log.w(tag, "Activity is null."); null }

    override fun setDefaultDate(defaultDate: Pair<Long, Long>) {
        // The androidx Pair start is nullable. With a null start, the open month and the
        // remembered range stay unchanged, but the click listener below is still attached.
        defaultDate.first?.let {
            datePickerBuilder.setCalendarConstraints(CalendarConstraints.Builder().apply { setOpenAt(it) }.build())
            selectedRange = defaultDate
        }

        // The container only opens the picker after the presenter has supplied a default date,
        // because this is the only place its listener is set.
        requireView().findViewById<RelativeLayout>(R.id.select_range_container).setOnClickListener(
                DateRangeClickListener(this, 0))
    }

    fun showDatePicker(fragmentManager: FragmentManager) {
        when {
            // Closes a picker that is still shown, so repeated taps never stack two dialogs.
            datePicker.isAdded -> datePicker.dismiss()
        }

        datePicker = when {
            // With no remembered range the picker opens empty. Otherwise the last confirmed or
            // default range is preselected.
            selectedRange == null -> datePickerBuilder.build()
            else -> datePickerBuilder.apply { setSelection(selectedRange!!) }.build()
        }

        datePicker.addOnPositiveButtonClickListener { selection -> onRangeSelected(selection) }
        datePicker.show(fragmentManager, "date_picker_tag")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.register()
        withActivity(activity) { it.setTheme(R.style.SearchUiMaterialTheme) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.date_range_view, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FontButtonView>(R.id.date_clear_button).setOnClickListener(
                DateRangeClickListener(fragment = this, action = 1))

        context?.let {
            presenter.loadRange(it)

            val tv = TypedValue()
            // Reads a float dimension through TypedValue and applies it as sp. For example, a
            // stored 16.0 becomes 16sp.
            resources.getValue(R.dimen.body_size_float, tv, true)

            requireView().findViewById<TextView>(R.id.selection_range_label).typeface = fontUtil.loadTypeface("RobotoRegular.ttf")
            requireView().findViewById<TextView>(R.id.selection_range_label).setTextSize(TypedValue.COMPLEX_UNIT_SP, tv.getFloat())

            // Set here before any picker is built, because the builder applies the title at each
            // build in showDatePicker.
            datePickerBuilder.setTitleText(R.string.search_ui_action_date_range)
        }
    }
}
