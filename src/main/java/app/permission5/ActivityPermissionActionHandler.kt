/*
 * Maps permission action names to permission arrays, request codes, and string and drawable
 * resources for one activity. Permission checks are passed on to PermissionManager. Each lookup is
 * a string switch over the same five actions with its own fallback. Unknown actions get code 0, an
 * empty permission array, no icon and the application label as title, and both message lookups
 * fall back to the blocked-contacts text.
 */
package app.permission5

import android.app.Activity
import app.permission.PermissionGroups
import app.permission.PermissionManager
import com.minonia.syncdrive.btcloud.R

class ActivityPermissionActionHandler(
  private var permissionManager: PermissionManager,
  private var activity: Activity
) : PermissionActionHandler {

  override fun hasPermissions(permissions: Array<String>): Boolean {
    // True when PermissionManager reports that no request is needed for these permissions on this
    // activity.
    return !permissionManager.needsPermissionRequest(activity, permissions)
  }

  override fun getEmptyStateIcon(action: String): Int {
    // Only the contacts and messages actions have empty-state icons; 0 means no drawable.
    return if ("ActionContactsPermission" == action) R.drawable.asset_emptystate_contacts
    else if ("ActionMessagesPermission" == action) R.drawable.asset_emptystate_messages
    else 0
  }

  override fun getPermissionCode(action: String): Int {
    // Storage and phone both map to code 1, so a result carrying code 1 alone does not tell these
    // two actions apart.
    return when (action) {
      "ActionStoragePermission" ->  1
      "ActionLocationPermission" -> 14
      "ActionMessagesPermission" -> 4
      "ActionPhonePermission" ->    1
      "ActionContactsPermission" -> 2
      else -> 0
    }
  }

  override fun getBlockedMessageRes(action: String): Int {
    // Location and messages have their own blocked texts. Every other action, including storage
    // and phone, gets the contacts text.
    return when (action) {
       "ActionLocationPermission" -> R.string.permission_blocked_location_text
       "ActionMessagesPermission" -> R.string.permission_blocked_Message_text
      else -> R.string.permission_blocked_Contact_text
    }
  }

  override fun getMessageRes(action: String): Int {
    return when (action) {
      "ActionLocationPermission" -> R.string.permission_location_message
      "ActionMessagesPermission" -> R.string.permission_sms_message
      "ActionContactsPermission" -> R.string.permission_contact_message
      else -> R.string.permission_blocked_Contact_text
    }
  }

  override fun getPermissionsFor(action: String): Array<String> {
    // Phone permissions come from the manager instance, while the other actions use
    // PermissionGroups constants.
    return when (action) {
      "ActionStoragePermission" ->  PermissionGroups.STORAGE_MEDIA_PERMISSIONS
      "ActionLocationPermission" -> PermissionGroups.LOCATION_PERMISSIONS
      "ActionMessagesPermission" -> PermissionGroups.SMS_PERMISSIONS
      "ActionPhonePermission" ->  permissionManager.phonePermissions
      "ActionContactsPermission"  -> PermissionGroups.CONTACTS_ACCOUNTS_PERMISSIONS
      else -> arrayOf<String>()
    }
  }

  override fun requestPermissions(permissions: Array<String>): Boolean {
    return permissionManager.hasPermissions(activity, permissions);
  }


  override fun getTitleRes(action: String): Int {
    // Any unknown action falls back to the application label as the screen title.
    return when(action){
      "ActionStoragePermission"-> R.string.permission_storage_screen_title
      "ActionLocationPermission"-> R.string.permission_location_screen_title
      "ActionMessagesPermission"-> R.string.permission_message_screen_title
      "ActionPhonePermission"-> R.string.permission_phone_screen_title
      "ActionContactsPermission"-> R.string.permission_contact_screen_title
      else-> R.string.application_label
    }
  }

  override fun shouldShowRationale(code: Int): Boolean {
    return permissionManager.requestPermissionsForType(activity, code)
  }


}
