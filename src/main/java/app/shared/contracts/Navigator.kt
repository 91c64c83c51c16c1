package app.shared.contracts

import android.app.Activity

/**
 * contract for navigation action
 */
interface Navigator {
    /**
     * Starts this navigator's screen from the given activity.
     */
    fun openScreen(context: Activity)
    fun shareItems(items: List<Any>, context: Activity)
}
