package permissions

import android.Manifest
import android.content.pm.PackageManager
import com.minonia.syncdrive.btcloud.R

/**
 * Asks for one runtime permission on the single-permission screen. While it is missing the screen
 * offers the grant button; once the user has blocked it (denied with "don't ask again") the screen
 * points to the app's settings instead; once it is granted the screen closes.
 */
class PermissionsPresenter(
    private val view: PermissionsView,
    private val permissionChecker: PermissionChecker,
    private val permissionHelper: PermissionHelper
) {
    private var permission = ""

    /**
     * [permission] is the manifest name of the permission the screen was opened for; its texts and
     * icon are shown, with the grant button, until the first answer comes in.
     */
    fun initialize(permission: String) {
        this.permission = permission
        val texts = textsFor(permission)
        view.setActionBar(texts[0], texts[1], texts[2], texts[3])
        showBlocked(false)
    }

    /**
     * Closes the screen when the permission is held, and asks the system for it otherwise.
     */
    fun checkPermission() {
        val activity = view.getActivity() ?: return
        if (permission.isEmpty()) {
            view.finishActivity()
        } else if (PackageManager.PERMISSION_GRANTED == permissionChecker.checkPermission(activity, permission)) {
            view.finishActivity()
        } else {
            permissionHelper.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        }
    }

    /**
     * A grant closes the screen; a refusal that the system will no longer ask about (no rationale
     * to show) switches the screen to the settings hint.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (REQUEST_CODE != requestCode) {
            return
        }
        val index = permissions.indexOf(permission)
        if (index >= 0 && index < grantResults.size && PackageManager.PERMISSION_GRANTED == grantResults[index]) {
            view.finishActivity()
            return
        }
        val activity = view.getActivity() ?: return
        showBlocked(!permissionHelper.shouldShowRationale(activity, permission))
    }

    private fun showBlocked(blocked: Boolean) {
        view.setBackEnabled(!blocked)
        view.setSwipeEnabled(blocked)
        view.setToolbarVisible(blocked)
    }

    /** Title, request text, blocked (settings) text and icon of the permission's data class. */
    private fun textsFor(permission: String): IntArray = when (permission) {
        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS -> intArrayOf(
            R.string.permission_contact_screen_title, R.string.permission_contact_message,
            R.string.permission_blocked_Contact_text, R.drawable.asset_dataclass_contacts_enabled)
        Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS -> intArrayOf(
            R.string.permission_message_screen_title, R.string.permission_sms_message,
            R.string.permission_blocked_Message_text, R.drawable.asset_dataclass_messages_enabled)
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> intArrayOf(
            R.string.permission_location_screen_title, R.string.permission_location_message,
            R.string.permission_blocked_location_text, R.drawable.search_ui_ic_asset_search_location)
        else -> intArrayOf(
            R.string.permission_notification_title, R.string.permission_notification_msg,
            R.string.permissions_pending, R.drawable.asset_notification_storage)
    }

    companion object {
        private const val REQUEST_CODE = 4620
    }
}
