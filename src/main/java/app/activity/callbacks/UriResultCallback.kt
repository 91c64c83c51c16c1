/*
 * Single-method callback, implementable as a lambda, receiving a picked Uri.
 */
package app.activity.callbacks

import android.app.Activity
import android.net.Uri

fun interface UriResultCallback {
    fun onUriPicked(activity: Activity, uri: Uri)
}
