/*
 * Receives created and stopped events for an activity, one method each.
 */
package app.lifecycle

import android.app.Activity

interface ActivityLifecycleListener {
    fun onActivityCreated(activity: Activity)
    fun onActivityStopped(activity: Activity)
}
