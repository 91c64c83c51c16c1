package activityhandler

import android.app.Activity

/**
 * Single-method interface, so a lambda can be passed wherever a handler is needed.
 */
fun interface ActivityHandler {
    /**
     * Handles the given [Activity].
     */
    fun handle(activity: Activity)
}
