/*
 * Callbacks through which a usage report, an error dialog and progress dismissal reach the screen.
 */
package app.storage.usage2

import com.minonia.mobilecomponents.android.privatefolder.storage.model.UsageReport

interface StorageUsageView {
    fun showUsageReport(usageReport: UsageReport, i: Int)
    fun showStorageErrorDialog()
    fun dismissProgressDialog()
}
