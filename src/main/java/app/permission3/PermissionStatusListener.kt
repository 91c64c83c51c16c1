/*
 * Callback for permission results that receives only the request code.
 */
package app.permission3

interface PermissionStatusListener {
    fun onPermissionResults(requestCode: Int)
}
