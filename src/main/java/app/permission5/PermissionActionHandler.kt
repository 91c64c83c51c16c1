/*
 * Contract for turning a permission action name into permissions, a request code and UI resources,
 * and for checking permissions on behalf of a screen.
 */
package app.permission5

interface PermissionActionHandler{
  fun hasPermissions(permissions: Array<String>): Boolean
  fun getEmptyStateIcon(action: String): Int
  fun getPermissionCode(action: String): Int
  fun getBlockedMessageRes(action: String): Int
  fun getMessageRes(action: String): Int
  fun getPermissionsFor(action: String): Array<String>
  fun requestPermissions(permissions: Array<String>): Boolean
  fun getTitleRes(action: String): Int
  fun shouldShowRationale(code: Int): Boolean
}
