package com.minonia.android.features.daterange.view

import android.view.View

// Action 0 opens the date picker, any other value resets the selection
class DateRangeClickListener(private val fragment: DateRangeFragment,
                             private val action: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            // Opens the picker only while the fragment is attached to an activity; otherwise
            // withActivity logs and does nothing.
            0 -> fragment.withActivity(fragment.activity) { activity -> fragment.showDatePicker(activity.getSupportFragmentManager()) }
            else -> fragment.presenter.reset()
        }
    }
}
