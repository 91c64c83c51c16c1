package com.minonia.android.search.ui.models

import java.util.Date

/**
 * Source of a stored date range.
 */
interface DateRangeSource {

    /**
     * Get the current stored date range.
     */
    fun getDateRange(): Pair<Date, Date>

    /**
     * Set the current stored date range.
     */
    fun setDateRange(dateRange: Pair<Date, Date>)
}
