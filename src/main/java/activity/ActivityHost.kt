/*
 * Declares what a screen needs from the activity hosting it (closing it, navigation toggles,
 * launch intent, padding, toolbar), without tying callers to a concrete Activity.
 */
package activity

import android.app.Activity
import android.content.Intent

interface ActivityHost {
    fun finishActivity()

    fun setBackEnabled(enabled: Boolean)

    fun setSwipeEnabled(boolean: Boolean)

    fun createLaunchIntent(): Intent

    fun getActivity(): Activity?

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)

    fun setToolbarVisible(visible: Boolean)
}
