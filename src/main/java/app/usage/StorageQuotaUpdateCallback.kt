package app.usage

/**
 * The storage meter screen as the storage meter feature drives it: open the quota management
 * screen, or show an alert with the given string.
 */
interface StorageQuotaUpdateCallback {
    fun openQuotaManagement()
    fun showAlert(stringResourceId: Int)
}
