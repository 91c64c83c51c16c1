package com.minonia.android.search.ui.models

import java.util.Date

/**
 * Source of a stored date range.
 */
interface DateRangeSource {

    /**
     * The current stored date range; null when none is set.
     */
    var dateRange: Pair<Date, Date>?
}
