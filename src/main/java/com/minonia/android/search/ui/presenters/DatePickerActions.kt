/*
 * Contract for a date filter: open its picker or clear its value.
 */
package com.minonia.android.search.ui.presenters

interface DatePickerActions {
    fun showPicker()
    fun clear()
}
