/*
 * Declares the navigation actions that a storage web screen's host provides.
 */
package app.storage.usage

interface StorageWebContract {
    fun showStorageFragment()
    fun navigateBack()
    fun showListFailDialog()
    fun showUpgradeFragment(upgradeUrl: String)
}
