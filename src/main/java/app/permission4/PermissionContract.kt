/*
 * Callbacks a permission screen forwards: an incoming action, a continue press and permission
 * request results.
 */
package app.permission4

interface PermissionContract {

    fun handleAction(action: String)
    fun onContinue()
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                   grantResults: IntArray)
}
