/*
 * The callbacks the date-range presenter uses to drive the fragment's selection UI.
 */
package com.minonia.android.features.daterange.view

import androidx.core.util.Pair

interface DateRangeView {
    fun showSelectedRange(range: String)
    fun showNoSelection()
    fun setRangeEnabled(enabled: Boolean)
    fun setDefaultDate(defaultDate: Pair<Long, Long>)
}
