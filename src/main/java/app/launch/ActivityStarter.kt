/*
 * Starts a screen or flow from the given activity.
 */
package app.launch

import android.app.Activity

interface ActivityStarter {

    fun launch(activity: Activity)
}
