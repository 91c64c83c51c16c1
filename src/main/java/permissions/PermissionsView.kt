package permissions

import android.app.Activity
import android.content.Intent

/**
 * The single-permission screen as its presenter drives it: the title, request text, settings hint
 * and icon of the permission asked for, and the screen's three controls. On this screen
 * setBackEnabled shows the grant button, setSwipeEnabled the settings hint and setToolbarVisible
 * the go-to-settings button.
 */
interface PermissionsView {
    fun setActionBar(screenTitle: Int, requestText: Int, settingsText: Int, iconResource: Int)

    fun createLaunchIntent(): Intent

    fun setSwipeEnabled(value: Boolean)

    fun setToolbarVisible(value: Boolean)

    fun setBackEnabled(value: Boolean)

    fun finishActivity()

    fun getActivity(): Activity?
}
