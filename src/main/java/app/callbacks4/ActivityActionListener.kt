package app.callbacks4

import android.app.Activity

/**
 * The side that carries out an action in an activity once its input is ready: whether it can run
 * (available, connected, supported on this device), starting it, and the end of the wait.
 */
interface ActivityActionListener {
    fun isAvailable(): Boolean
    fun isConnected(): Boolean
    fun isSupported(): Boolean
    fun startAction(activity: Activity, mode: Int)
    fun dismiss()
    fun onFailure(exception: Exception?)
}
