/*
 * Fills a BackupModel with timing, trigger and network details across a backup run. reportStart
 * must run first: it resets the model, stamps startTime and stores whether WiFi and Cellular were
 * reachable in the retry and manual flags. reportStatus later combines those stored flags with
 * current reachability to pick the connection type, then stamps endTime, trigger and errorCode.
 * reportSummary reuses reportStatus and adds the size and counts.
 */
package app.sync4

import app.config4.ConfigManager
import app.config5.SelectionController
import backup.report.BackupModel

class AttributeModelReporter(private val apiConfigManager: ConfigManager,
                             private val reachability: SelectionController
) {

    fun reportStatus(backupModel: BackupModel, scheduled: Boolean, failedCount: Int) {
        // Connection type comes from the model's network flags and the current reachability.
        val nwtf: String
        val retry = backupModel.retry
        val isManual = backupModel.manual

        // Example: WiFi reachable at start and still now gives Wifi; WiFi at start but gone now
        // gives Multiple; no WiFi at start but Cellular then and now gives Cellular.
        nwtf = when {
            retry -> {
                if (reachability.containsId("WiFi")) "Wifi" else "Multiple"
            }

            isManual && reachability.containsId("Cellular") -> "Cellular"
            else -> "Multiple"
        }

        backupModel.trigger = if (scheduled) "Scheduled" else "User"
        // Pairs with the startTime set in reportStart.
        backupModel.endTime = System.currentTimeMillis()
        backupModel.connectionType = nwtf
        backupModel.errorCode = failedCount
    }

    fun reportSummary(
            attributeModel: BackupModel,
            size: Long,
            success: Int,
            failures: Int,
            scheduled: Boolean
    ) {
        // The error code is fixed at 0 here, and the failures go into failedCount instead.
        reportStatus(attributeModel, scheduled, 0)
        attributeModel.sizeBytes = size
        attributeModel.succeededCount = success
        attributeModel.failedCount = failures
    }

    fun reportStart(attrModel: BackupModel) {
        attrModel.reset()
        attrModel.startTime = System.currentTimeMillis()
        attrModel.retry = reachability.containsId("WiFi")
        attrModel.manual = reachability.containsId("Cellular")
        attrModel.state = if (apiConfigManager.isSyncSuppressed()) "Foreground" else "Background"
    }
}
