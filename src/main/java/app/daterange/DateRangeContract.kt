/*
 * Declares presenter actions for loading, resetting, toggling and applying a picked date range.
 */
package app.daterange

import android.content.Context
import androidx.core.util.Pair

interface DateRangeContract {
    fun register()
    fun loadRange(context: Context)
    fun reset()
    fun onSwitchChanged(state: Int)
    fun applyRange(context: Context, range: Pair<Long,Long>?)
}
