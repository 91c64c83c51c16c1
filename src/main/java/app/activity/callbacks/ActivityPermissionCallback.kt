/*
 * Contract for starting an action from an activity under a request code, then receiving activity,
 * permission or plain results for that code.
 */
package app.activity.callbacks

import android.app.Activity
import android.content.Intent

interface ActivityPermissionCallback {
    fun onStartAction(activity: Activity, data: Any, requestCode: Int)
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean
    fun onRequestPermissionsResult(activity: Activity, permissions: List<String>, requestCode: Int)
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
