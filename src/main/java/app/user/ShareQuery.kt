package app.user

import com.minonia.android.quaroza.retrofit.model.ShareFilter
import java.util.Date

/**
 * Only filter is stored; label, startDate, endDate and limit are always null whatever is passed.
 */
class ShareQuery(
    label: String?,
    val filter: ShareFilter,
    startDate: Date?,
    endDate: Date?,
    limit: Int?) {
    // Only the filter is kept; the other arguments are ignored.
    val label: String? = null
    val startDate: Date? = null
    val endDate: Date? = null
    val limit: Int? = null
}
